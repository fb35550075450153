/*
 * Declares the views and the view-model field that an onboarding password layout binding exposes,
 * and leaves applying a view model to subclasses. The constructor only stores the ten views it is
 * given and tells ViewDataBinding how many local observer slots to reserve.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import de.talvovio.fraenk.features.changepassword.InputRulesLiveValidationView;
import de.talvovio.fraenk.features.onboarding.OnboardingViewModel;
import de.talvovio.fraenk.shared.widgets.IconButton;

public abstract class OnboardingBaseBinding extends ViewDataBinding {
    public static final int sBindingVersion;
    /**
     * Public and not final, so unlike the view fields it can be reassigned after construction.
     */
    public OnboardingViewModel viewModel;
    public final LinearLayout containerLayout;
    public final IconButton actionButton;
    public final EditText passwordInput;
    public final TextInputLayout firstInputLayout;
    public final TextInputLayout secondInputLayout;
    public final InputRulesLiveValidationView inputRulesView;
    public final EditText confirmPasswordInput;
    public final NestedScrollView scrollView;
    public final TextView titleView;
    public final TextView descriptionView;

    static {
        sBindingVersion = 0;
    }

    public OnboardingBaseBinding(Object _bindingComponent, View _root
            , LinearLayout containerLayout, IconButton actionButton, EditText passwordInput
            , TextInputLayout firstInputLayout, TextInputLayout secondInputLayout
            , InputRulesLiveValidationView inputRulesView, EditText confirmPasswordInput
            , NestedScrollView scrollView, TextView titleView, TextView descriptionView
    ) {
        // The third argument, 9, is the number of local observer slots ViewDataBinding sets up for
        // this binding.
        super(_bindingComponent, _root, 9);
        this.containerLayout = containerLayout;
        this.actionButton = actionButton;
        this.passwordInput = passwordInput;
        this.firstInputLayout = firstInputLayout;
        this.secondInputLayout = secondInputLayout;
        this.inputRulesView = inputRulesView;
        this.confirmPasswordInput = confirmPasswordInput;
        this.scrollView = scrollView;
        this.titleView = titleView;
        this.descriptionView = descriptionView;
    }

    /**
     * Abstract, so each concrete binding decides how a new view model is stored and when the views
     * are refreshed.
     */
    public abstract void setViewModel(OnboardingViewModel viewModel);
}
