/*
 * Holds the views of a number-entry screen, a continue button, an input with its layout and an
 * error text, plus a BottomSheetDialogAddCouponCodeViewModel. A concrete subclass implements
 * setViewModel and the binding work.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import de.talvovio.fraenk.features.onboarding.BottomSheetDialogAddCouponCodeViewModel;

public abstract class OnboardingNumberBinding extends ViewDataBinding {

	public BottomSheetDialogAddCouponCodeViewModel viewModel;
	public final AppCompatButton continueButton;
	public final EditText numberInput;
	public final TextInputLayout numberLayout;
	public final TextView errorText;

	public OnboardingNumberBinding(Object _bindingComponent, View _root, AppCompatButton continueButton,
			EditText numberInput, TextInputLayout numberLayout, TextView errorText) {
		// Reserves three observed-field slots for LiveData that the subclass registers.
		super(_bindingComponent, _root, 3);
		this.continueButton = continueButton;
		this.numberInput = numberInput;
		this.numberLayout = numberLayout;
		this.errorText = errorText;
	}

	public abstract void setViewModel(BottomSheetDialogAddCouponCodeViewModel viewModel);
}
