/*
 * Holds one onboarding step's title, mnp container, two text inputs, hint and next button, plus
 * two view models that concrete bindings set through the abstract setters. The views arrive
 * already found, but the parameter order differs from the field order, so any change must match
 * parameters by name, not by position.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.talvovio.fraenk.features.onboarding.OnboardingMnpInputViewModel;
import de.talvovio.fraenk.features.onboarding.OnboardingViewModel;
import de.talvovio.fraenk.shared.widgets.IconButton;

public abstract class OnboardingBinding3 extends ViewDataBinding {

    public static final int MNP_STEP_INDEX;
    public final IconButton nextButton;
    public final LinearLayout mnpContainer;
    public final EditText phoneNumberInput;
    public final EditText confirmationInput;
    public final TextView titleText;
    public final TextView hintText;

    public OnboardingViewModel viewModel;
    public  OnboardingMnpInputViewModel mnpInputViewModel;

    static {
        // Because it is assigned in a static block rather than as a constant expression,
        // MNP_STEP_INDEX is 0 at runtime and is not inlined as a compile-time constant.
        MNP_STEP_INDEX = 0;
    }

    public OnboardingBinding3(final Object o, final View root, final TextView titleText, final LinearLayout mnpContainer,
                              final EditText phoneNumberInput, final EditText confirmationInput,
                              final TextView hintText, final IconButton nextButton) {
        // Nine observed local fields are reserved for change tracking.
        super(o, root, 9);
        this.titleText = titleText;
        this.mnpContainer = mnpContainer;
        this.phoneNumberInput = phoneNumberInput;
        this.confirmationInput = confirmationInput;
        this.hintText = hintText;
        this.nextButton = nextButton;
    }

    public abstract void setMnpInputViewModel(OnboardingMnpInputViewModel mnpInputViewModel);

    public abstract void setViewModel(OnboardingViewModel viewModel);
}
