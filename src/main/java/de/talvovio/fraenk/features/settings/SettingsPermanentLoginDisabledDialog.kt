/*
 * A dialog fragment that shows a fixed layout, refreshes its marked-up headline, and closes itself
 * from either the close icon or the button; it keeps no state of its own.
 */
package de.talvovio.fraenk.features.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters

class SettingsPermanentLoginDisabledDialog : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws IllegalStateException when no arguments bundle was set, so
        // callers must supply one even though nothing here reads it.
        requireArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView =
            inflater.inflate(R.layout.dialog_settings_permanent_login_disabled, container, false)

        // The layout is inflated without data binding, so the headline's marked text is applied by
        // an explicit call once the view exists.
        DataBindingAdapters.refreshMarkedText(
            rootView.findViewById<TextView>(R.id.dialog_settings_permanent_login_disabled_headline)
        )

        rootView.findViewById<View>(R.id.close_dialog_icon).setOnClickListener {
            dismiss()
        }

        // The button does the same as the close icon. Both just dismiss, with no result returned
        // to the caller.
        rootView.findViewById<View>(R.id.dialog_settings_permanent_login_disabled_button)
            .setOnClickListener {
                dismiss()
            }

        return rootView
    }
}
