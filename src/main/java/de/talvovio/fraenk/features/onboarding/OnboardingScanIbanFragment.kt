package de.talvovio.fraenk.features.onboarding

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.theme.AppTheme
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.utils.sharedGraphViewModel

/**
 * Host of the IBAN scan: with the camera permission the camera runs; an IBAN recognized often enough goes to the
 * SEPA step as its IBAN. Without the permission the user is asked for it, and on refusal sent to its explanation.
 */
class OnboardingScanIbanFragment : BaseFragment() {

    override val isTrackingEnabled = false
    override val isBackEnabled = false

    private val onboardingViewModel: OnboardingViewModel by sharedGraphViewModel()

    val scanViewModel: OnboardingScanIbanViewModel by viewModels()

    private val permissionRequest = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (!granted) findNavController().navigate(R.id.onboardingCameraPermissionFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { AppTheme { OnboardingScanIbanScreen(scanViewModel) } }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionRequest.launch(Manifest.permission.CAMERA)
        }
        scanViewModel.detectedIban.observe(viewLifecycleOwner) { iban ->
            iban ?: return@observe
            onboardingViewModel.addPaymentProvider(PaymentProvider.SepaProvider(iban, false), false)
            findNavController().popBackStack()
        }
    }
}
