/*
 * Binds a scrollable message screen to a TrackingOptInViewModel by showing its observable Spanned
 * description in messageView and sending continue-button taps back to the view model. A
 * description change sets dirty bit 0x1 through onFieldChange, a new view model sets 0x2 and a
 * full rebind sets 0x4. executeBindings reads and registers the description whenever any of these
 * bits is set, but attaches the listener only on a full rebind.
 */
package app.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import callback.ClickCallback;

import de.talvovio.fraenk.R;

import observable.ObservableValue;

import app.evrilio.TrackingOptInViewModel;

/**
 * One ClickCallback covers the only tappable view, so onClick does not branch on sourceId.
 */
public final class TrackingOptInBindingImpl extends ScrollableMessageBinding implements ClickCallback.ClickHandler {

	public final ClickCallback mClickCallback;
	/**
	 * Bits: 0x1 description changed, 0x2 view model replaced, 0x4 full rebind. It starts at -1
	 * until invalidateAll replaces it with 0x4.
	 */
	public long mDirtyFlags = -1L;
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		// Slots 3 to 5 belong to views that have ids but no binding fields in the parent class;
		// mapBindings is asked for 6 slots.
		sViewsWithIds.put(R.id.tracking_opt_in_content, 3);
		sViewsWithIds.put(R.id.tracking_opt_in_image, 4);
		sViewsWithIds.put(R.id.tracking_opt_in_container_subheadline, 5);
	}

	public TrackingOptInBindingImpl(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
	}

	private TrackingOptInBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, (AppCompatButton) bindings[2],
				(NestedScrollView) bindings[0], (TextView) bindings[1]);

		this.continueButton.setTag(null);
		this.scrollView.setTag(null);
		this.messageView.setTag(null);
		this.setRootTag(root);

		// listeners
		mClickCallback = new ClickCallback(this, 1);
		// Sets the full-rebind bit so that the first pass attaches the button listener and loads
		// the text.
		invalidateAll();
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			return mDirtyFlags != 0;
		}
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x4L;
		}
		requestRebind();
	}

	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Local field id 0 is the description registration made in executeBindings; every other id
		// is ignored.
		switch (localFieldId) {
			case 0 :
				return onChangeViewModelDescription((ObservableValue) object, fieldId);
		}
		return false;
	}

	private boolean onChangeViewModelDescription(ObservableValue ViewModelDescription, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	// callback impls
	@Override
	public final void onClick(int sourceId, View callbackArg_0) {
		// localize variables for thread safety
		// viewModel
		TrackingOptInViewModel viewModel = this.viewModel;

		boolean viewModelJavaLangObjectNull = false;

		// Without a view model, the tap is dropped; with one, the view model receives the tapped
		// view together with a fixed accept-all action string.
		viewModelJavaLangObjectNull = (viewModel) != (null);
		if (viewModelJavaLangObjectNull) {
			viewModel.handleAction(callbackArg_0, "exampleapp://trackingOptIn?action=acceptAll");
		}
	}

	@Override
	public final void executeBindings() {
		// The flags are copied and cleared under the lock, so updates that arrive mid-pass trigger
		// another pass.
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// localize variables for thread safety
		// viewModel
		TrackingOptInViewModel viewModel = this.viewModel;
		ObservableValue<Spanned> viewModelDescription = null;
		android.text.Spanned viewModelDescriptionGetValue = null;

		// 0x7 means any of the three bits; each one forces a fresh read of the description because
		// there is only one observed field.
		if ((dirtyFlags & 0x7L) != 0) {



			// read viewModel != null
			boolean viewModelJavaLangObjectNull = false;
			// read viewModel.description
			viewModelDescription = null;


			viewModelJavaLangObjectNull = (viewModel) != (null);
			if (viewModelJavaLangObjectNull) {


				viewModelDescription = viewModel.getDescription();
			}

			// Registering null when there is no view model removes the previous observer, so an
			// old view model can no longer mark this binding dirty.
			updateLiveDataRegistration(0, viewModelDescription);


			if (viewModelDescription != null) {
				// read viewModel.description.getValue()
				viewModelDescriptionGetValue = viewModelDescription.getValue();
			}
		}
		// batch finished
		if ((dirtyFlags & 0x4L) != 0) {

			this.continueButton.setOnClickListener(mClickCallback);
		}
		if ((dirtyFlags & 0x7L) != 0) {

			// With no view model or no value, null text is pushed into messageView.
			TextViewBindingAdapter.setText(this.messageView, viewModelDescriptionGetValue);
		}
	}

	@Override
	public final boolean setVariable(int variableId, Object variable) {
		// Rejects every variable id; the view model can only be set through setSimInfoViewModel.
		return false;
	}

	@Override
	public final void setSimInfoViewModel(TrackingOptInViewModel Viewmodel) {
		this.viewModel = Viewmodel;
		synchronized (this) {
			// Marks the view-model bit and requests a rebind, which re-registers the description
			// of the new view model.
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(9);
		requestRebind();
	}
}
