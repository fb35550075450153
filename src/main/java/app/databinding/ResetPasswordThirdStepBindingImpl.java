/*
 * Binds the new-password step of a password reset to an AbstractResetPasswordThirdStepViewModel: a
 * password input with its layout, a rules view that checks the typed text, an error text and a
 * next button. The password field's text flows both ways, out to the input and the rules view and
 * back through passwordTextWatcher. The field's validation state, text and focus request, and the
 * view model's loading flag, are observed in slots 0 to 3, each owning one dirty bit. A
 * next-button click validates first and then either submits or tracks why the password failed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputLayout;

import de.talvovio.fraenk.R;
import de.talvovio.fraenk.features.changepassword.InputRulesLiveValidationView;
import de.talvovio.fraenk.features.resetpassword.AbstractResetPasswordThirdStepViewModel;
import de.talvovio.fraenk.features.resetpassword.NewPasswordFailReason;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;
import de.talvovio.fraenk.shared.widgets.IconButton;

import adapters.TextBindingAdapter;
import callback.ClickCallback;
import androidx.lifecycle.LiveData;
import observable.ObservableValue;
import fields.FieldState;
import validation.CouponValidationState;

public final class ResetPasswordThirdStepBindingImpl extends ResetPasswordThirdStepBinding implements ClickCallback.ClickHandler {

    /**
     * Slots 6 and 7 of the eight-slot bindings array are only looked up, not bound.
     */
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    /**
     * Id 1, attached to nextButton on the first pass.
     */
    public final ClickCallback clickListener;
    public InverseBindingListener passwordTextWatcher;
    public long mDirtyFlags;

    static {
        VIEW_ID_MAP.put(R.id.reset_password_third_step_steps, 6);
        VIEW_ID_MAP.put(R.id.reset_password_third_step_description, 7);
    }

    public ResetPasswordThirdStepBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, null, VIEW_ID_MAP));
    }

    private ResetPasswordThirdStepBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {

        super(bindingComponent, view,

                (IconButton) bindings[5],
                (TextView) bindings[1],
                (InputRulesLiveValidationView) bindings[4],
                (TextInputLayout) bindings[2],
                (NestedScrollView) bindings[0],
                (EditText) bindings[3]);

        // Writes the edited password text back into the view model.
        this.passwordTextWatcher = new InverseBindingListener() {

            @Override
            public final void onChange() {
                // Reads the current input text and stores it in the password field's text; with no
                // view model, no field or no text liveData, the edit is dropped.
                String string = TextBindingAdapter.getText(ResetPasswordThirdStepBindingImpl.this.passwordInput);
                AbstractResetPasswordThirdStepViewModel abstractResetPasswordThirdStepViewModel = ResetPasswordThirdStepBindingImpl.this.viewModel;
                if (abstractResetPasswordThirdStepViewModel != null) {

                    FieldState fieldState = abstractResetPasswordThirdStepViewModel.getPassword();
                    if (fieldState != null) {
                        MutableLiveData<String> liveData = fieldState.text;
                        if (liveData != null) {
                            liveData.setValue(string);
                        }
                    }
                }
            }
        };

        // Every bit stays dirty during construction; it is narrowed to 0x20 below.
        this.mDirtyFlags = -1L;
        nextButton.setTag(null);
        errorText.setTag(null);
        rulesView.setTag(null);
        passwordLayout.setTag(null);
        scrollView.setTag(null);
        passwordInput.setTag(null);
        view.setTag(R.id.dataBinding, this);

        this.clickListener = new ClickCallback(this, 1);
        synchronized (this) {
            // 0x20 requests the initial full rebind.
            this.mDirtyFlags = 0x20L;
        }
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long l;
        synchronized(this) {
            // Copying and clearing under the lock means a change arriving mid-pass sets a fresh
            // bit and triggers another pass.
            l = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        AbstractResetPasswordThirdStepViewModel abstractResetPasswordThirdStepViewModel = this.viewModel;
        boolean enabled = false;
        boolean loading;
        CouponValidationState validationState;
        String value;
        Boolean valid;
        // 0x3f covers the four observed bits 0x1 to 0x8, the view model bit 0x10 and the
        // first-pass bit 0x20; if none is set, every value keeps its default.
        if ((0x3fL & l) != 0L) {
            // 0x38 is the loading bit 0x8 plus 0x10 and 0x20.
            if ((l & 0x38L) != 0L) {
                ObservableValue<Boolean> liveData;
                if (abstractResetPasswordThirdStepViewModel != null) {
                    liveData = abstractResetPasswordThirdStepViewModel.getLoading();
                } else {
                    liveData = null;
                }
                // Slot 3 observes the loading value, and its changes come back through
                // onFieldChange case 3 as bit 0x8.
                this.updateLiveDataRegistration(3, liveData);
                loading = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
                enabled = ViewDataBinding.safeUnbox(!loading);
            } else {
                loading = false;
                enabled = false;
            }

            // 0x37 covers the field bits 0x1, 0x2 and 0x4 plus 0x10 and 0x20, so getPassword is
            // called once for the three reads below.
            if ((l & 0x37L) != 0L) {
                FieldState field;

                if (abstractResetPasswordThirdStepViewModel != null) {
                    field = abstractResetPasswordThirdStepViewModel.getPassword();
                } else {
                    field = null;
                }

                if ((l & 0x31L) != 0L) {
                    MutableLiveData<CouponValidationState> liveData2;
                    if (field != null) {
                        liveData2 = field.validationState;
                    } else {
                        liveData2 = null;
                    }
                    // Slots 0, 1 and 2 hold the field's validation state, text and focus request;
                    // passing null when the field is missing drops the previous registration.
                    this.updateLiveDataRegistration(0, liveData2);

                    if (liveData2 != null) {
                        validationState = liveData2.getValue();
                    } else {
                        validationState = null;
                    }
                } else {
                    validationState = null;
                }

                if ((l & 0x32L) != 0L) {
                    MutableLiveData<String> liveData3;
                    if (field != null) {
                        liveData3 = field.text;
                    } else {
                        liveData3 = null;
                    }

                    this.updateLiveDataRegistration(1, liveData3);

                    if (liveData3 != null) {
                        value = liveData3.getValue();
                    } else {
                        value = null;
                    }
                } else {
                    value = null;
                }

                if ((l & 0x34L) != 0L) {
                    LiveData<Boolean> liveData4;
                    if (field != null) {
                        liveData4 = field.focusRequested;
                    } else {
                        liveData4 = null;
                    }

                    this.updateLiveDataRegistration(2, liveData4);

                    if (liveData4 != null) {
                        // Holds the focus request value, which is passed to setFocusRequested
                        // below.
                        valid = liveData4.getValue();
                    } else {
                        valid = null;
                    }
                } else {
                    valid = null;
                }
            } else {
                value = null;
                validationState = null;
                valid = null;
            }
        } else {
            loading = false;
            validationState = null;
            valid = null;
            value = null;
        }

        // Example: loading true makes enabled false, so the button shows its loading state and
        // both button and input are disabled; loading false reverses both.
        if ((l & 0x38L) != 0L) {
            this.nextButton.setEnabled(enabled);
            DataBindingAdapters.setLoading(this.nextButton, loading);
            this.passwordInput.setEnabled(enabled);
        }

        // First pass only: attaches the click listener, refreshes the error text, sets the rules
        // view to PASSWORD and attaches the text watcher.
        if ((l & 0x20L) != 0L) {
            this.nextButton.setOnClickListener(this.clickListener);
            DataBindingAdapters.refreshMarkedText(this.errorText);
            this.rulesView.setType(InputRulesLiveValidationView.Type.PASSWORD);
            TextBindingAdapter.setTextWatcher(this.passwordInput, this.passwordTextWatcher);
        }

        if ((l & 0x32L) != 0L) {
            // The rules view gets the same text as the input, so its checks follow every change of
            // the field.
            this.rulesView.setPassword(value);
            TextBindingAdapter.setText(this.passwordInput, value);
        }

        if ((l & 0x31L) != 0L) {
            DataBindingAdapters.setInputLayoutState(this.passwordLayout, validationState);
        }

        if ((l & 0x34L) != 0L) {
            DataBindingAdapters.setFocusRequested(this.passwordInput, valid);
        }
    }

    @Override
    public final void invalidateAll() {

        synchronized(this) {
            this.mDirtyFlags = 0x20L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {

        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, int fieldId) {
        // Slot k sets bit 1 << k, and only for fieldId 0; for example, slot 3, the loading value,
        // sets 8.
        switch (localFieldId) {
            case 0: {
                MutableLiveData<?> liveData4 = (MutableLiveData<?>) object;

                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 1L;
                    }
                    return true;
                }
                return false;
            }
            case 1: {
                MutableLiveData<?> liveData3 = (MutableLiveData<?>) object;

                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 2L;
                    }
                    return true;
                }
                return false;
            }
            case 2: {
                LiveData liveData2 = (LiveData) object;

                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 4L;
                    }
                    return true;
                }
                return false;
            }
            case 3: {
                ObservableValue<?> liveData = (ObservableValue<?>) object;

                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 8L;
                    }
                    return true;
                }
                return false;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object object) {
        return false;
    }

    @Override
    public final void onClick(final int localFieldId, View view) {
        AbstractResetPasswordThirdStepViewModel abstractResetPasswordThirdStepViewModel = this.viewModel;
        if (abstractResetPasswordThirdStepViewModel != null) {

            // Submits only when the validator passes; otherwise a failure reason is chosen and
            // tracked, and nothing is submitted.
            if (abstractResetPasswordThirdStepViewModel.getValidator().validate()) {
                abstractResetPasswordThirdStepViewModel.onSubmitClicked(view);
            } else {
                String value = abstractResetPasswordThirdStepViewModel.getPassword().getValue();
                NewPasswordFailReason newPasswordFailReason = NewPasswordFailReason.SYNTAX_ERROR;
                // A null password counts as length 12 here and as 32 in the next check, so it
                // passes both length tests and stays SYNTAX_ERROR. Example: 8 characters give
                // TOO_SHORT, 40 give TOO_LONG, and 20 that failed validation give SYNTAX_ERROR.
                if ((value != null ? value.length() : 12) < 12) {
                    newPasswordFailReason = NewPasswordFailReason.TOO_SHORT;
                } else {
                    String value1 = abstractResetPasswordThirdStepViewModel.getPassword().getValue();
                    if ((value1 != null ? value1.length() : 32) > 32) {
                        newPasswordFailReason = NewPasswordFailReason.TOO_LONG;
                    }
                }
                abstractResetPasswordThirdStepViewModel.getResetPasswordTracking().trackFailure(newPasswordFailReason);
            }
        }
    }

    @Override
    public final void setViewModel(AbstractResetPasswordThirdStepViewModel abstractResetPasswordThirdStepViewModel) {
        this.viewModel = abstractResetPasswordThirdStepViewModel;

        synchronized (this){
            // 0x10 is part of every mask in executeBindings, so a new view model re-reads and
            // re-registers all four observed values.
            this.mDirtyFlags |= 0x10L;
        }

        this.notifyPropertyChanged(9);
        this.requestRebind();
    }
}
