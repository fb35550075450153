/*
 * Binds the eSIM choice step of onboarding to two models: OnboardingViewModel supplies the step
 * title and a pending-request flag, and OnboardingSelectEsimViewModel holds a
 * MutableLiveData<Boolean> that is true when eSIM is chosen. The two radio buttons show that flag
 * in opposite senses and write it back through inverse listeners. Six ClickCallback objects route
 * four option taps, a help tap and the continue tap into onClick by source id. executeBindings
 * reads only the parts whose dirty bits are set and re-registers LiveData slots 0 to 2. The
 * constructor and invalidateAll set bit 0x20, which also installs every listener.
 */
package app.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import de.talvovio.fraenk.R;
import de.talvovio.fraenk.features.onboarding.OnboardingTracking;
import de.talvovio.fraenk.features.onboarding.OnboardingViewModel;
import de.talvovio.fraenk.shared.tracking.AdjustEventToken;
import de.talvovio.fraenk.shared.tracking.AdjustParameterName;
import de.talvovio.fraenk.shared.tracking.AdjustTracker;
import de.talvovio.fraenk.shared.tracking.FirebaseAnalyticsTracker;
import de.talvovio.fraenk.shared.utils.ViewUtilityKt;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;
import de.talvovio.fraenk.shared.widgets.IconButton;

import java.util.Objects;

import adapters.CompoundButtonAdapters;
import adapters.TextBindingAdapter;
import callback.ClickCallback;
import onboarding.EsimPairKey;
import onboarding.OnboardingSelectEsimViewModel;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

public final class OnboardingSelectEsimBinding extends OnboardingSelectEsimBindingBase implements ClickCallback.ClickHandler {
	public static final SparseIntArray VIEW_IDS;
	static {
		VIEW_IDS = new SparseIntArray();
		// Slots 11 and 12 are found by view id; slots 0 to 10 come from binding tags.
		VIEW_IDS.put(R.id.onboarding_select_esim_main_container, 11);
		VIEW_IDS.put(R.id.onboarding_select_esim_subtitle, 12);
	}

	// 0x1 title, 0x2 selected eSIM, 0x4 pending request, 0x8 view model, 0x10 eSIM view model, 0x20 full rebind
	public long mDirtyFlags = -1L;
	/**
	 * Field names and source ids differ: mCallback8 carries id 6 (continue), mCallback6 id 5,
	 * mCallback5 id 4, mCallback4 id 3 (help), mCallback3 id 2 and mCallback1 id 1; onClick
	 * switches on the id, not on the field name.
	 */
	public final ClickCallback mCallback8;
	public final ClickCallback mCallback6;
	public final ClickCallback mCallback4;
	public final ClickCallback mCallback1;
	public final ClickCallback mCallback5;
	public final ClickCallback mCallback3;

	public OnboardingSelectEsimBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, VIEW_IDS));
	}

	private OnboardingSelectEsimBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, (AppCompatRadioButton) bindings[7], (TextView) bindings[9],
				(TextView) bindings[8], (AppCompatRadioButton) bindings[3], (TextView) bindings[5],
				(TextView) bindings[4], (TextView) bindings[6], (IconButton) bindings[10], (TextView) bindings[2],
				(LinearLayout) bindings[11], (TextView) bindings[1]);
		((NestedScrollView) bindings[0]).setTag(null);
		this.firstRadioButton.setTag(null);
		this.firstOptionText.setTag(null);
		this.secondOptionText.setTag(null);
		this.secondRadioButton.setTag(null);
		this.thirdOptionText.setTag(null);
		this.fourthOptionText.setTag(null);
		this.fifthOptionText.setTag(null);
		this.actionButton.setTag(null);
		this.descriptionText.setTag(null);
		this.titleText.setTag(null);
		root.setTag(R.id.dataBinding, this);
		// The callbacks are built after the views are stored and before the first rebind, because
		// the 0x20 pass hands them to the views.
		this.mCallback8 = new ClickCallback(this, 6);
		this.mCallback6 = new ClickCallback(this, 5);
		this.mCallback4 = new ClickCallback(this, 3);
		this.mCallback1 = new ClickCallback(this, 1);
		this.mCallback5 = new ClickCallback(this, 4);
		this.mCallback3 = new ClickCallback(this, 2);
		synchronized (this) {
			// Only the full-rebind bit is set at first; every mask in executeBindings includes
			// 0x20, so the first pass computes all parts.
			this.mDirtyFlags = 32L;
		}
		requestRebind();
	}

	@Override
	public final boolean setVariable(int variableId, Object variable) {
		return false;
	}

	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Local ids 0, 1 and 2 match the updateLiveDataRegistration slots for the title, the
		// selected eSIM and the pending request.
		switch (localFieldId) {
		case 0:
			return onChangeSelectEsimViewModelOnboardingSelectEsimObservatory((LiveData) object, fieldId);
		case 1:
			return onChangeSelectEsimViewModelSelectedEsim((androidx.lifecycle.MutableLiveData) object, fieldId);
		case 2:
			return onChangeViewModelPendingRequest((LiveData) object, fieldId);
		}
		return false;
	}

	private boolean onChangeSelectEsimViewModelOnboardingSelectEsimObservatory(LiveData SelectEsimViewModelOnboardingSelectEsimObservatory,
			int fieldId) {
		// Like the other two handlers, this one marks its part dirty and returns true only for
		// field id 0, the whole value.
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeSelectEsimViewModelSelectedEsim(androidx.lifecycle.MutableLiveData SelectEsimViewModelSelectedEsim,
			int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeViewModelPendingRequest(LiveData ViewModelPendingRequest, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}

	@Override
	public final void setViewModel(OnboardingViewModel ViewModel) {
		// Setting 0x8 makes the next pass read the title and the pending request from the new
		// model, because masks 0x29 and 0x2c include it.
		this.mViewModel = ViewModel;
		synchronized (this) {
			mDirtyFlags |= 0x8L;
		}
		notifyPropertyChanged(6);
		requestRebind();
	}

	@Override
	public final void setSelectEsimViewModel(OnboardingSelectEsimViewModel SelectEsimViewModel) {
		// Bit 0x10 appears only in mask 0x32, so a new eSIM model re-reads just the selected flag
		// and the radio buttons.
		this.mSelectEsimViewModel = SelectEsimViewModel;
		synchronized (this) {
			mDirtyFlags |= 0x10L;
		}
		notifyPropertyChanged(9);
		requestRebind();
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		java.lang.String viewModelOnboardingSelectEsimObservatoryGetValue = null;
		boolean androidxDatabindingViewDataBindingSafeUnboxViewModelPendingRequestGetValue = false;
		androidx.lifecycle.MutableLiveData<Boolean> selectEsimViewModelSelectedEsim = null;
		boolean androidxDatabindingViewDataBindingSafeUnboxSelectEsimViewModelSelectedEsimGetValue = false;
		boolean selectEsimViewModelSelectedEsimGetValue = false;
		OnboardingViewModel viewModel = mViewModel;
		OnboardingSelectEsimViewModel selectEsimViewModel = mSelectEsimViewModel;
		LiveData<String> viewModelOnboardingSelectEsimObservatory = null;
		LiveData<Boolean> viewModelPendingRequest = null;

		// Mask 0x2d covers the title, the pending request, the view model and full rebind, which
		// are the parts that read OnboardingViewModel.
		if ((dirtyFlags & 0x2dL) != 0) {

			// Mask 0x29: the title depends on its own LiveData and on which view model is set.
			if ((dirtyFlags & 0x29L) != 0) {

				if (viewModel != null) {
					// The title source is requested with the fixed argument 2; a null model leaves
					// it null, which unregisters slot 0 and later sets a null title.
					viewModelOnboardingSelectEsimObservatory = viewModel.currentStepString(2);
				}
				updateLiveDataRegistration(0, viewModelOnboardingSelectEsimObservatory);

				if (viewModelOnboardingSelectEsimObservatory != null) {
					viewModelOnboardingSelectEsimObservatoryGetValue = viewModelOnboardingSelectEsimObservatory.getValue();
				}
			}
			if ((dirtyFlags & 0x2cL) != 0) {

				if (viewModel != null) {
					// read viewModel.pendingRequest
					viewModelPendingRequest = viewModel.getPendingRequest();
				}
				// Registering slot 2 here means a later change of pendingRequest arrives as local
				// field 2 and sets 0x4.
				updateLiveDataRegistration(2, viewModelPendingRequest);

				// views stay enabled while no request is pending
				androidxDatabindingViewDataBindingSafeUnboxViewModelPendingRequestGetValue = ViewDataBinding
						.safeUnbox(!ViewDataBinding.safeUnbox(
								viewModelPendingRequest != null ? (Boolean) viewModelPendingRequest.getValue() : null));
			}
		}
		// Mask 0x32 covers the selected flag, the eSIM view model and full rebind.
		if ((dirtyFlags & 0x32L) != 0) {

			if (selectEsimViewModel != null) {
				selectEsimViewModelSelectedEsim = selectEsimViewModel.getESimSelected();
			}
			updateLiveDataRegistration(1, selectEsimViewModelSelectedEsim);

			// A missing model or a null value unboxes to false, so before any choice the first
			// radio button is checked and the second is not.
			androidxDatabindingViewDataBindingSafeUnboxSelectEsimViewModelSelectedEsimGetValue = ViewDataBinding
					.safeUnbox(selectEsimViewModelSelectedEsim != null ? selectEsimViewModelSelectedEsim.getValue() : null);

			// Worked case: a selected value of true checks the second button and unchecks the
			// first; false does the reverse, so exactly one of the two is checked.
			selectEsimViewModelSelectedEsimGetValue = ViewDataBinding
					.safeUnbox(!androidxDatabindingViewDataBindingSafeUnboxSelectEsimViewModelSelectedEsimGetValue);
		}
		if ((dirtyFlags & 0x32L) != 0) {

			CompoundButtonAdapters.setChecked(this.firstRadioButton, selectEsimViewModelSelectedEsimGetValue);
			CompoundButtonAdapters.setChecked(this.secondRadioButton,
					androidxDatabindingViewDataBindingSafeUnboxSelectEsimViewModelSelectedEsimGetValue);
		}
		if ((dirtyFlags & 0x2cL) != 0) {

			// While pendingRequest holds true, each view in this block gets false and is disabled,
			// which blocks the radio buttons, these option texts and the action button until the
			// request ends.
			this.firstRadioButton.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelPendingRequestGetValue);
			this.firstOptionText.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelPendingRequestGetValue);
			this.secondOptionText.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelPendingRequestGetValue);
			this.secondRadioButton.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelPendingRequestGetValue);
			this.thirdOptionText.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelPendingRequestGetValue);
			this.fourthOptionText.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelPendingRequestGetValue);
			this.actionButton.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelPendingRequestGetValue);
		}
		// The full-rebind pass wires listeners: the radio buttons report checked changes through
		// the inverse listeners, the option texts and the action button report taps through the
		// ClickCallbacks, and the description's marked text is refreshed.
		if ((dirtyFlags & 0x20L) != 0) {

			CompoundButtonAdapters.setCheckedListener(this.firstRadioButton,
					this.firstRadioButtonandroidDatabindingWidgetCompoundButtonAdaptersonCheckedChangedAttrChanged);
			// Tapping the first or second option text sets the choice to false, the third or
			// fourth sets it to true, and the fifth opens help.
			this.firstOptionText.setOnClickListener(this.mCallback6);
			this.secondOptionText.setOnClickListener(this.mCallback5);
			CompoundButtonAdapters.setCheckedListener(this.secondRadioButton,
					this.secondRadioButtonandroidDatabindingWidgetCompoundButtonAdaptersonCheckedChangedAttrChanged);
			this.thirdOptionText.setOnClickListener(this.mCallback3);
			this.fourthOptionText.setOnClickListener(this.mCallback1);
			this.fifthOptionText.setOnClickListener(this.mCallback4);
			this.actionButton.setOnClickListener(this.mCallback8);
			DataBindingAdapters.refreshMarkedText(this.descriptionText);
		}
		if ((dirtyFlags & 0x29L) != 0) {

			// Sets the title from the value read in this pass, which is null when no model is set.
			TextBindingAdapter.setText(this.titleText, viewModelOnboardingSelectEsimObservatoryGetValue);
		}
	}

	@Override
	public final void onClick(int sourceId, View callbackArg_0) {
		// localize variables for thread safety
		OnboardingSelectEsimViewModel selectEsimViewModel = mSelectEsimViewModel;
		// Every local copy reads the same field, and each case uses its own copy; case 2 reuses
		// the copy from case 1.
		OnboardingSelectEsimViewModel selectEsimViewModel1 = mSelectEsimViewModel;
		OnboardingViewModel viewModel = mViewModel;
		OnboardingSelectEsimViewModel selectEsimViewModel2 = mSelectEsimViewModel;
		OnboardingSelectEsimViewModel selectEsimViewModel3 = mSelectEsimViewModel;
		OnboardingSelectEsimViewModel selectEsimViewModel4 = mSelectEsimViewModel;

		switch (sourceId) {
		// Continue needs both models and a non-null choice; the null checks throw otherwise,
		// before anything is tracked or navigated.
		case 6: {
			boolean selectEsimViewModelJavaLangObjectNull = false;

			selectEsimViewModelJavaLangObjectNull = (selectEsimViewModel2) != (null);
			if (selectEsimViewModelJavaLangObjectNull) {

				Objects.requireNonNull(selectEsimViewModel2);
				Intrinsics.checkNotNullParameter(callbackArg_0, "view");
				Intrinsics.checkNotNullParameter(viewModel, "onboardingViewModel");
				OnboardingTracking tracking = selectEsimViewModel2.getOnboardingTracking();
				Object selectedForTracking = selectEsimViewModel2.getESimSelected().getValue();
				Intrinsics.checkNotNull(selectedForTracking);
				// The choice becomes 1 for eSIM and 0 otherwise; true gives the analytics
				// parameter 1.
				int selectedFlag = ((Boolean) selectedForTracking).booleanValue() ? 1 : 0;
				FirebaseAnalyticsTracker firebaseTracker = tracking.getFirebaseAnalyticsTracker();
				Pair[] firebaseParams = new Pair[1];
				Integer selectedValue = selectedFlag;
				firebaseParams[0] = new Pair<>(EsimPairKey.INSTANCE, selectedValue);
				firebaseTracker.logEvent("tap_sim_decision_continue", firebaseParams);
				AdjustTracker adjustTracker = selectEsimViewModel2.getAdjustTracker();
				Object selectedForAdjust = selectEsimViewModel2.getESimSelected().getValue();
				Intrinsics.checkNotNull(selectedForAdjust);
				boolean esimSelected = (Boolean) selectedForAdjust;
				Objects.requireNonNull(adjustTracker);
				Pair[] adjustParams = new Pair[2];
				// The contract status is the literal "Unsigned", and the eSIM value is sent as the
				// string "1" or "0".
				adjustParams[0] = new Pair<>(AdjustParameterName.CONTRACT_STATUS, "Unsigned");
				adjustParams[1] = new Pair<>(AdjustParameterName.SET_ESIM, esimSelected ? "1" : "0");
				adjustTracker.trackEvent(AdjustEventToken.TAP_SIM_DECISION, (java.util.List) java.util.Arrays.asList(adjustParams), null);
				// The value is read a third time, so the stored choice is whatever the LiveData
				// holds at this point.
				Object selectedForState = selectEsimViewModel2.getESimSelected().getValue();
				Intrinsics.checkNotNull(selectedForState);
				boolean selected = (Boolean) selectedForState;
				viewModel.setEsimSelected(selected);
				// The choice is stored both on the onboarding model and in its SavedStateHandle
				// under "esimSelected", which lets it be read back after the process is recreated.
				viewModel.getSavedStateHandle().set("esimSelected", selected);
				// Navigation is the last step, after both stores, and starts from the tapped view.
				ViewUtilityKt.navigateWithOptions(callbackArg_0, R.id.action_selectEsimFragment_to_paymentSelectionFragment, null,
						null);
			}
			break;
		}
		case 5: {
			boolean selectEsimViewModelJavaLangObjectNull = false;

			selectEsimViewModelJavaLangObjectNull = (selectEsimViewModel) != (null);
			if (selectEsimViewModelJavaLangObjectNull) {

				selectEsimViewModel.setESimSelected(false);
			}
			break;
		}
		case 4: {
			boolean selectEsimViewModelJavaLangObjectNull = false;

			selectEsimViewModelJavaLangObjectNull = (selectEsimViewModel4) != (null);
			if (selectEsimViewModelJavaLangObjectNull) {

				selectEsimViewModel4.setESimSelected(false);
			}
			break;
		}
		case 3: {
			boolean selectEsimViewModelJavaLangObjectNull = false;

			selectEsimViewModelJavaLangObjectNull = (selectEsimViewModel3) != (null);
			if (selectEsimViewModelJavaLangObjectNull) {

				// Help uses the root view's context rather than the tapped view, and the event is
				// logged before the help page opens.
				Context context = getRoot().getContext();
				Objects.requireNonNull(selectEsimViewModel3);
				Intrinsics.checkNotNullParameter(context, "context");
				selectEsimViewModel3.getOnboardingTracking().getFirebaseAnalyticsTracker().logEvent("tap_help_esim");
				selectEsimViewModel3.getExternalUrls().openHelp(context, "sim_decision", "eSIM");
			}
			break;
		}
		case 1: {
			boolean selectEsimViewModelJavaLangObjectNull = false;

			selectEsimViewModelJavaLangObjectNull = (selectEsimViewModel1) != (null);
			if (selectEsimViewModelJavaLangObjectNull) {

				// Ids 1 and 2 both set true and ids 4 and 5 both set false; the radio buttons then
				// follow through bit 0x2.
				selectEsimViewModel1.setESimSelected(true);
			}
			break;
		}
		case 2: {
			boolean selectEsimViewModelJavaLangObjectNull = false;

			selectEsimViewModelJavaLangObjectNull = (selectEsimViewModel1) != (null);
			if (selectEsimViewModelJavaLangObjectNull) {

				selectEsimViewModel1.setESimSelected(true);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}

		return false;
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x20L;
		}
		requestRebind();
	}

	/**
	 * Inverse listener for the first radio button: after a user change it writes the negation of
	 * the checked state, so checking it stores false; with no model or LiveData nothing is
	 * written.
	 */
	public androidx.databinding.InverseBindingListener firstRadioButtonandroidDatabindingWidgetCompoundButtonAdaptersonCheckedChangedAttrChanged = new androidx.databinding.InverseBindingListener() {
		@Override
		public final void onChange() {
			boolean firstRadioButtonIsChecked = firstRadioButton.isChecked();
			OnboardingSelectEsimViewModel selectEsimViewModel = mSelectEsimViewModel;
			if (selectEsimViewModel != null) {
				androidx.lifecycle.MutableLiveData<Boolean> selectEsimViewModelSelectedEsim = selectEsimViewModel.getESimSelected();
				if (selectEsimViewModelSelectedEsim != null) {
					// the first radio button stands for "no eSIM"
					selectEsimViewModelSelectedEsim.setValue(!firstRadioButtonIsChecked);
				}
			}
		}
	};
	/**
	 * Writes the second button's checked state as is, so checking it stores true, and the 0x2 pass
	 * then unchecks the first button.
	 */
	public androidx.databinding.InverseBindingListener secondRadioButtonandroidDatabindingWidgetCompoundButtonAdaptersonCheckedChangedAttrChanged = new androidx.databinding.InverseBindingListener() {
		@Override
		public final void onChange() {
			boolean secondRadioButtonIsChecked = secondRadioButton.isChecked();
			OnboardingSelectEsimViewModel selectEsimViewModel1 = mSelectEsimViewModel;
			if (selectEsimViewModel1 != null) {
				androidx.lifecycle.MutableLiveData<Boolean> selectEsimViewModelSelectedEsim1 = selectEsimViewModel1.getESimSelected();
				if (selectEsimViewModelSelectedEsim1 != null) {
					selectEsimViewModelSelectedEsim1.setValue(secondRadioButtonIsChecked);
				}
			}
		}
	};
}
