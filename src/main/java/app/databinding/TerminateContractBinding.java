/*
 * Declares the binding fields for a contract-termination screen, three texts, a scroll container
 * and a close button, plus its view model; a concrete subclass implements setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import de.talvovio.fraenk.features.terminatecontract.TerminateContractViewModel;
import de.talvovio.fraenk.shared.widgets.IconButton;

public abstract class TerminateContractBinding extends ViewDataBinding {

	public TerminateContractViewModel viewModel;
	public final TextView descriptionText;
	public final NestedScrollView scrollView;
	public final TextView titleText;
	public final TextView subtitleText;
	public final IconButton closeButton;

	public TerminateContractBinding(Object _bindingComponent, View _root, TextView descriptionText,
			NestedScrollView scrollView, TextView titleText, TextView subtitleText,
			IconButton closeButton) {
		// Reserves two observed-field slots for LiveData that the subclass registers.
		super(_bindingComponent, _root, 2);
		this.descriptionText = descriptionText;
		this.scrollView = scrollView;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.closeButton = closeButton;
	}

	public abstract void setViewModel(TerminateContractViewModel viewModel);

	/**
	 * Attaches the given listener to descriptionText, and it replaces any click listener that view
	 * had before.
	 */
	public void setBackListener(View.OnClickListener listener) {
		descriptionText.setOnClickListener(listener);
	}
}
