/*
 * Holds the views of the privacy layout — marketing and analytics switches, description and title
 * texts, a progress bar and a save button. It also holds the PrivacyViewModel and a listener
 * object. Five observed field slots are reserved for a subclass's observers, and getViewModel
 * returns whatever is stored in mViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import de.talvovio.fraenk.features.privacy.PrivacyViewModel;

public abstract class PrivacyBinding extends ViewDataBinding {
    public PrivacyViewModel mViewModel;

    public final SwitchCompat marketingSwitch;

    public final SwitchCompat analyticsSwitch;

    public final TextView descriptionText;

    public final ProgressBar progressBar;

    public final TextView titleText;

    public final AppCompatButton saveButton;

    public PrivacyBinding(Object _bindingComponent, View _root,
            SwitchCompat marketingSwitch, SwitchCompat analyticsSwitch, TextView descriptionText,
            ProgressBar progressBar, TextView titleText, AppCompatButton saveButton) {
        super(_bindingComponent, _root, 5);
        this.marketingSwitch = marketingSwitch;
        this.analyticsSwitch = analyticsSwitch;
        this.descriptionText = descriptionText;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.saveButton = saveButton;
    }

    public abstract void setViewModel(PrivacyViewModel viewModel);

    public PrivacyViewModel getViewModel() {
        return mViewModel;
    }

    public ie.ViewListener mListener;

    /**
     * Only stores the reference. Nothing here marks the binding dirty or requests a rebind, unlike
     * the subclasses' setViewModel.
     */
    public void setListener(ie.ViewListener listener) {
        mListener = listener;
    }

    public ie.ViewListener getListener() {
        return mListener;
    }
}
