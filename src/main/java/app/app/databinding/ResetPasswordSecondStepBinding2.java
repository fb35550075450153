package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import callback.ClickCallback;
import de.talvovio.fraenk.R;
import de.talvovio.fraenk.features.resetpassword.ConfirmationCodeEditText;
import de.talvovio.fraenk.features.resetpassword.ResetPasswordSecondStepViewModel;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;
import de.talvovio.fraenk.shared.widgets.IconButton;
import fields.FieldState;
import observable.CouponCodeObservable;
import observable.ObservableValue;
import adapters.TextBindingAdapter;
import adapters.ViewBindingAdapters;

public final class ResetPasswordSecondStepBinding2 extends ResetPasswordSecondStepBinding implements ClickCallback.ClickHandler {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Writes the edited confirmation code back into the view model
    public InverseBindingListener newPasswordWatcher = new InverseBindingListener() {
        @Override
        public final void onChange() {
            String callbackArg = TextBindingAdapter.getTextString(ResetPasswordSecondStepBinding2.this.codeInput);
            ResetPasswordSecondStepViewModel viewModel = ResetPasswordSecondStepBinding2.this.viewModel;
            if (viewModel != null) {
                FieldState viewModelConfirmationCode = viewModel.getConfirmationCode();
                if (viewModelConfirmationCode != null) {
                    androidx.lifecycle.MutableLiveData viewModelConfirmationCodeText = viewModelConfirmationCode.text;
                    if (viewModelConfirmationCodeText != null) {
                        viewModelConfirmationCodeText.setValue(callbackArg);
                    }
                }
            }
        }
    };
    // Writes the edited footer text back into the view model
    public InverseBindingListener repeatPasswordWatcher = new InverseBindingListener() {
        @Override
        public final void onChange() {
            String callbackArg = TextBindingAdapter.getTextString(ResetPasswordSecondStepBinding2.this.footerText);
            ResetPasswordSecondStepViewModel viewModel = ResetPasswordSecondStepBinding2.this.viewModel;
            if (viewModel != null) {
                ObservableValue<String> viewModelTimerText = viewModel.getTimerText();
                if (viewModelTimerText != null) {
                    viewModelTimerText.setValue(callbackArg);
                }
            }
        }
    };
    // Bits 0-5: observed values, bit 6: viewModel, bit 7: initial binding
    public long mDirtyFlags = -1L;
    public final ClickCallback mCallback2;
    public final ClickCallback mCallback3;

    static {
        sViewsWithIds.put(R.id.reset_password_second_step_steps, 6);
        sViewsWithIds.put(R.id.reset_password_second_step_description, 7);
        sViewsWithIds.put(R.id.reset_password_missed_confirmation_code, 8);
    }

    public ResetPasswordSecondStepBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private ResetPasswordSecondStepBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(
                bindingComponent,
                root,
                (TextView) bindings[5],
                (IconButton) bindings[3],
                (ConfirmationCodeEditText) bindings[2],
                (TextView) bindings[1],
                (NestedScrollView) bindings[0],
                (TextView) bindings[4]);
        this.titleText.setTag(null);
        this.submitButton.setTag(null);
        this.codeInput.setTag(null);
        this.descriptionText.setTag(null);
        this.scrollView.setTag(null);
        this.footerText.setTag(null);
        root.setTag(R.id.dataBinding, this);

        this.mCallback2 = new ClickCallback(this, 2);
        this.mCallback3 = new ClickCallback(this, 1);
        synchronized (this) {
            this.mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        switch (localFieldId) {
            case 0: {
                ObservableValue value = (ObservableValue) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x1L;
                        changed = true;
                    }
                }
                return changed;
            }
            case 1: {
                ObservableValue value = (ObservableValue) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x2L;
                        changed = true;
                    }
                }
                return changed;
            }
            case 2: {
                androidx.lifecycle.MutableLiveData value = (androidx.lifecycle.MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x4L;
                        changed = true;
                    }
                }
                return changed;
            }
            case 3: {
                CouponCodeObservable value = (CouponCodeObservable) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x8L;
                        changed = true;
                    }
                }
                return changed;
            }
            case 4: {
                ObservableValue value = (ObservableValue) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x10L;
                        changed = true;
                    }
                }
                return changed;
            }
            case 5: {
                ObservableValue value = (ObservableValue) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x20L;
                        changed = true;
                    }
                }
                return changed;
            }
        }
        return false;
    }

    @Override
    public final void setViewModel(ResetPasswordSecondStepViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ResetPasswordSecondStepViewModel viewModel = this.viewModel;
        String viewModelTimerTextValue;
        String viewModelConfirmationCodeText;
        Boolean viewModelConfirmationCodeFocus;
        boolean viewModelIsTimerActiveValue;
        boolean viewModelIsResendEnabledValue;
        boolean viewModelIsVerifyingValue;
        boolean inputEnabled;

        if ((dirtyFlags & 0xffL) != 0) {
            if ((dirtyFlags & 0xc1L) != 0) {
                ObservableValue<String> viewModelTimerText;
                if (viewModel != null) {
                    viewModelTimerText = viewModel.getTimerText();
                } else {
                    viewModelTimerText = null;
                }
                updateLiveDataRegistration(0, viewModelTimerText);
                if (viewModelTimerText != null) {
                    viewModelTimerTextValue = viewModelTimerText.getValue();
                } else {
                    viewModelTimerTextValue = null;
                }
            } else {
                viewModelTimerTextValue = null;
            }
            if ((dirtyFlags & 0xccL) != 0) {
                FieldState viewModelConfirmationCode;
                if (viewModel != null) {
                    viewModelConfirmationCode = viewModel.getConfirmationCode();
                } else {
                    viewModelConfirmationCode = null;
                }
                if ((dirtyFlags & 0xc4L) != 0) {
                    LiveData viewModelConfirmationCodeTextData;
                    if (viewModelConfirmationCode != null) {
                        viewModelConfirmationCodeTextData = viewModelConfirmationCode.text;
                    } else {
                        viewModelConfirmationCodeTextData = null;
                    }
                    updateLiveDataRegistration(2, viewModelConfirmationCodeTextData);
                    if (viewModelConfirmationCodeTextData != null) {
                        viewModelConfirmationCodeText = (String) viewModelConfirmationCodeTextData.getValue();
                    } else {
                        viewModelConfirmationCodeText = null;
                    }
                } else {
                    viewModelConfirmationCodeText = null;
                }
                if ((dirtyFlags & 0xc8L) != 0) {
                    LiveData viewModelConfirmationCodeFocusData;
                    if (viewModelConfirmationCode != null) {
                        viewModelConfirmationCodeFocusData = viewModelConfirmationCode.focusRequested;
                    } else {
                        viewModelConfirmationCodeFocusData = null;
                    }
                    updateLiveDataRegistration(3, viewModelConfirmationCodeFocusData);
                    if (viewModelConfirmationCodeFocusData != null) {
                        viewModelConfirmationCodeFocus = (Boolean) viewModelConfirmationCodeFocusData.getValue();
                    } else {
                        viewModelConfirmationCodeFocus = null;
                    }
                } else {
                    viewModelConfirmationCodeFocus = null;
                }
            } else {
                viewModelConfirmationCodeText = null;
                viewModelConfirmationCodeFocus = null;
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                ObservableValue<Boolean> viewModelIsTimerActive;
                if (viewModel != null) {
                    viewModelIsTimerActive = viewModel.isTimerActive();
                } else {
                    viewModelIsTimerActive = null;
                }
                updateLiveDataRegistration(1, viewModelIsTimerActive);
                viewModelIsTimerActiveValue = ViewDataBinding.safeUnbox(
                        viewModelIsTimerActive != null ? viewModelIsTimerActive.getValue() : null);
            } else {
                viewModelIsTimerActiveValue = false;
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                ObservableValue<Boolean> viewModelIsResendEnabled;
                if (viewModel != null) {
                    viewModelIsResendEnabled = viewModel.isResendEnabled();
                } else {
                    viewModelIsResendEnabled = null;
                }
                updateLiveDataRegistration(4, viewModelIsResendEnabled);
                viewModelIsResendEnabledValue = ViewDataBinding.safeUnbox(
                        viewModelIsResendEnabled != null ? viewModelIsResendEnabled.getValue() : null);
            } else {
                viewModelIsResendEnabledValue = false;
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                ObservableValue<Boolean> viewModelIsVerifying;
                if (viewModel != null) {
                    viewModelIsVerifying = viewModel.isVerifying();
                } else {
                    viewModelIsVerifying = null;
                }
                updateLiveDataRegistration(5, viewModelIsVerifying);
                viewModelIsVerifyingValue = ViewDataBinding.safeUnbox(
                        viewModelIsVerifying != null ? viewModelIsVerifying.getValue() : null);
                inputEnabled = ViewDataBinding.safeUnbox(!viewModelIsVerifyingValue);
            } else {
                viewModelIsVerifyingValue = false;
                inputEnabled = false;
            }
        } else {
            viewModelIsVerifyingValue = false;
            viewModelTimerTextValue = null;
            viewModelConfirmationCodeText = null;
            viewModelConfirmationCodeFocus = null;
            viewModelIsResendEnabledValue = false;
            inputEnabled = false;
            viewModelIsTimerActiveValue = false;
        }
        if ((dirtyFlags & 0x80L) != 0) {
            this.titleText.setOnClickListener(this.mCallback2);
            this.submitButton.setOnClickListener(this.mCallback3);
            TextBindingAdapter.setTextWatcher(this.codeInput, newPasswordWatcher);
            DataBindingAdapters.refreshMarkedText(this.descriptionText);
            TextBindingAdapter.setTextWatcher(this.footerText, repeatPasswordWatcher);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            ViewBindingAdapters.setVisible(viewModelIsResendEnabledValue, this.titleText);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            this.submitButton.setEnabled(inputEnabled);
            DataBindingAdapters.setLoading(this.submitButton, viewModelIsVerifyingValue);
            this.codeInput.setEnabled(inputEnabled);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            TextBindingAdapter.setText(this.codeInput, viewModelConfirmationCodeText);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            DataBindingAdapters.setFocusRequested(this.codeInput, viewModelConfirmationCodeFocus);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextBindingAdapter.setText(this.footerText, viewModelTimerTextValue);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            ViewBindingAdapters.setVisible(viewModelIsTimerActiveValue, this.footerText);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                ResetPasswordSecondStepViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.validateConfirmationCode();
                }
                break;
            }
            case 2: {
                ResetPasswordSecondStepViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.getViewActions().setValue(ResetPasswordSecondStepViewModel.ViewAction.NavigateBack.INSTANCE);
                }
                break;
            }
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

}
