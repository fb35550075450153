/*
 * Binds the sign-up's address step to OnboardingViewModel in both directions. Listeners set in
 * init write edits, salutation taps and the eSIM switch into the model's LiveData, and the submit
 * button calls submitPersonalData. executeBindings reads each LiveData it shows and registers it,
 * so a change reaches onFieldChange and schedules the next pass; without a view model it returns
 * early.
 */
package databinding

import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.SwitchCompat
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.core.widget.doAfterTextChanged
import androidx.databinding.DataBindingComponent
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LiveData
import app.databinding.OnboardingBinding
import com.google.android.material.textfield.TextInputLayout
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.onboarding.OnboardingViewModel
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters
import de.talvovio.fraenk.shared.widgets.IconButton

/**
 * Binding of `fragment_onboarding_address`: step label, salutation, names, e-mail
 * (SEPA payers only), street, house number, zip, city and the eSIM prerequisite, two-way on the sign-up's fields.
 */
class OnboardingAddressBinding private constructor(component: DataBindingComponent?, root: View, v: Array<Any?>) : OnboardingBinding(
    component, root, v[12] as ComposeView, v[8] as TextInputLayout, v[9] as EditText, v[1] as ConstraintLayout,
    v[27] as IconButton, v[26] as View, v[13] as TextInputLayout, v[14] as EditText, v[23] as SwitchCompat, v[2] as TextView,
    v[10] as TextInputLayout, v[11] as EditText, v[17] as TextInputLayout, v[18] as EditText, v[19] as TextInputLayout,
    v[20] as EditText, v[0] as NestedScrollView, v[3] as TextView, v[5] as RadioGroup, v[6] as AppCompatRadioButton,
    v[7] as AppCompatRadioButton, v[4] as TextView, v[15] as TextInputLayout, v[16] as EditText, v[25] as TextView,
    v[24] as TextView, v[21] as TextInputLayout, v[22] as EditText
) {

    /**
     * mapBindings finds the 28 views of the layout; the private constructor hands them to the base
     * class by index.
     */
    constructor(component: DataBindingComponent?, root: View) : this(component, root, mapBindings(component, root, 28, null, null))

    /**
     * True until executeBindings runs; set again by a registered LiveData change or invalidateAll.
     */
    private var dirty = true
    private var step: LiveData<String>? = null
    private var subtitle: LiveData<CharSequence?>? = null
    private var nameEditable: LiveData<Boolean>? = null

    /** Edit texts and their layouts in the order of [fields]. */
    private val edits = listOf(firstEditText, thirdEditText, secondEditText, sixthEditText, fourthEditText, fifthEditText, seventhEditText)
    /**
     * Index i of edits, layouts and fields() must refer to the same input; indexes 0 and 1 are the
     * name fields, which executeBindings may disable.
     */
    private val layouts = listOf(firstInputLayout, thirdInputLayout, secondInputLayout, sixthInputLayout, fourthInputLayout, fifthInputLayout, seventhInputLayout)

    private fun OnboardingViewModel.fields() = listOf(firstName, lastName, emailAddress, street, houseNumber, zip, city)

    init {
        v.forEach { (it as View).tag = null }
        root.setTag(R.id.dataBinding, this)
        // Each edit writes its text into the matching field's LiveData only when it differs, so
        // text set by executeBindings does not come back as a new value.
        edits.forEachIndexed { i, edit ->
            edit.doAfterTextChanged { text ->
                viewModel?.fields()?.get(i)?.liveData?.let { if (it.value.orEmpty() != text.toString()) it.value = text.toString() }
            }
        }
        // The first option stores 1 and the second 0; the checked states are read back from the
        // model's own LiveData in executeBindings.
        firstOptionButton.setOnClickListener { viewModel?.salutation?.liveData?.value = 1 }
        secondOptionButton.setOnClickListener { viewModel?.salutation?.liveData?.value = 0 }
        switchCompat.setOnCheckedChangeListener { _, checked ->
            viewModel?.esimPrerequisiteAccepted?.liveData?.let { if (it.value != checked) it.value = checked }
        }
        submitButton.setOnClickListener { viewModel?.submitPersonalData(it) }
        requestRebind()
    }

    override fun setViewModel(viewModel: OnboardingViewModel?) {
        this.viewModel = viewModel
        step = viewModel?.currentStepString(5)
        subtitle = viewModel?.addressSubtitle()
        nameEditable = viewModel?.nameEditingEnabled()
        invalidateAll()
    }

    override fun executeBindings() {
        dirty = false
        val viewModel = viewModel ?: return
        var id = 0
        // Every call takes the next id, even for a null source, which then unregisters whatever
        // held that id, so each LiveData keeps the same id from pass to pass.
        fun <T> read(data: LiveData<T>?): T? = data.also { updateLiveDataRegistration(id++, it) }?.value
        TextViewBindingAdapter.setText(headerView, read(step))
        read(subtitle)?.let { descriptionView.text = it }
        // Names stay editable unless the model says false; a null value counts as editable.
        val nameEditable = read(nameEditable) != false
        viewModel.fields().forEachIndexed { i, field ->
            TextViewBindingAdapter.setText(edits[i], read(field.liveData))
            DataBindingAdapters.setInputLayoutState(layouts[i], read(field.validationState))
            DataBindingAdapters.setFocusRequested(edits[i], read(field.focusRequested))
            if (i < 2) edits[i].isEnabled = nameEditable
        }
        firstOptionButton.isChecked = read(viewModel.salutationFemaleChecked) == true
        secondOptionButton.isChecked = read(viewModel.salutationMaleChecked) == true
        // secondInputLayout is the e-mail input (index 2 in layouts), shown only for SEPA payers.
        secondInputLayout.visibility = if (read(viewModel.isSepaPayer) == true) View.VISIBLE else View.GONE
        switchCompat.isChecked = read(viewModel.esimPrerequisiteAccepted.liveData) == true
        DataBindingAdapters.setSwitchState(switchCompat, read(viewModel.esimPrerequisiteAccepted.validationState))
        // esimSelected and isMnpIn() are read directly, not registered, so a change to them shows
        // only at the next rebind.
        switchCompat.visibility = if (viewModel.esimSelected && !viewModel.isMnpIn()) View.VISIBLE else View.GONE
        DataBindingAdapters.setLoading(submitButton, read(viewModel.pendingRequest) == true)
    }

    /**
     * Any registered LiveData change marks the whole binding dirty, and returning true makes the
     * base class schedule the next pass, which rewrites every view.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        dirty = true
        return true
    }

    override fun setVariable(variableId: Int, variable: Any?) = false

    override fun hasPendingBindings() = dirty

    override fun invalidateAll() {
        dirty = true
        requestRebind()
    }
}
