/*
 * Binds the MNP input step of onboarding: two text inputs with their layouts, a title, a step
 * label and two buttons, driven by an OnboardingMnpInputViewModel and an OnboardingViewModel. Each
 * input's text, focus request and validation state come from a FieldState, and edits to
 * phoneNumberInput flow back through msisdnTextWatcher. Nine observed values each own one dirty
 * bit, set in onFieldChange, while the two setters set 0x200 and 0x400. executeBindings reads,
 * re-registers and pushes only the values whose masks match the pending bits, and clicks reach
 * onClick through two ClickCallbacks told apart by id.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputLayout;

import de.talvovio.fraenk.R;
import de.talvovio.fraenk.features.onboarding.OnboardingMnpInputViewModel;
import de.talvovio.fraenk.features.onboarding.OnboardingViewModel;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;
import de.talvovio.fraenk.shared.widgets.IconButton;
import de.talvovio.validation.ValidatedLiveData;
import callback.ClickCallback;
import adapters.TextBindingAdapter;
import observable.CouponCodeObservable;
import observable.ObservableValue;
import validation.CouponValidationState;
import fields.FieldState;
import onboarding.OnboardingUiState;

public final class OnboardingMnpInputBinding extends OnboardingBinding3 implements ClickCallback.ClickHandler {

    // Indices of views that are only looked up, not bound.
    public static final SparseIntArray viewIdIndex = new SparseIntArray();
    // Writes the edited phone number back into the view model.
    public InverseBindingListener msisdnTextWatcher = new InverseBindingListener() {

        // Runs when phoneNumberInput's text changes and stores that text in the msisdn field's
        // liveData; with no view model, no field or no liveData, the edit is dropped.
        @Override
        public final void onChange() {
            String text = TextBindingAdapter.getText(OnboardingMnpInputBinding.this.phoneNumberInput);
            OnboardingMnpInputViewModel onboardingMnpInputViewModel = OnboardingMnpInputBinding.this.mnpInputViewModel;
            boolean hasValue = true;
            if (onboardingMnpInputViewModel != null) {
                FieldState fieldState = onboardingMnpInputViewModel.getMsisdn();
                if (fieldState != null) {
                    MutableLiveData<String> value = fieldState.liveData;
                    if (value == null) {
                        hasValue = false;
                    }
                    if (hasValue) {
                        value.setValue(text);
                    }
                }
            }
        }
    };
    /**
     * Guarded by synchronizing on this: setters and field callbacks OR bits in, and
     * executeBindings reads the value and clears it to 0.
     */
    public long dirtyFlags;
    public final TextInputLayout providerLayout;
    public final TextInputLayout msisdnLayout;
    /**
     * Id 1, attached to confirmationInput on the first pass.
     */
    public final ClickCallback submitClickListener;
    /**
     * Id 2, attached to nextButton on the first pass.
     */
    public final ClickCallback cancelClickListener;

    static {
        // Slots 8 to 10 of the eleven-slot bindings array; slot 8 is also handed to the superclass
        // as a LinearLayout, while the other two are only looked up.
        viewIdIndex.put(R.id.onboarding_mnp_input_main_container, 8);
        viewIdIndex.put(R.id.onboarding_mnp_input_provider_label, 9);
        viewIdIndex.put(R.id.onboarding_mnp_input_msisdn_label, 10);
    }

    public OnboardingMnpInputBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, null, viewIdIndex));
    }

    private OnboardingMnpInputBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (TextView) bindings[2], (LinearLayout) bindings[8], (EditText) bindings[6], (EditText) bindings[4], (TextView) bindings[1], (IconButton) bindings[7]);
        // Every bit stays dirty during construction; it is replaced by 2048, which is 0x800, the
        // first-pass bit.
        this.dirtyFlags = -1;
        ((NestedScrollView) bindings[0]).setTag(null);
        this.providerLayout = (TextInputLayout) bindings[3];
        this.providerLayout.setTag(null);
        this.msisdnLayout = (TextInputLayout) bindings[5];
        this.msisdnLayout.setTag(null);
        this.titleText.setTag(null);
        this.phoneNumberInput.setTag(null);
        this.confirmationInput.setTag(null);
        this.hintText.setTag(null);
        this.nextButton.setTag(null);
        view.setTag(R.id.dataBinding, this);
        this.submitClickListener = new ClickCallback(this, 1);
        this.cancelClickListener = new ClickCallback(this, 2);
        synchronized (this) {
            this.dirtyFlags = 2048;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int id, View view) {
        // Id 1 takes the current providers value and posts it to the dialog events wrapped in
        // ProvidersLoaded. Id 2 continues past this step. Either click is ignored if no view model
        // is set.
        if (id == 1) {
            OnboardingMnpInputViewModel mnpViewModel = this.mnpInputViewModel;
            if (mnpViewModel != null) {
                mnpViewModel.getDialogEvents().setValue(new OnboardingUiState.ProvidersLoaded(mnpViewModel.getProviders().getValue()));
            }
        } else if (id == 2) {
            OnboardingMnpInputViewModel mnpViewModel = this.mnpInputViewModel;
            if (mnpViewModel != null) {
                mnpViewModel.continueFromMnpInput();
            }
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings, and
        // slot k sets dirty bit 1 << k. Example: slot 4, the msisdn text, sets bit 16, and slot 8,
        // the provider validation state, sets bit 256.
        switch (localFieldId) {
            case 0:
                return onChangeMnpViewModelProviderName((LiveData) object, fieldId);
            case 1:
                return onChangeMnpViewModelInputsEnabled((LiveData) object, fieldId);
            case 2:
                return onChangeMnpViewModelPending((ObservableValue) object, fieldId);
            case 3:
                return onChangeViewModelLoading((LiveData) object, fieldId);
            case 4:
                return onChangeMnpViewModelMsisdnValue((MutableLiveData) object, fieldId);
            case 5:
                return onChangeMnpViewModelProviderFocusRequested((CouponCodeObservable) object, fieldId);
            case 6:
                return onChangeMnpViewModelMsisdnFocusRequested((CouponCodeObservable) object, fieldId);
            case 7:
                return onChangeMnpViewModelMsisdnValidationState((MutableLiveData) object, fieldId);
            case 8:
                return onChangeMnpViewModelProviderValidationState((MutableLiveData) object, fieldId);
            // Unknown slots report no change.
            default:
                return false;
        }
    }

    @Override
    public final void setMnpInputViewModel(OnboardingMnpInputViewModel onboardingMnpInputViewModel) {
        this.mnpInputViewModel = onboardingMnpInputViewModel;
        synchronized (this) {
            // Bit 0x200 appears in every field mask in executeBindings, so a new MNP view model
            // makes the pass re-read all nine observed values.
            this.dirtyFlags |= 512;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public final void setViewModel(OnboardingViewModel onboardingViewModel) {
        this.viewModel = onboardingViewModel;
        synchronized (this) {
            // Bit 0x400 appears only in the loading masks 0xe0e, 0xe0c and 0xe0a. A new
            // OnboardingViewModel therefore re-reads its pending request and recomputes the
            // enabled and progress states, but leaves the text, focus and validation bindings
            // alone.
            this.dirtyFlags |= 1024;
        }
        notifyPropertyChanged(6);
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2048;
        }
        requestRebind();
    }

    /**
     * Each handler below reacts only to fieldId 0, where it sets its slot's bit and returns true
     * so a rebind follows; any other fieldId is reported as unhandled.
     */
    private boolean onChangeMnpViewModelProviderName(LiveData<String> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeMnpViewModelInputsEnabled(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeMnpViewModelPending(ObservableValue<Boolean> observableValue, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeViewModelLoading(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeMnpViewModelMsisdnValue(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        return true;
    }

    private boolean onChangeMnpViewModelProviderFocusRequested(CouponCodeObservable couponCodeObservable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        return true;
    }

    private boolean onChangeMnpViewModelMsisdnFocusRequested(CouponCodeObservable couponCodeObservable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        return true;
    }

    private boolean onChangeMnpViewModelMsisdnValidationState(MutableLiveData<CouponValidationState> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 128;
        }
        return true;
    }

    private boolean onChangeMnpViewModelProviderValidationState(MutableLiveData<CouponValidationState> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 256;
        }
        return true;
    }

    /**
     * No variable id is accepted; both view models go through their own setters.
     */
    @Override
    public final boolean setVariable(int variableId, Object value) {
        return false;
    }

    // Flag bits 0x1-0x100 mark observed fields, 0x200/0x400 the two view models, 0x800 the first binding.
    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            // Copying and clearing under the lock means a change arriving mid-pass sets a fresh
            // bit and triggers another pass.
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        OnboardingMnpInputViewModel mnpInputViewModel = this.mnpInputViewModel;
        OnboardingViewModel viewModel = this.viewModel;
        String msisdnText;
        Boolean msisdnFocus;
        CouponValidationState msisdnState;
        String providerText;
        Boolean providerFocus;
        CouponValidationState providerState;
        // 0xbf1 combines the six FieldState value bits with 0x200 and 0x800; if none is set, all
        // six values stay null and their views are skipped below.
        if ((0xbf1L & flags) != 0L) {
            // 0xad0 covers the msisdn text, focus and state bits 0x10, 0x40 and 0x80, plus 0x200
            // and 0x800, so getMsisdn is called once for all three reads.
            if ((flags & 0xad0L) != 0L) {
                FieldState msisdn;
                if (mnpInputViewModel != null) {
                    msisdn = mnpInputViewModel.getMsisdn();
                } else {
                    msisdn = null;
                }
                if ((flags & 0xa10L) != 0L) {
                    LiveData msisdnValue;
                    if (msisdn != null) {
                        msisdnValue = msisdn.liveData;
                    } else {
                        msisdnValue = null;
                    }
                    // Registering slot 4 moves the observer to the current liveData, or drops it
                    // when that is null, so later changes come back through onFieldChange as bit
                    // 0x10.
                    updateLiveDataRegistration(4, msisdnValue);
                    if (msisdnValue != null) {
                        msisdnText = (String) msisdnValue.getValue();
                    } else {
                        msisdnText = null;
                    }
                } else {
                    msisdnText = null;
                }
                if ((flags & 0xa40L) != 0L) {
                    LiveData msisdnFocusData;
                    if (msisdn != null) {
                        msisdnFocusData = msisdn.focusRequested;
                    } else {
                        msisdnFocusData = null;
                    }
                    updateLiveDataRegistration(6, msisdnFocusData);
                    if (msisdnFocusData != null) {
                        msisdnFocus = (Boolean) msisdnFocusData.getValue();
                    } else {
                        msisdnFocus = null;
                    }
                } else {
                    msisdnFocus = null;
                }
                if ((flags & 0xa80L) != 0L) {
                    LiveData msisdnStateData;
                    if (msisdn != null) {
                        msisdnStateData = msisdn.validationState;
                    } else {
                        msisdnStateData = null;
                    }
                    updateLiveDataRegistration(7, msisdnStateData);
                    if (msisdnStateData != null) {
                        msisdnState = (CouponValidationState) msisdnStateData.getValue();
                    } else {
                        msisdnState = null;
                    }
                } else {
                    msisdnState = null;
                }
            } else {
                msisdnState = null;
                msisdnText = null;
                msisdnFocus = null;
            }
            // 0xb21 covers the provider text, focus and state bits 0x1, 0x20 and 0x100, plus 0x200
            // and 0x800.
            if ((flags & 0xb21L) != 0L) {
                FieldState provider;
                if (mnpInputViewModel != null) {
                    provider = mnpInputViewModel.getMnpProviderName();
                } else {
                    provider = null;
                }
                if ((flags & 0xa01L) != 0L) {
                    LiveData providerInput;
                    if (provider != null) {
                        // The provider's text, not its liveData, is what confirmationInput shows.
                        providerInput = provider.text;
                    } else {
                        providerInput = null;
                    }
                    updateLiveDataRegistration(0, providerInput);
                    if (providerInput != null) {
                        providerText = (String) providerInput.getValue();
                    } else {
                        providerText = null;
                    }
                } else {
                    providerText = null;
                }
                if ((flags & 0xa20L) != 0L) {
                    LiveData providerFocusData;
                    if (provider != null) {
                        providerFocusData = provider.focusRequested;
                    } else {
                        providerFocusData = null;
                    }
                    updateLiveDataRegistration(5, providerFocusData);
                    if (providerFocusData != null) {
                        providerFocus = (Boolean) providerFocusData.getValue();
                    } else {
                        providerFocus = null;
                    }
                } else {
                    providerFocus = null;
                }
                if ((flags & 0xb00L) != 0L) {
                    LiveData providerStateData;
                    if (provider != null) {
                        providerStateData = provider.validationState;
                    } else {
                        providerStateData = null;
                    }
                    updateLiveDataRegistration(8, providerStateData);
                    if (providerStateData != null) {
                        providerState = (CouponValidationState) providerStateData.getValue();
                    } else {
                        providerState = null;
                    }
                } else {
                    providerState = null;
                }
            } else {
                providerText = null;
                providerFocus = null;
                providerState = null;
            }
        } else {
            msisdnState = null;
            msisdnText = null;
            msisdnFocus = null;
            providerText = null;
            providerFocus = null;
            providerState = null;
        }
        boolean loading;
        boolean notLoading;
        // 0xe0e covers bits 0x2, 0x4 and 0x8 (the enabled, MNP loading and pending request
        // values), plus 0x200, 0x400 and 0x800.
        if ((0xe0eL & flags) != 0L) {
            LiveData<Boolean> loadingData;
            if (viewModel != null) {
                loadingData = viewModel.getPendingRequest();
            } else {
                loadingData = null;
            }
            updateLiveDataRegistration(3, loadingData);
            // safeUnbox turns a missing or null value into false.
            loading = ViewDataBinding.safeUnbox(loadingData != null ? (Boolean) loadingData.getValue() : null);
            // 0x1000 and 0x2000 exist only during this pass and lie above the stored bits: 0x1000
            // marks not loading and leads to reading the MNP loading value below, while 0x2000
            // marks loading.
            if ((flags & 0xe0cL) != 0L) {
                if (loading) {
                    flags |= 0x2000L;
                } else {
                    flags |= 0x1000L;
                }
            }
            // 0x8000 marks an idle request and leads to reading the MNP enabled value; 0x4000
            // marks a pending one.
            long notLoadingFlags = flags & 0xe0aL;
            if (notLoadingFlags != 0L) {
                notLoading = !loading;
                if (notLoadingFlags != 0L) {
                    if (notLoading) {
                        flags |= 0x8000L;
                    } else {
                        flags |= 0x4000L;
                    }
                }
            } else {
                notLoading = false;
            }
        } else {
            loading = false;
            notLoading = false;
        }
        boolean inputsEnabled;
        boolean showProgress;
        // The MNP view model's enabled and loading values are read and registered only while the
        // request is idle; while it is pending, slots 1 and 2 keep their earlier registrations.
        if ((flags & 0x9000L) != 0L) {
            if ((flags & 0x8000L) != 0L) {
                LiveData<Boolean> inputsEnabledData;
                if (mnpInputViewModel != null) {
                    inputsEnabledData = mnpInputViewModel.getEnabled();
                } else {
                    inputsEnabledData = null;
                }
                updateLiveDataRegistration(1, inputsEnabledData);
                inputsEnabled = ViewDataBinding.safeUnbox(inputsEnabledData != null ? (Boolean) inputsEnabledData.getValue() : null);
            } else {
                inputsEnabled = false;
            }
            if ((flags & 0x1000L) != 0L) {
                LiveData<Boolean> pendingData;
                if (mnpInputViewModel != null) {
                    pendingData = mnpInputViewModel.getLoading();
                } else {
                    pendingData = null;
                }
                updateLiveDataRegistration(2, pendingData);
                showProgress = ViewDataBinding.safeUnbox(pendingData != null ? pendingData.getValue() : null);
            } else {
                showProgress = false;
            }
        } else {
            showProgress = false;
            inputsEnabled = false;
        }
        // Example: with the request pending, loading is true and showProgress becomes true without
        // calling getLoading; with it idle, showProgress is the MNP loading value. If none of the
        // 0xe0c bits is set, showProgress is false and nextButton is left untouched.
        long nextButtonFlags = flags & 0xe0cL;
        if (nextButtonFlags != 0L) {
            if (loading) {
                showProgress = true;
            }
        } else {
            showProgress = false;
        }
        // inputsEnabled holds only when an 0xe0a bit is set and the request is idle. Example: idle
        // with getEnabled true enables both inputs and nextButton, while a pending request
        // disables them whatever getEnabled holds.
        long inputEnabledFlags = flags & 0xe0aL;
        if (inputEnabledFlags == 0L || !notLoading) {
            inputsEnabled = false;
        }
        if ((flags & 0xb00L) != 0L) {
            DataBindingAdapters.setInputLayoutState(providerLayout, providerState);
        }
        if ((flags & 0xa80L) != 0L) {
            DataBindingAdapters.setInputLayoutState(msisdnLayout, msisdnState);
        }
        // First pass only: refreshes the title, attaches the text watcher and both click
        // listeners, and fills the step label from a string resource formatted with 1 and 3.
        if ((0x800L & flags) != 0L) {
            DataBindingAdapters.refreshMarkedText(this.titleText);
            TextBindingAdapter.setTextWatcher(phoneNumberInput, msisdnTextWatcher);
            confirmationInput.setOnClickListener(submitClickListener);
            TextView stepLabel = hintText;
            TextBindingAdapter.setText(stepLabel,
                    stepLabel.getResources()
                    .getString(R.string.onboarding_mnp_step_label, Integer.valueOf(1), Integer.valueOf(3)));
            nextButton.setOnClickListener(cancelClickListener);
        }
        // The same flag drives all three views, so they are always enabled or disabled together.
        if (inputEnabledFlags != 0L) {
            phoneNumberInput.setEnabled(inputsEnabled);
            confirmationInput.setEnabled(inputsEnabled);
            nextButton.setEnabled(inputsEnabled);
        }
        if ((0xa10L & flags) != 0L) {
            TextBindingAdapter.setText(phoneNumberInput, msisdnText);
        }
        if ((flags & 0xa40L) != 0L) {
            DataBindingAdapters.setFocusRequested(phoneNumberInput, msisdnFocus);
        }
        if ((0xa01L & flags) != 0L) {
            TextBindingAdapter.setText(confirmationInput, providerText);
        }
        if ((flags & 0xa20L) != 0L) {
            DataBindingAdapters.setFocusRequested(confirmationInput, providerFocus);
        }
        if (nextButtonFlags != 0L) {
            // nextButton shows the progress state computed above; it is the same button that
            // carries cancelClickListener.
            DataBindingAdapters.setLoading(nextButton, showProgress);
        }
    }
}
