/*
 * Declares the settings screen's views, a back-click listener and the view model; setting the view
 * model invalidates all bindings so the concrete binding redraws from it.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import androidx.databinding.ViewDataBinding
import de.talvovio.fraenk.features.settings.SettingsViewModel

abstract class FragmentSettingsBinding(
    component: Any?,
    root: View,
    @JvmField val biometricsSwitch: SwitchCompat,
    @JvmField val biometricsHint: TextView,
    @JvmField val links: List<TextView>,
    @JvmField val logoutButton: AppCompatButton,
    @JvmField val backButton: TextView
) : ViewDataBinding(component, root, 1) {

    var onBackClick: View.OnClickListener? = null

    var viewModel: SettingsViewModel? = null
        set(value) {
            field = value
            // Triggers a full rebind even when the same model is set again.
            invalidateAll()
        }
}
