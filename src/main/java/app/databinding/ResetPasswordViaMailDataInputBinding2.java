/*
 * Binds a reset-password-by-mail form to its view model: two text inputs with their layouts, a
 * hint text, a submit button and a clickable description text. Changes in the view model's
 * observed values set bits in one dirty mask through onFieldChange. executeBindings later reads
 * that mask, re-reads only the affected values and pushes them into the views. The two inverse
 * listeners carry typed text the other way, into each field's text holder. The constructor,
 * setViewModel and invalidateAll all end in requestRebind, so views change on the next binding
 * pass rather than at once.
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
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputLayout;

import de.talvovio.fraenk.R;
import de.talvovio.fraenk.features.resetpassword.mail.ResetPasswordViaMailDataInputViewModel;
import de.talvovio.fraenk.shared.utils.ViewUtilityKt;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;
import de.talvovio.fraenk.shared.widgets.IconButton;
import adapters.TextBindingAdapter;
import observable.CouponCodeObservable;
import observable.ObservableValue;
import validation.CouponValidationState;
import fields.FieldState;

/**
 * Concrete binding for this layout. The superclass holds the view fields and viewModel, while this
 * class tracks which bound values are stale and applies them.
 */
public final class ResetPasswordViaMailDataInputBinding2 extends ResetPasswordViaMailDataInputBinding {
    // Indices of views that are only looked up, not bound.
    public static final SparseIntArray viewIdIndex = new SparseIntArray();
    /**
     * Created on the first pass that has a view model and reused after that. Each pass with bit
     * 0x80 or 0x100 points both listeners at the current view model.
     */
    public NavigateToSmsClickListener navigateToSmsListener;
    public SubmitClickListener submitListener;
    // Writes the edited first input back into the view model.
    public InverseBindingListener firstInputWatcher = new InverseBindingListener() {

        @Override
        public final void onChange() {
            // emailInput is paired with the customer number field, both here and in
            // executeBindings.
            String text = TextBindingAdapter.getText(ResetPasswordViaMailDataInputBinding2.this.emailInput);
            ResetPasswordViaMailDataInputViewModel resetPasswordViaMailDataInputViewModel = ResetPasswordViaMailDataInputBinding2.this.viewModel;
            boolean hasValue = true;
            // With no view model, no field or no text holder, the typed text is dropped without
            // error.
            if (resetPasswordViaMailDataInputViewModel != null) {
                FieldState fieldState = resetPasswordViaMailDataInputViewModel.getCustomerNumberField();
                if (fieldState != null) {
                    MutableLiveData<String> value = fieldState.text;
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
    // Writes the edited second input back into the view model.
    public InverseBindingListener secondInputWatcher = new InverseBindingListener() {

        @Override
        public final void onChange() {
            // codeInput is paired with the last name field, both here and in executeBindings.
            String text = TextBindingAdapter.getText(ResetPasswordViaMailDataInputBinding2.this.codeInput);
            ResetPasswordViaMailDataInputViewModel resetPasswordViaMailDataInputViewModel = ResetPasswordViaMailDataInputBinding2.this.viewModel;
            boolean hasValue = true;
            if (resetPasswordViaMailDataInputViewModel != null) {
                FieldState fieldState = resetPasswordViaMailDataInputViewModel.getLastNameField();
                if (fieldState != null) {
                    MutableLiveData<String> value = fieldState.text;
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
     * Bit set of pending updates. Every access outside the constructor's first assignment is
     * synchronized on this binding.
     */
    public long dirtyFlags;

    static {
        viewIdIndex.put(R.id.reset_password_data_input_via_mail_steps, 8);
        viewIdIndex.put(R.id.reset_password_data_input_via_mail_description, 9);
        viewIdIndex.put(R.id.reset_password_data_input_via_mail_info, 10);
    }

    public ResetPasswordViaMailDataInputBinding2(DataBindingComponent bindingComponent, View view) {
        // Eleven slots: indices 0 to 7 hold the views passed to the superclass, and 8 to 10 hold
        // the ids in viewIdIndex.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, null, viewIdIndex));
    }

    private ResetPasswordViaMailDataInputBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot order fixes the casts: slot 0 is the root scroll container, 6 the submit button and
        // 7 the description text.
        super(bindingComponent, view, (IconButton) bindings[6], (EditText) bindings[5], (TextInputLayout) bindings[4], (TextView) bindings[1], (EditText) bindings[3], (TextInputLayout) bindings[2], (NestedScrollView) bindings[0], (TextView) bindings[7]);
        this.dirtyFlags = -1;
        // Clearing the tags removes the layout tags that mapBindings used to locate these views.
        this.submitButton.setTag(null);
        this.emailInput.setTag(null);
        this.emailLayout.setTag(null);
        this.emailHint.setTag(null);
        this.codeInput.setTag(null);
        this.codeLayout.setTag(null);
        this.scrollContainer.setTag(null);
        this.descriptionText.setTag(null);
        // Lets this binding be found again from its root view.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Only bit 0x100 is left. Every mask in executeBindings includes it, so the first pass
            // binds every view and attaches the text watchers.
            this.dirtyFlags = 256;
        }
        requestRebind();
    }

    @Override
    public final void setViewModel(ResetPasswordViaMailDataInputViewModel resetPasswordViaMailDataInputViewModel) {
        this.viewModel = resetPasswordViaMailDataInputViewModel;
        synchronized (this) {
            // The OR keeps any pending field bits. Bit 0x80 is in every mask except the 0x100-only
            // one, so all values are re-read and their observers move to the new model's holders.
            this.dirtyFlags |= 128;
        }
        // Notifies observers of this binding that property id 9 changed.
        notifyPropertyChanged(9);
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction until a pass clears the mask, and again after any
            // change marks a bit.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing, which drops earlier bits. This does no harm, since 0x100
            // alone triggers every update.
            this.dirtyFlags = 256;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, and each case sets bit 1
        // << localFieldId. For example, slot 4, the last name validation state, sets 16. A true
        // result makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeFirstStepViewModelLastName((MutableLiveData) object, fieldId);
            case 1:
                return onChangeFirstStepViewModelCustomerNumberValidationState((MutableLiveData) object, fieldId);
            case 2:
                return onChangeFirstStepViewModelCustomerNumberFocusRequested((CouponCodeObservable) object, fieldId);
            case 3:
                return onChangeFirstStepViewModelCustomerNumber((MutableLiveData) object, fieldId);
            case 4:
                return onChangeFirstStepViewModelLastNameValidationState((MutableLiveData) object, fieldId);
            case 5:
                return onChangeFirstStepViewModelLastNameFocusRequested((CouponCodeObservable) object, fieldId);
            case 6:
                return onChangeViewModelIsLoading((ObservableValue) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeFirstStepViewModelLastName(MutableLiveData<String> liveData, int fieldId) {
        // Only fieldId 0, a change of the whole observed object, marks the value dirty. Any other
        // id is reported as no change, and the same test guards each handler below.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeFirstStepViewModelCustomerNumberValidationState(MutableLiveData<CouponValidationState> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeFirstStepViewModelCustomerNumberFocusRequested(CouponCodeObservable couponCodeObservable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeFirstStepViewModelCustomerNumber(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeFirstStepViewModelLastNameValidationState(MutableLiveData<CouponValidationState> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        return true;
    }

    private boolean onChangeFirstStepViewModelLastNameFocusRequested(CouponCodeObservable couponCodeObservable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        return true;
    }

    private boolean onChangeViewModelIsLoading(ObservableValue<Boolean> observableValue, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        return true;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        return false;
    }

    // Flag bits 0x1-0x40 mark observed fields, 0x80 the view model, 0x100 the first binding.
    @Override
    public final void executeBindings() {
        long flags;
        // The mask is copied and cleared under the lock. Changes that arrive while views are being
        // updated set new bits for the next pass instead of being lost.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        ResetPasswordViaMailDataInputViewModel model = viewModel;
        CouponValidationState customerNumberState;
        Boolean customerNumberFocus;
        String customerNumberText;
        NavigateToSmsClickListener navigateListener;
        boolean loading;
        CouponValidationState lastNameState;
        boolean enabled;
        Boolean lastNameFocus;
        String lastNameText;
        SubmitClickListener submitClick;
        // If no bit is set, every local keeps its default and no setter below runs, because each
        // setter is guarded by a nonzero mask test.
        if ((0x1ffL & flags) != 0L) {
            // 0x1b1 combines the last name bits 0x1, 0x10 and 0x20 with 0x80 and 0x100. Example:
            // flags 0x1, after a last name text change, pass this test and 0x181 but not 0x190 or
            // 0x1a0. Only the text is re-read, and only codeInput's text is set at the end.
            if ((flags & 0x1b1L) != 0L) {
                FieldState lastName;
                if (model != null) {
                    lastName = model.getLastNameField();
                } else {
                    lastName = null;
                }
                if ((flags & 0x181L) != 0L) {
                    LiveData lastNameValue;
                    if (lastName != null) {
                        lastNameValue = lastName.text;
                    } else {
                        lastNameValue = null;
                    }
                    // Moves the slot 0 observer to the current text holder. Passing null drops the
                    // old observer, so values of a replaced view model stop marking this binding
                    // dirty.
                    updateLiveDataRegistration(0, lastNameValue);
                    if (lastNameValue != null) {
                        lastNameText = (String) lastNameValue.getValue();
                    } else {
                        lastNameText = null;
                    }
                } else {
                    lastNameText = null;
                }
                if ((flags & 0x190L) != 0L) {
                    LiveData lastNameStateData;
                    if (lastName != null) {
                        lastNameStateData = lastName.validationState;
                    } else {
                        lastNameStateData = null;
                    }
                    updateLiveDataRegistration(4, lastNameStateData);
                    if (lastNameStateData != null) {
                        lastNameState = (CouponValidationState) lastNameStateData.getValue();
                    } else {
                        lastNameState = null;
                    }
                } else {
                    lastNameState = null;
                }
                if ((flags & 0x1a0L) != 0L) {
                    LiveData lastNameFocusData;
                    if (lastName != null) {
                        lastNameFocusData = lastName.focusRequested;
                    } else {
                        lastNameFocusData = null;
                    }
                    updateLiveDataRegistration(5, lastNameFocusData);
                    if (lastNameFocusData != null) {
                        lastNameFocus = (Boolean) lastNameFocusData.getValue();
                    } else {
                        lastNameFocus = null;
                    }
                } else {
                    lastNameFocus = null;
                }
            } else {
                lastNameFocus = null;
                lastNameState = null;
                lastNameText = null;
            }
            // 0x18e covers the customer number bits 0x2, 0x4 and 0x8, plus the view model and
            // first-pass bits.
            if ((0x18eL & flags) != 0L) {
                FieldState customerNumber;
                if (model != null) {
                    customerNumber = model.getCustomerNumberField();
                } else {
                    customerNumber = null;
                }
                if ((flags & 0x182L) != 0L) {
                    LiveData customerNumberStateData;
                    if (customerNumber != null) {
                        customerNumberStateData = customerNumber.validationState;
                    } else {
                        customerNumberStateData = null;
                    }
                    updateLiveDataRegistration(1, customerNumberStateData);
                    if (customerNumberStateData != null) {
                        customerNumberState = (CouponValidationState) customerNumberStateData.getValue();
                    } else {
                        customerNumberState = null;
                    }
                } else {
                    customerNumberState = null;
                }
                if ((flags & 0x184L) != 0L) {
                    LiveData customerNumberFocusData;
                    if (customerNumber != null) {
                        customerNumberFocusData = customerNumber.focusRequested;
                    } else {
                        customerNumberFocusData = null;
                    }
                    updateLiveDataRegistration(2, customerNumberFocusData);
                    if (customerNumberFocusData != null) {
                        customerNumberFocus = (Boolean) customerNumberFocusData.getValue();
                    } else {
                        customerNumberFocus = null;
                    }
                } else {
                    customerNumberFocus = null;
                }
                if ((flags & 0x188L) != 0L) {
                    LiveData customerNumberValue;
                    if (customerNumber != null) {
                        customerNumberValue = customerNumber.text;
                    } else {
                        customerNumberValue = null;
                    }
                    updateLiveDataRegistration(3, customerNumberValue);
                    if (customerNumberValue != null) {
                        customerNumberText = (String) customerNumberValue.getValue();
                    } else {
                        customerNumberText = null;
                    }
                } else {
                    customerNumberText = null;
                }
            } else {
                customerNumberState = null;
                customerNumberFocus = null;
                customerNumberText = null;
            }
            // Runs only when the view model changed or on the first pass. With a null model both
            // listeners are null, which clears the click handlers set further down.
            if ((flags & 0x180L) != 0L && model != null) {
                navigateListener = navigateToSmsListener;
                if (navigateListener == null) {
                    navigateListener = new NavigateToSmsClickListener();
                    navigateToSmsListener = navigateListener;
                }
                navigateListener.viewModel = model;
                submitClick = submitListener;
                if (submitClick == null) {
                    submitClick = new SubmitClickListener();
                    submitListener = submitClick;
                }
                submitClick.viewModel = model;
            } else {
                navigateListener = null;
                submitClick = null;
            }
            if ((flags & 0x1c0L) != 0L) {
                ObservableValue<Boolean> isLoading;
                if (model != null) {
                    isLoading = model.isLoading();
                } else {
                    isLoading = null;
                }
                updateLiveDataRegistration(6, isLoading);
                // safeUnbox turns a missing or null value into false. If the loading value holds
                // true, loading is true and enabled is false, locking both inputs and the button.
                // A null value gives loading false and enabled true.
                loading = ViewDataBinding.safeUnbox(isLoading != null ? isLoading.getValue() : null);
                enabled = ViewDataBinding.safeUnbox(!loading);
            } else {
                loading = false;
                enabled = false;
            }
        } else {
            loading = false;
            lastNameText = null;
            lastNameFocus = null;
            lastNameState = null;
            customerNumberState = null;
            customerNumberFocus = null;
            enabled = false;
            submitClick = null;
            customerNumberText = null;
            navigateListener = null;
        }
        // Runs when the loading value changed, the model changed, or on the first pass.
        if ((0x1c0L & flags) != 0L) {
            this.submitButton.setEnabled(enabled);
            DataBindingAdapters.setLoading(this.submitButton, loading);
            emailInput.setEnabled(enabled);
            codeInput.setEnabled(enabled);
        }
        if ((0x180L & flags) != 0L) {
            this.submitButton.setOnClickListener(submitClick);
            descriptionText.setOnClickListener(navigateListener);
        }
        if ((0x188L & flags) != 0L) {
            TextBindingAdapter.setText(emailInput, customerNumberText);
        }
        if ((0x184L & flags) != 0L) {
            DataBindingAdapters.setFocusRequested(emailInput, customerNumberFocus);
        }
        if ((0x100L & flags) != 0L) {
            // Watchers are attached only on the first pass. They read viewModel each time the text
            // changes, so a later setViewModel does not need to reattach them.
            TextBindingAdapter.setTextWatcher(emailInput, firstInputWatcher);
            DataBindingAdapters.refreshMarkedText(emailHint);
            TextBindingAdapter.setTextWatcher(codeInput, secondInputWatcher);
        }
        // The validation state of each field goes to its TextInputLayout, not to the EditText
        // itself.
        if ((flags & 0x182L) != 0L) {
            DataBindingAdapters.setInputLayoutState(emailLayout, customerNumberState);
        }
        if ((0x181L & flags) != 0L) {
            TextBindingAdapter.setText(codeInput, lastNameText);
        }
        if ((flags & 0x1a0L) != 0L) {
            DataBindingAdapters.setFocusRequested(codeInput, lastNameFocus);
        }
        if ((flags & 0x190L) != 0L) {
            DataBindingAdapters.setInputLayoutState(codeLayout, lastNameState);
        }
    }

    public static final class SubmitClickListener implements View.OnClickListener {
        public ResetPasswordViaMailDataInputViewModel viewModel;

        @Override
        public final void onClick(View view) {
            // viewModel is assigned in executeBindings before this listener is set on
            // submitButton. The clicked view is passed through to the view model.
            viewModel.requestOneTimeAuthorization(view);
        }
    }

    public static final class NavigateToSmsClickListener implements View.OnClickListener {
        public ResetPasswordViaMailDataInputViewModel viewModel;

        // Switches to the reset flow via SMS.
        @Override
        public final void onClick(View view) {
            // Navigation starts from the clicked view, with both trailing arguments null. The
            // viewModel field is not read here.
            ViewUtilityKt.navigateWithOptions(view, R.id.action_resetPasswordViaMailFirstStep_to_ResetViaSms, null, null);
        }
    }
}
