/*
 * Shows the onboarding personal-data form and binds its views to a view model shared across the
 * navigation graph. A Compose date input feeds the birthday field as a LocalDateContainer.
 * onCreateView creates the binding that every later callback uses. onViewCreated then registers
 * the validator over the form fields, the "selected_address" result, paste-triggered autofill and,
 * for PayPal, a session check. For SEPA payment, a valid birthday or a pasted field moves focus
 * onward and asks the system autofill service to fill the next field, only on API 26 and above.
 */
package de.talvovio.fraenk.features.onboarding

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.autofill.AutofillManager
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import app.databinding.OnboardingBinding
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.components.DateInput
import de.talvovio.fraenk.features.customerData.ObserverCallback
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.utils.sharedGraphViewModel
import java.time.Clock
import java.time.DateTimeException
import java.time.LocalDate
import javax.inject.Inject
import listeners.AddressEditorActionListener
import navigation.requireBackStackEntry
import utils.KeyboardUtils

class OnboardingAddressFragment : BaseFragment() {

    lateinit var dataBinding: OnboardingBinding

    @Inject
    lateinit var clock: Clock

    val viewModel: OnboardingViewModel by sharedGraphViewModel()

    override val screenName = "input_personal_data"

    override val isTrackingEnabled = false
    override val isBackEnabled = false
    override fun getTrackingParams() = viewModel.trackingParameters()

    override fun handleBack() {
        val navController = findNavController()
        // Comparing with true treats a null LiveData value as not granted.
        if (viewModel.payPalAuthorisationGranted.value == true) {
            val currentDestination = navController.currentDestination
            // With PayPal authorisation already granted, go back to the PayPal association screen.
            if (currentDestination != null &&
                currentDestination.id == R.id.onboardingAddressFragment) {
                // Passing false keeps the PayPal association screen on the stack as the new top.
                // This pop happens before super.handleBack() runs.
                navController.popBackStack(R.id.onboardingAssociateWithPaypalFragment, false)
            }
        }
        super.handleBack()
        // Runs on every back press, whichever branch was taken, after the base class has handled
        // it.
        viewModel.cancelPendingRequests()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dataBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_onboarding_address,
            container,
            false
        )
        // Without a lifecycle owner, LiveData bound in the layout would not update the views.
        dataBinding.lifecycleOwner = viewLifecycleOwner
        dataBinding.setViewModel(viewModel)
        dataBinding.firstEditText.setOnEditorActionListener(
            AddressEditorActionListener(this, 0)
        )
        dataBinding.composeView.setContent {
            DateInput(
                modifier = Modifier.testTag("TEST_TAG_DATE_INPUT"),
                paddingStartEnd = Modifier.testTag("TEST_TAG_DATE_INPUT_LABEL"),
                focus = viewModel.birthday.focusRequested,
                label = getString(R.string.onboarding_birthday),
                validationError = viewModel.birthday.validationState,
                onDateChanged = { date ->
                    // A missing or invalid date is kept in the container instead of being thrown
                    val localDateContainer = try {
                        // date!! throws NullPointerException when no date is given, which yields
                        // an empty container. An impossible date such as 30 February makes
                        // LocalDate.of throw DateTimeException, which is kept in the container.
                        LocalDateContainer(LocalDate.of(date!!.year, date.month, date.dayOfMonth), null)
                    } catch (ex: DateTimeException) {
                        LocalDateContainer(null, ex)
                    } catch (ex: NullPointerException) {
                        LocalDateContainer(null, null)
                    }
                    viewModel.birthday.setValue(localDateContainer)
                }
            )
        }
        // A null value is ignored. Autofill is only considered for SEPA payment on API 26+, where
        // AutofillManager exists.
        viewModel.birthday.liveData.observe(
            viewLifecycleOwner,
            { date ->
                date?.let {
                    if (viewModel.selectedPaymentProvider.value is PaymentProvider.SepaProvider &&
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (it.date != null && null == it.dateTimeException) {
                            requestAutofillForField(true)
                        } else {
                            // Passing false makes requestAutofillForField do nothing, so an
                            // invalid or cleared date leaves focus where it is.
                            requestAutofillForField(false)
                        }
                    }
                }
            }
        )
        return dataBinding.root
    }

    /**
     * Moves focus to the next field and asks the autofill service to fill it. Every caller sits
     * behind an API 26 check, since AutofillManager needs that level.
     */
    private fun requestAutofillForField(autofillRequested: Boolean) {
        if (autofillRequested) {
            val autofillManager = requireContext().getSystemService(
                AutofillManager::class.java
            )
            // Targets secondEditText while its layout is visible, otherwise sixthEditText.
            val activeView = if (dataBinding.secondInputLayout.visibility == View.VISIBLE) {
                dataBinding.secondEditText
            } else {
                dataBinding.sixthEditText
            }
            activeView.requestFocus()
            // getSystemService may return null, in which case both autofill calls are skipped but
            // focus has still moved.
            autofillManager?.requestAutofill(activeView)
            autofillManager?.notifyViewEntered(activeView)
        }
    }

    /**
     * Works like requestAutofillForField but always targets sixthEditText.
     */
    private fun requestAutofillForPostalField(autofillRequested: Boolean) {
        if (autofillRequested) {
            val autofillManager = requireContext().getSystemService(
                AutofillManager::class.java
            )
            dataBinding.sixthEditText.requestFocus()
            autofillManager?.requestAutofill(dataBinding.sixthEditText)
            autofillManager?.notifyViewEntered(dataBinding.sixthEditText)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // dataBinding is still set here because lateinit is not cleared by the base call.
        KeyboardUtils.hideKeyboard(dataBinding.root)
    }

    override fun onStart() {
        super.onStart()
        addChatFloatingActionButton(dataBinding.contentLayout)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.errorMessageEvent.observe(
            viewLifecycleOwner,
            {
                Snackbar.make(
                    requireView(),
                    it,
                    Snackbar.LENGTH_LONG
                ).show()
            }
        )

        val validator = viewModel.validator
        val listOfFields = mutableListOf(
            viewModel.salutation,
            viewModel.firstName,
            viewModel.lastName,
            viewModel.street,
            viewModel.houseNumber,
            viewModel.zip,
            viewModel.city,
            viewModel.birthday,
            viewModel.esimPrerequisiteAccepted
        )
        // For SEPA, the email field is inserted at index 3, giving salutation, firstName,
        // lastName, emailAddress, street and so on. Other providers validate without it.
        if (viewModel.selectedPaymentProvider.value is PaymentProvider.SepaProvider) {
            listOfFields.add(3, viewModel.emailAddress)
        }
        validator.observeValues(*listOfFields.toTypedArray())
        // Results posted under "selected_address" on this entry's SavedStateHandle reach
        // ObserverCallback only while the view lifecycle is active.
        val savedStateHandle = findNavController().requireBackStackEntry().savedStateHandle
        savedStateHandle
            .getLiveData<Any?>("selected_address")
            .observe(
                viewLifecycleOwner,
                ObserverCallback(this, savedStateHandle, 4)
            )
        // The paste observers call the autofill helpers, which need API 26, hence the guard. A
        // pasted last name moves on like a valid birthday, while a pasted email or street goes to
        // sixthEditText.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            viewModel.isLastNamePasted.observe(
                viewLifecycleOwner,
                {
                    requestAutofillForField(it)
                }
            )
            viewModel.isEmailAddressPasted.observe(
                viewLifecycleOwner,
                {
                    requestAutofillForPostalField(it)
                }
            )
            viewModel.isStreetPasted.observe(
                viewLifecycleOwner,
                {
                    requestAutofillForPostalField(it)
                }
            )
        }
        when (viewModel.selectedPaymentProvider.value) {
            is PaymentProvider.PayPalProvider -> {
                // Only PayPal checks its session here; SEPA and other providers do nothing.
                viewModel.checkPaypalSessionStatus()
            }
            else -> {
                /* NO-OP */
            }
        }
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
