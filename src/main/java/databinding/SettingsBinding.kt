/*
 * Binds the settings screen's views to its view model by hand. The secondary constructor collects
 * the views from the root. Init clears their tags, sets the click listeners and requests a first
 * binding pass, and executeBindings then copies the biometrics state and the links into the views.
 * One dirty flag stands for all pending work: a field change or invalidateAll sets it, and
 * executeBindings clears it. Toggling the switch never turns biometrics on by itself, since the
 * switch is reset and shows biometricsState again at the next binding pass.
 */
package databinding

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import androidx.biometric.BiometricManager
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.databinding.DataBindingComponent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.findNavController
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.settings.SettingsPermanentLoginDisabledDialog
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters

/** Binding of `fragment_settings`: biometric login switch with its hint, the links, logout and back. */
class SettingsBinding private constructor(component: DataBindingComponent?, root: View, views: Array<Any?>) :
    FragmentSettingsBinding(
        component, root, views[2] as SwitchCompat, views[3] as TextView,
        (4..7).map { views[it] as TextView }, views[8] as AppCompatButton, views[9] as TextView
    ) {

    // Collects ten views; the primary constructor casts indices 2 to 9, and init uses index 1.
    constructor(component: DataBindingComponent?, root: View) : this(component, root, mapBindings(component, root, 10, null, null))

    private var dirty = true

    init {
        views.forEach { (it as View).tag = null }
        root.setTag(R.id.dataBinding, this)
        DataBindingAdapters.refreshMarkedText(views[1] as TextView)
        // Listeners look up the view model and the link by index at click time, so they also work
        // for a view model set after init; with no view model a click does nothing.
        links.forEachIndexed { index, link -> link.setOnClickListener { viewModel?.links?.get(index)?.onClick?.invoke(it) } }
        logoutButton.setOnClickListener { viewModel?.performLogout(it) }
        backButton.setOnClickListener { onBackClick?.onClick(it) }
        biometricsSwitch.setOnClickListener { onBiometricsSwitched(it) }
        requestRebind()
    }

    /** Off: the stored password is removed. On: the password is stored after it is entered again, if the device has biometrics set up. */
    private fun onBiometricsSwitched(view: View) {
        val viewModel = viewModel ?: return
        if (!biometricsSwitch.isChecked) {
            viewModel.biometricsHelper.clearStoredCredentials()
            SettingsPermanentLoginDisabledDialog().apply { arguments = Bundle() }
                .show(FragmentManager.findFragment<Fragment>(view).childFragmentManager, null)
            return
        }
        // Reset at once: the switch shows on only when biometricsState is true at a later binding
        // pass.
        biometricsSwitch.isChecked = false
        if (viewModel.biometricsHelper.getBiometricStatus(view.context) == BiometricManager.BIOMETRIC_SUCCESS) {
            view.findNavController().navigate(R.id.reauthenticationFragment, Bundle())
        } else {
            viewModel.showDialog.value = true
        }
    }

    override fun executeBindings() {
        // Cleared before the view-model check, so with no view model the pending pass is dropped.
        dirty = false
        val viewModel = viewModel ?: return
        // Id 0 ties changes of biometricsState to onFieldChange; a null value counts as off.
        updateLiveDataRegistration(0, viewModel.biometricsState)
        val on = viewModel.biometricsState.value == true
        biometricsSwitch.isChecked = on
        biometricsHint.setText(if (on) R.string.settings_biometrics_hint_on else R.string.settings_biometrics_hint_off)
        // zip stops at the shorter list: with 5 links and 4 views the fifth link is not shown.
        viewModel.links.zip(links) { link, view ->
            view.setText(link.text)
            // A null icon becomes 0, which removes the end drawable.
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, link.icon ?: 0, 0)
            link.iconTint?.let { TextViewCompat.setCompoundDrawableTintList(view, ColorStateList.valueOf(ContextCompat.getColor(view.context, it))) }
        }
    }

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
