/*
 * Binds the number-porting choice screen to two view models. OnboardingViewModel supplies the step
 * subtitle and a pending-request flag, while OnboardingSelectMnpViewModel holds the yes/no
 * selection as a Boolean LiveData. The two radio buttons are bound both ways to that one LiveData:
 * the first shows the inverse of the value and the second the value itself. The two text labels
 * set the value directly through click callbacks, and a pending request disables the choices and
 * the action button. The action button's click reads the final choice, reports it to tracking,
 * updates the parent configuration and emits a navigation event.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import adapters.CompoundButtonAdapters;
import adapters.TextBindingAdapter;
import callback.ClickCallback;
import de.talvovio.fraenk.R;
import de.talvovio.fraenk.features.onboarding.MnpInConfiguration;
import de.talvovio.fraenk.features.onboarding.OnboardingSelectMnpViewModel;
import de.talvovio.fraenk.features.onboarding.OnboardingTracking;
import de.talvovio.fraenk.features.onboarding.OnboardingViewModel;
import de.talvovio.fraenk.features.onboarding.mars.Provider;
import de.talvovio.fraenk.features.onboarding.mars.RequestedMnpDate;
import de.talvovio.fraenk.shared.tracking.AdjustEventToken;
import de.talvovio.fraenk.shared.tracking.AdjustParameterName;
import de.talvovio.fraenk.shared.tracking.AdjustTracker;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;
import de.talvovio.fraenk.shared.widgets.IconButton;
import onboarding.MnpInCheckoutKey;
import onboarding.MnpPreviousProviderKey;

import java.util.List;

import kotlin.Pair;

public final class OnboardingSelectMnpBinding extends OnboardingSelectSimBinding implements ClickCallback.ClickHandler {

    public static final SparseIntArray VIEW_ID_INDEX;

    static {
        VIEW_ID_INDEX = new SparseIntArray();
        // Places the main container at index 8 and the subtitle view at index 9 of the
        // mapped-views array.
        VIEW_ID_INDEX.put(R.id.onboarding_select_mnp_main_container, 8);
        VIEW_ID_INDEX.put(R.id.onboarding_select_mnp_subtitle, 9);
    }

    public final ClickCallback mnpYesCallback;
    public final ClickCallback mnpDecisionCallback;
    public final ClickCallback mnpNoCallback;
    /**
     * Inverse binding for the second radio button. When its checked state changes, the LiveData
     * receives that state unchanged, so checking it stores true.
     */
    public InverseBindingListener mnpOutCheckedListener = new InverseBindingListener() {
        @Override
        public final void onChange() {

            boolean mnpSecondOptionCheckedBoolean = secondRadioButton.isChecked();
            OnboardingSelectMnpViewModel viewModel = mnpViewModel;

            boolean mnpViewModelNotNull = viewModel != null;

            if (mnpViewModelNotNull) {

                androidx.lifecycle.MutableLiveData<java.lang.Boolean> mnpSelectedLiveData = viewModel.getMnpSelectedLiveData();
                boolean mnpSelectedLiveDataNotNull = mnpSelectedLiveData != null;

                if (mnpSelectedLiveDataNotNull) {
                    mnpSelectedLiveData.setValue(mnpSecondOptionCheckedBoolean);
                }
            }
        }
    };
    /**
     * Inverse binding for the first radio button. The LiveData receives the negated state, so
     * checking the first button stores false. Both listeners skip the write when the mnp view
     * model or its LiveData is null.
     */
    public InverseBindingListener mnpInCheckedListener = new InverseBindingListener() {
        @Override
        public final void onChange() {

            boolean mnpFirstOptionCheckedBoolean = firstRadioButton.isChecked();
            OnboardingSelectMnpViewModel viewModel = mnpViewModel;

            boolean mnpViewModelNotNull = viewModel != null;

            if (mnpViewModelNotNull) {

                androidx.lifecycle.MutableLiveData<java.lang.Boolean> mnpSelectedLiveData = viewModel.getMnpSelectedLiveData();
                boolean mnpSelectedLiveDataNotNull = mnpSelectedLiveData != null;

                if (mnpSelectedLiveDataNotNull) {
                    mnpSelectedLiveData.setValue(!mnpFirstOptionCheckedBoolean);
                }
            }
        }
    };
    /**
     * Pending bits: 0x1 selection LiveData changed, 0x2 subtitle changed, 0x4 pending request
     * changed, 0x8 OnboardingViewModel replaced, 0x10 mnp view model replaced, and 0x20 full
     * rebind including listeners. The constructor replaces -1 with 0x20.
     */
    public long dirtyFlags = -1;

    public OnboardingSelectMnpBinding(DataBindingComponent bindingComponent, View root) {
        // Requests 10 slots, indices 0 to 9. The private constructor casts them to the views
        // handed to the superclass and clears the tag of the scroll view in slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, VIEW_ID_INDEX));
    }

    // The views are mapped before the superclass is constructed with them.
    private OnboardingSelectMnpBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (AppCompatRadioButton) bindings[3], (TextView) bindings[4],
                (AppCompatRadioButton) bindings[5], (TextView) bindings[6], (IconButton) bindings[7],
                (TextView) bindings[2], (LinearLayout) bindings[8], (TextView) bindings[1]);

        ((NestedScrollView) bindings[0]).setTag(null);

        // Clears the tags of the mapped views now that mapBindings has found them.
        super.firstRadioButton.setTag(null);

        super.firstText.setTag(null);

        super.secondRadioButton.setTag(null);

        super.secondText.setTag(null);

        super.actionButton.setTag(null);

        super.thirdText.setTag(null);

        super.subtitleText.setTag(null);

        // Stores this binding on the root view under R.id.dataBinding so it can be looked up from
        // that view.
        root.setTag(R.id.dataBinding, this);

        // Source ids for onClick: 1 is attached to the first text (stores no), 2 to the second
        // text (stores yes), and 3 to the action button (decision).
        this.mnpYesCallback = new ClickCallback(this, 2);
        this.mnpDecisionCallback = new ClickCallback(this, 3);
        this.mnpNoCallback = new ClickCallback(this, 1);

        synchronized (this) {
            // Bit 0x20 is part of every mask tested in executeBindings (0x2c, 0x2a, 0x31 and
            // 0x20). The first pass therefore computes every value and attaches the listeners.
            this.dirtyFlags = 32L;
        }

        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copies and clears the bits under the lock, so changes arriving during the pass set
            // new bits for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        String viewModelStepSubtitleGetValue = null;
        java.lang.Boolean mnpViewModelMnpSelectedLiveDataGetValue = null;
        OnboardingViewModel viewModel = this.viewModel;
        boolean mnpViewModelMnpSelectedLiveDataGetValueBoolean = false;
        OnboardingSelectMnpViewModel mnpViewModel = this.mnpViewModel;
        // Ends up as the negation of the pending-request flag. It is the enabled state for both
        // radio buttons, their texts and the action button.
        boolean viewModelPendingRequestMnpViewModelMnpSelectedLiveDataGetValueBooleanViewModelPendingRequestMnpViewModelMnpSelectedLiveDataGetValueBooleanBoolean = false;

        // 0x2e is the union of the two inner masks, 0x2c and 0x2a, both of which read only
        // OnboardingViewModel.
        if ((dirtyFlags & 0x2eL) != 0) {
            // Recomputed when the pending-request LiveData changed (0x4), the view model changed
            // (0x8), or on a full rebind (0x20).
            if ((dirtyFlags & 0x2cL) != 0) {
                LiveData<java.lang.Boolean> viewModelPendingRequest = null;

                if (viewModel != null) {
                    viewModelPendingRequest = viewModel.getPendingRequest();
                }

                // Registers the pending-request LiveData as local field 2, so its changes reach
                // onFieldChange case 2 and set bit 0x4.
                updateLiveDataRegistration(2, viewModelPendingRequest);

                java.lang.Boolean viewModelPendingRequestGetValue = null;
                if (viewModelPendingRequest != null) {
                    viewModelPendingRequestGetValue = (java.lang.Boolean) viewModelPendingRequest.getValue();
                }

                // safeUnbox turns a null flag into false. With no view model or no value yet, the
                // controls stay enabled: null becomes false, which is negated to true.
                boolean viewModelPendingRequestGetValueBoolean = ViewDataBinding.safeUnbox(viewModelPendingRequestGetValue);
                boolean viewModelPendingRequestGetValueBooleanBoolean = !viewModelPendingRequestGetValueBoolean;
                viewModelPendingRequestMnpViewModelMnpSelectedLiveDataGetValueBooleanViewModelPendingRequestMnpViewModelMnpSelectedLiveDataGetValueBooleanBoolean = ViewDataBinding.safeUnbox(viewModelPendingRequestGetValueBooleanBoolean);
            }

            if ((dirtyFlags & 0x2aL) != 0) {
                LiveData<String> viewModelStepSubtitle = null;

                if (viewModel != null) {
                    // Reads the LiveData returned by currentStepString(1) and registers it as
                    // local field 1, so its changes set bit 0x2.
                    viewModelStepSubtitle = viewModel.currentStepString(1);
                }

                updateLiveDataRegistration(1, viewModelStepSubtitle);

                if (viewModelStepSubtitle != null) {
                    viewModelStepSubtitleGetValue = viewModelStepSubtitle.getValue();
                }
            }
        }

        // Selection mask 0x31 covers three cases: the selection LiveData changed (0x1), the mnp
        // view model changed (0x10), or a full rebind (0x20).
        if ((dirtyFlags & 0x31L) != 0) {
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> mnpViewModelMnpSelectedLiveData = null;

            if (mnpViewModel != null) {
                mnpViewModelMnpSelectedLiveData = mnpViewModel.getMnpSelectedLiveData();
            }

            updateLiveDataRegistration(0, mnpViewModelMnpSelectedLiveData);

            if (mnpViewModelMnpSelectedLiveData != null) {
                mnpViewModelMnpSelectedLiveDataGetValue = mnpViewModelMnpSelectedLiveData.getValue();
            }

            // Worked case for a null selection: safeUnbox gives false, so the first button gets
            // !false = true, and the reassignment below gives the second button false rather than
            // null. A TRUE value gives first false and second true.
            boolean mnpViewModelMnpSelectedLiveDataGetValueBoolean2 = ViewDataBinding.safeUnbox(mnpViewModelMnpSelectedLiveDataGetValue);
            boolean mnpViewModelMnpSelectedLiveDataGetValueBooleanBoolean = !mnpViewModelMnpSelectedLiveDataGetValueBoolean2;

            mnpViewModelMnpSelectedLiveDataGetValueBoolean = ViewDataBinding.safeUnbox(mnpViewModelMnpSelectedLiveDataGetValueBooleanBoolean);
            // Reuses the boxed variable to carry the unboxed value that the second radio button is
            // set from.
            mnpViewModelMnpSelectedLiveDataGetValue = mnpViewModelMnpSelectedLiveDataGetValueBoolean2;
        }

        if ((dirtyFlags & 0x31L) != 0) {
            // The first button shows the inverse of the selection and the second the selection
            // itself, mirroring the two inverse listeners.
            CompoundButtonAdapters.setChecked(this.firstRadioButton, mnpViewModelMnpSelectedLiveDataGetValueBoolean);
            CompoundButtonAdapters.setChecked(this.secondRadioButton, mnpViewModelMnpSelectedLiveDataGetValue);
        }

        if ((dirtyFlags & 0x2cL) != 0) {
            // While a request is pending, every control that can change or submit the choice is
            // disabled.
            super.firstRadioButton.setEnabled(viewModelPendingRequestMnpViewModelMnpSelectedLiveDataGetValueBooleanViewModelPendingRequestMnpViewModelMnpSelectedLiveDataGetValueBooleanBoolean);
            super.firstText.setEnabled(viewModelPendingRequestMnpViewModelMnpSelectedLiveDataGetValueBooleanViewModelPendingRequestMnpViewModelMnpSelectedLiveDataGetValueBooleanBoolean);
            this.secondRadioButton.setEnabled(viewModelPendingRequestMnpViewModelMnpSelectedLiveDataGetValueBooleanViewModelPendingRequestMnpViewModelMnpSelectedLiveDataGetValueBooleanBoolean);
            this.secondText.setEnabled(viewModelPendingRequestMnpViewModelMnpSelectedLiveDataGetValueBooleanViewModelPendingRequestMnpViewModelMnpSelectedLiveDataGetValueBooleanBoolean);
            super.actionButton.setEnabled(viewModelPendingRequestMnpViewModelMnpSelectedLiveDataGetValueBooleanViewModelPendingRequestMnpViewModelMnpSelectedLiveDataGetValueBooleanBoolean);
        }

        // One-time setup on a full rebind. Both radio buttons get their inverse listeners, the
        // texts and action button get their click callbacks, and the third text is marked as an
        // accessibility heading.
        if ((dirtyFlags & 0x20L) != 0) {
            CompoundButtonAdapters.setListeners(this.firstRadioButton, this.mnpInCheckedListener);
            this.firstText.setOnClickListener(this.mnpNoCallback);
            CompoundButtonAdapters.setListeners(this.secondRadioButton, this.mnpOutCheckedListener);
            this.secondText.setOnClickListener(this.mnpYesCallback);
            super.actionButton.setOnClickListener(this.mnpDecisionCallback);
            androidx.core.view.ViewCompat.setAccessibilityHeading(super.thirdText, true);
        }

        if ((dirtyFlags & 0x2aL) != 0) {
            // Passes null when there is no view model or no subtitle value yet.
            TextBindingAdapter.setText(super.subtitleText, viewModelStepSubtitleGetValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }

            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x20 alone satisfies every mask, so all values are recomputed and the
            // listeners reattached.
            this.dirtyFlags = 32L;
        }

        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the updateLiveDataRegistration calls: 0 is the selection, 1 the
        // subtitle, 2 the pending request. Each handler ORs its bit and returns true, which makes
        // ViewDataBinding request a rebind.
        switch (localFieldId) {
            case 0: {
                return onChangeMnpViewModelMnpSelectedLiveData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            }
            case 1: {
                return onChangeViewModelStepSubtitle((LiveData<java.lang.String>) object, fieldId);
            }
            case 2: {
                return onChangeViewModelPendingRequest((LiveData<java.lang.Boolean>) object, fieldId);
            }
        }

        return false;
    }

    private boolean onChangeMnpViewModelMnpSelectedLiveData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MnpViewModelMnpSelectedLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                }
                return true;
            }
        }

        return false;
    }

    private boolean onChangeViewModelStepSubtitle(LiveData<java.lang.String> ViewModelStepSubtitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x2L;
                }
                return true;
            }
        }

        return false;
    }

    private boolean onChangeViewModelPendingRequest(LiveData<java.lang.Boolean> ViewModelPendingRequest, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x4L;
                }
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id; the view models are set only through setViewModel and
        // setMnpViewModel.
        return false;
    }

    @Override
    public void setViewModel(OnboardingViewModel viewModel) {
        this.viewModel = viewModel;

        synchronized (this) {
            // Bit 0x8 reruns the subtitle and pending-request parts but not the selection part.
            this.dirtyFlags |= 0x8L;
        }

        notifyPropertyChanged(6);

        requestRebind();
    }

    @Override
    public void setMnpViewModel(OnboardingSelectMnpViewModel mnpViewModel) {
        this.mnpViewModel = mnpViewModel;

        synchronized (this) {
            // Bit 0x10 reruns only the selection part.
            this.dirtyFlags |= 0x10L;
        }

        notifyPropertyChanged(8);

        requestRebind();
    }

    @Override
    public void onClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            // Tap on the first text stores FALSE directly; with no mnp view model the tap does
            // nothing.
            case 1: {
                OnboardingSelectMnpViewModel mnpViewModel = this.mnpViewModel;

                boolean mnpViewModelNotNull = mnpViewModel != null;
                if (mnpViewModelNotNull) {
                    mnpViewModel.getMnpSelectedLiveData().setValue(java.lang.Boolean.FALSE);
                }
                break;
            }
            // Tap on the second text stores TRUE directly.
            case 2: {
                OnboardingSelectMnpViewModel mnpViewModel = this.mnpViewModel;

                boolean mnpViewModelNotNull = mnpViewModel != null;
                if (mnpViewModelNotNull) {
                    mnpViewModel.getMnpSelectedLiveData().setValue(java.lang.Boolean.TRUE);
                }
                break;
            }
            // Decision on the action button, using the stored choice with null read as false.
            case 3: {
                OnboardingSelectMnpViewModel mnpViewModel = this.mnpViewModel;

                boolean mnpViewModelNotNull = mnpViewModel != null;
                if (mnpViewModelNotNull) {
                    java.lang.Boolean mnpSelectedValue = mnpViewModel.getMnpSelectedLiveData().getValue();
                    boolean mnpSelected = mnpSelectedValue == null ? java.lang.Boolean.FALSE : mnpSelectedValue;
                    AdjustTracker adjustTracker = mnpViewModel.getAdjustTracker();
                    AdjustEventToken token = AdjustEventToken.TAP_MNPIN_DECISION;
                    // The event carries contract status "Unsigned" and MNPIN_CHECKOUT set to
                    // "True" or "False" from the choice.
                    List list = java.util.Arrays.asList(new Pair[]{new Pair<>(AdjustParameterName.CONTRACT_STATUS, "Unsigned"),
                            new Pair<>(AdjustParameterName.MNPIN_CHECKOUT, mnpSelected ? "True" : "False")});
                    adjustTracker.trackEvent(token, list, null);
                    OnboardingTracking onboardingTracking = mnpViewModel.getOnboardingTracking();
                    // Choosing porting records tap_MNPIN_selected. Declining first sets context
                    // data of "false" for porting and "none" for the previous provider, then
                    // records tap_without_MNPIN.
                    if (mnpSelected) {
                        onboardingTracking.getTracker().trackAction("tap_MNPIN_selected");
                    } else {
                        onboardingTracking.getTracker().setContextData(new Pair<>(MnpInCheckoutKey.INSTANCE, "false"),
                                new Pair<>(MnpPreviousProviderKey.INSTANCE, "none"));
                        onboardingTracking.getTracker().trackAction("tap_without_MNPIN");
                    }
                    OnboardingViewModel onboardingViewModel = mnpViewModel.getParentViewModel();
                    // With a parent view model present, a yes stores a new MnpInConfiguration
                    // built from an empty string, a Provider with empty strings, and
                    // RequestedMnpDate.VTEN. A no passes null instead.
                    if (onboardingViewModel != null) {
                        onboardingViewModel.updateMnpInConfiguration(mnpSelected
                                ? new MnpInConfiguration("", new Provider("", "", null, 7, null),
                                RequestedMnpDate.VTEN) : null);
                    }
                    // Navigation target: yes goes to NavigateToMnpIn. No goes to
                    // NavigateToAlternative when getAlternativeFlow() is true, otherwise to
                    // NavigateToNextStep. For example, a null choice with alternativeFlow false
                    // emits NavigateToNextStep.
                    mnpViewModel.getNavigationEvent().setValue(mnpSelected ? OnboardingSelectMnpViewModel.NavigateToMnpIn.INSTANCE
                            : mnpViewModel.getAlternativeFlow() ? OnboardingSelectMnpViewModel.NavigateToAlternative.INSTANCE
                            : OnboardingSelectMnpViewModel.NavigateToNextStep.INSTANCE);
                }
                break;
            }
        }
    }
}
