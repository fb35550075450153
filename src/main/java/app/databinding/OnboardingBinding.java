/*
 * Declares the view references for the onboarding layout and a slot for its OnboardingViewModel,
 * which a concrete subclass fills. The constructor only stores the views it receives. Observing
 * the view model and updating views is left to the subclass through setViewModel and the
 * ViewDataBinding hooks.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import de.talvovio.fraenk.features.onboarding.OnboardingViewModel;
import de.talvovio.fraenk.shared.widgets.IconButton;

public abstract class OnboardingBinding extends ViewDataBinding {
    /**
     * Assigned in a static block instead of at the declaration, so it is not a compile-time
     * constant and reads of it in other classes are not inlined.
     */
    public static final int DEFAULT_VALUE;
    public final IconButton submitButton;
    public final View anchorView;
    public final TextView headerView;
    public final RadioGroup optionGroup;
    public final AppCompatRadioButton firstOptionButton;
    public final AppCompatRadioButton secondOptionButton;
    public final TextView optionLabelView;

    public final ComposeView composeView;
    public final TextInputLayout firstInputLayout;
    public final EditText firstEditText;
    public final TextInputLayout secondInputLayout;
    public final EditText secondEditText;
    public final SwitchCompat switchCompat;
    public final TextInputLayout thirdInputLayout;
    public final EditText thirdEditText;
    public final TextInputLayout fourthInputLayout;
    public final EditText fourthEditText;
    public final TextInputLayout fifthInputLayout;
    public final EditText fifthEditText;
    public final NestedScrollView scrollContainer;
    public final TextView descriptionView;
    public final TextInputLayout sixthInputLayout;
    public final EditText sixthEditText;
    public final TextView footerView;
    public final TextView footerLabelView;
    public final TextInputLayout seventhInputLayout;
    public final EditText seventhEditText;
    public final ConstraintLayout contentLayout;
    /**
     * Not final and not set by the constructor, so it stays null until a subclass's setViewModel
     * stores one.
     */
    public OnboardingViewModel viewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The parameter order differs from the field declaration order. Each argument is stored in the
     * field of the same name, and swapping two EditText or two TextInputLayout arguments would
     * still compile, so callers must follow this order exactly.
     */
    public OnboardingBinding(Object bindingComponent, View v, ComposeView composeView, TextInputLayout firstInputLayout,
                             EditText firstEditText, ConstraintLayout contentLayout, IconButton submitButton, View anchorView,
                             TextInputLayout secondInputLayout, EditText secondEditText, SwitchCompat switchCompat,
                             TextView headerView, TextInputLayout thirdInputLayout, EditText thirdEditText,
                             TextInputLayout fourthInputLayout, EditText fourthEditText,
                             TextInputLayout fifthInputLayout, EditText fifthEditText,
                             NestedScrollView scrollContainer, TextView descriptionView,
                             RadioGroup optionGroup, AppCompatRadioButton firstOptionButton,
                             AppCompatRadioButton secondOptionButton, TextView optionLabelView,
                             TextInputLayout sixthInputLayout, EditText sixthEditText,
                             TextView footerView, TextView footerLabelView,
                             TextInputLayout seventhInputLayout, EditText seventhEditText) {
        // 35 is the number of local observable ids a subclass may register through
        // updateLiveDataRegistration.
        super(bindingComponent, v, 35);
        this.composeView = composeView;
        this.firstInputLayout = firstInputLayout;
        this.firstEditText = firstEditText;
        this.contentLayout = contentLayout;
        this.submitButton = submitButton;
        this.anchorView = anchorView;
        this.secondInputLayout = secondInputLayout;
        this.secondEditText = secondEditText;
        this.switchCompat = switchCompat;
        this.headerView = headerView;
        this.thirdInputLayout = thirdInputLayout;
        this.thirdEditText = thirdEditText;
        this.fourthInputLayout = fourthInputLayout;
        this.fourthEditText = fourthEditText;
        this.fifthInputLayout = fifthInputLayout;
        this.fifthEditText = fifthEditText;
        this.scrollContainer = scrollContainer;
        this.descriptionView = descriptionView;
        this.optionGroup = optionGroup;
        this.firstOptionButton = firstOptionButton;
        this.secondOptionButton = secondOptionButton;
        this.optionLabelView = optionLabelView;
        this.sixthInputLayout = sixthInputLayout;
        this.sixthEditText = sixthEditText;
        this.footerView = footerView;
        this.footerLabelView = footerLabelView;
        this.seventhInputLayout = seventhInputLayout;
        this.seventhEditText = seventhEditText;
    }

    /**
     * The only way this class declares to supply the view model; the base class gives it no
     * default.
     */
    public abstract void setViewModel(OnboardingViewModel viewModel);
}
