package bf

import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.resetpassword.ResetPasswordFirstStepFragment

/** The first reset step's observers: [kind] 0 = next view action (code sent → second step), 1 = error message. */
class FirstStepObserver(private val fragment: ResetPasswordFirstStepFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (kind == 0) {
            fragment.findNavController().navigate(
                R.id.resetPasswordSecondStepFragment,
                bundleOf("msisdn" to fragment.viewModel.msisdn.value)
            )
        } else {
            fragment.showErrorMessage(value.toString())
        }
    }
}
