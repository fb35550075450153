/*
 * Holds the views of a SIM selection step, two radio buttons with their texts, a third text, an
 * action button, an options container and a subtitle, plus an onboarding model and an MNP model. A
 * concrete subclass implements both setters and the binding work.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.ViewDataBinding;

import de.talvovio.fraenk.features.onboarding.OnboardingSelectMnpViewModel;
import de.talvovio.fraenk.features.onboarding.OnboardingViewModel;
import de.talvovio.fraenk.shared.widgets.IconButton;

public abstract class OnboardingSelectSimBinding extends ViewDataBinding {
	public static final int UNSET = 0;

	public OnboardingViewModel viewModel;
	public OnboardingSelectMnpViewModel mnpViewModel;
	public final AppCompatRadioButton firstRadioButton;
	public final TextView firstText;
	public final AppCompatRadioButton secondRadioButton;
	public final TextView secondText;
	public final IconButton actionButton;
	public final TextView thirdText;
	public final LinearLayout optionsContainer;
	public final TextView subtitleText;

	public OnboardingSelectSimBinding(Object _bindingComponent, View _root, AppCompatRadioButton firstRadioButton,
			TextView firstText, AppCompatRadioButton secondRadioButton, TextView secondText,
			IconButton actionButton, TextView thirdText, LinearLayout optionsContainer,
			TextView subtitleText) {
		// Reserves three observed-field slots for LiveData that the subclass registers.
		super(_bindingComponent, _root, 3);
		this.firstRadioButton = firstRadioButton;
		this.firstText = firstText;
		this.secondRadioButton = secondRadioButton;
		this.secondText = secondText;
		this.actionButton = actionButton;
		this.thirdText = thirdText;
		this.optionsContainer = optionsContainer;
		this.subtitleText = subtitleText;
	}

	/**
	 * Each model has its own setter, so a caller can replace one model without touching the other.
	 */
	public abstract void setViewModel(OnboardingViewModel viewModel);

	public abstract void setMnpViewModel(OnboardingSelectMnpViewModel MnpViewModel);
}
