/*
 * Keeps the SIM choice screen's two radio buttons, five option texts, action button, description,
 * container and title. It also holds the shared onboarding model and the screen's own model. The
 * constructor only stores views that were already found. Concrete bindings set mViewModel and
 * mSelectEsimViewModel through the two abstract setters and bind them.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.ViewDataBinding;

import de.talvovio.fraenk.features.onboarding.OnboardingViewModel;
import de.talvovio.fraenk.shared.widgets.IconButton;
import onboarding.OnboardingSelectEsimViewModel;

/** Binding of `fragment_onboarding_select_esim`: SIM card or eSIM. */
public abstract class OnboardingSelectEsimBindingBase extends ViewDataBinding {
    public final AppCompatRadioButton firstRadioButton;
    public final TextView firstOptionText;
    public final TextView secondOptionText;
    public final AppCompatRadioButton secondRadioButton;
    public final TextView thirdOptionText;
    public final TextView fourthOptionText;
    public final TextView fifthOptionText;
    public final IconButton actionButton;
    public final TextView descriptionText;
    public final LinearLayout mainContainer;
    public final TextView titleText;
    /**
     * These are protected, so only subclasses and this package see them. Nothing here assigns
     * them, so both start as null.
     */
    protected OnboardingViewModel mViewModel;
    protected OnboardingSelectEsimViewModel mSelectEsimViewModel;

    protected OnboardingSelectEsimBindingBase(Object bindingComponent, View root, AppCompatRadioButton firstRadioButton,
            TextView firstOptionText, TextView secondOptionText, AppCompatRadioButton secondRadioButton, TextView thirdOptionText,
            TextView fourthOptionText, TextView fifthOptionText, IconButton actionButton, TextView descriptionText,
            LinearLayout mainContainer, TextView titleText) {
        // Three observed local fields are reserved for ViewDataBinding's change tracking.
        super(bindingComponent, root, 3);
        // Fields are assigned by name, so the mixed order of radio buttons and texts in the
        // parameters must stay in step with callers that pass views by position.
        this.firstRadioButton = firstRadioButton;
        this.firstOptionText = firstOptionText;
        this.secondOptionText = secondOptionText;
        this.secondRadioButton = secondRadioButton;
        this.thirdOptionText = thirdOptionText;
        this.fourthOptionText = fourthOptionText;
        this.fifthOptionText = fifthOptionText;
        this.actionButton = actionButton;
        this.descriptionText = descriptionText;
        this.mainContainer = mainContainer;
        this.titleText = titleText;
    }

    public abstract void setViewModel(OnboardingViewModel viewModel);

    public abstract void setSelectEsimViewModel(OnboardingSelectEsimViewModel selectEsimViewModel);
}
