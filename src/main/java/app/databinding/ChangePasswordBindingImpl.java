/*
 * Keeps the change-password screen's views and a ChangePasswordViewModel in step in both
 * directions. executeBindings reads each view-model LiveData and registers it under a local id
 * from 0 to 8. When one of them reports a change, onFieldChange sets that id's dirty bit and the
 * library schedules another pass, which re-reads only the values whose bits are set and pushes
 * them into the views. In the other direction, three text watchers copy typed text back into the
 * view model, and submit clicks reach changePassword through onClick. dirtyFlags is shared by
 * these paths and guarded by synchronized(this).
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputLayout;

import de.talvovio.fraenk.R;
import de.talvovio.fraenk.features.changepassword.ChangePasswordViewModel;
import de.talvovio.fraenk.features.changepassword.InputRulesLiveValidationView;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;
import de.talvovio.fraenk.shared.widgets.IconButton;
import adapters.ViewBindingAdapters;
import adapters.TextBindingAdapter;
import callback.ClickCallback;
import observable.ObservableValue;
import observable.ObservableValue2;
import observable.CouponCodeObservable;
import fields.FieldState;
import validation.CouponValidationState;

/**
 * Layout of dirtyFlags: 0x1 through 0x100 each belong to one observed value (local ids 0–8, bit 1
 * << id), 0x200 marks a newly set view model, and 0x400 forces a full pass that also attaches the
 * listeners.
 */
public final class ChangePasswordBindingImpl extends ChangePasswordBinding implements ClickCallback.ClickHandler {

    public static final SparseIntArray sViewsWithIds;

    static {
        // Slot 10 of the bindings array is filled by looking up this view id, not by a layout tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.change_password_description, 10);
    }

    /**
     * Starts with every bit set; the constructor then narrows it to the full-refresh bit 0x400.
     */
    public long dirtyFlags = -1L;
    /**
     * Copies the new-password field's text into viewModel.getNewPassword().text. If the view
     * model, its FieldState or that LiveData is null, the edit is dropped. Writing the LiveData
     * reports local id 5, so the next pass writes the same text back into the field.
     */
    public InverseBindingListener passwordAttrChanged = new InverseBindingListener() {
        @Override
        public final void onChange() {
            String textString = TextBindingAdapter.getTextString(ChangePasswordBindingImpl.this.newPasswordField);
            ChangePasswordViewModel viewModel = ChangePasswordBindingImpl.this.viewModel;
            boolean viewModelNotNull = (viewModel != null);
            if (viewModelNotNull) {
                FieldState newPassword = viewModel.getNewPassword();
                boolean newPasswordNotNull = (newPassword != null);
                if (newPasswordNotNull) {
                    MutableLiveData text = newPassword.text;
                    boolean textNotNull = (text != null);
                    if (textNotNull) {
                        // MutableLiveData.setValue requires the main thread, so this listener may
                        // only be triggered by UI-thread text changes.
                        text.setValue(textString);
                    }
                }
            }
        }
    };
    /**
     * Copies the repeat-password field's text into viewModel.getOldPassword().text.
     * executeBindings reads that same LiveData back into repeatPasswordField under local id 2.
     */
    public InverseBindingListener confirmPasswordAttrChanged = new InverseBindingListener() {
        @Override
        public final void onChange() {
            String textString = TextBindingAdapter.getTextString(ChangePasswordBindingImpl.this.repeatPasswordField);
            ChangePasswordViewModel viewModel = ChangePasswordBindingImpl.this.viewModel;
            boolean viewModelNotNull = (viewModel != null);
            if (viewModelNotNull) {
                FieldState oldPassword = viewModel.getOldPassword();
                boolean oldPasswordNotNull = (oldPassword != null);
                if (oldPasswordNotNull) {
                    MutableLiveData text = oldPassword.text;
                    boolean textNotNull = (text != null);
                    if (textNotNull) {
                        text.setValue(textString);
                    }
                }
            }
        }
    };
    /**
     * Copies subtitleText's text into the view model's username value. Under 0x640,
     * executeBindings writes that value back into subtitleText and liveValidationView and uses it
     * for title and subtitle visibility.
     */
    public InverseBindingListener userNameAttrChanged = new InverseBindingListener() {
        @Override
        public final void onChange() {
            String textString = TextBindingAdapter.getTextString(ChangePasswordBindingImpl.this.subtitleText);
            ChangePasswordViewModel viewModel = ChangePasswordBindingImpl.this.viewModel;
            boolean viewModelNotNull = (viewModel != null);
            if (viewModelNotNull) {
                ObservableValue<String> username = viewModel.getUsername();
                boolean usernameNotNull = (username != null);
                if (usernameNotNull) {
                    username.setValue(textString);
                }
            }
        }
    };
    /**
     * Built with this binding as its ClickHandler and id 1, and attached to submitButton only
     * during a full-refresh pass.
     */
    public final ClickCallback callbackHandler;

    public ChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated layout and fills an 11-slot array: slots 0–9 hold the
        // tagged views, and slot 10 holds the view listed in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private ChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast fixes which layout slot becomes which superclass field, so the order here must
        // match ChangePasswordBinding's constructor parameters.
        super(bindingComponent, root, (EditText) bindings[6], (EditText) bindings[4],
                (TextView) bindings[8], (TextInputLayout) bindings[5], (TextInputLayout) bindings[3],
                (InputRulesLiveValidationView) bindings[7],
                (LinearLayout) bindings[0], (IconButton) bindings[9],
                (TextView) bindings[1], (TextView) bindings[2]);
        TextView descriptionView = (TextView) bindings[10];
        // Clears the layout tags that mapBindings used to locate these views.
        newPasswordField.setTag(null);
        repeatPasswordField.setTag(null);
        requirementsView.setTag(null);
        newPasswordLayout.setTag(null);
        repeatPasswordLayout.setTag(null);
        liveValidationView.setTag(null);
        submitContainer.setTag(null);
        submitButton.setTag(null);
        titleText.setTag(null);
        subtitleText.setTag(null);
        // Lets DataBindingUtil.getBinding(root) return this instance.
        root.setTag(R.id.dataBinding, this);
        this.callbackHandler = new ClickCallback(this, 1);
        synchronized (this) {
            // Only the full-refresh bit is needed: every mask in executeBindings includes 0x400,
            // so the first pass reads every value and attaches the watchers and the click
            // listener.
            dirtyFlags = 0x400L;
        }
        // Schedules the first executeBindings instead of running it inside the constructor.
        requestRebind();
    }

    @Override
    public final void onClick(int viewId, View view) {
        ChangePasswordViewModel viewModel = this.viewModel;
        boolean viewModelNotNull = (viewModel != null);
        if (viewModelNotNull) {
            viewModel.changePassword(view);
        }
    }

    /**
     * @return true if the binder has pending bindings.
     */
    @Override
    public final boolean hasPendingBindings() {
        // Any set bit counts as pending, including the ones onFieldChange adds between passes.
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces the flags instead of ORing them in. 0x400 alone is enough because every
            // mask contains it, so the next pass re-reads everything and reattaches the listeners.
            dirtyFlags = 0x400L;
        }
        requestRebind();
    }

    /**
     * Evaluates all pending bindings, if any.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Takes and clears the flags under the lock. A change reported while this pass runs then
        // sets a fresh bit and leads to another pass instead of being wiped out.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // A single read, so the whole pass works against one view model even if setViewModel runs
        // meanwhile.
        final ChangePasswordViewModel viewModel = this.viewModel;
        // These defaults stand in for values not re-read in this pass. Each view write below uses
        // the same mask as the read that fills its value, so a default never reaches a view.
        boolean isSubmitting = false;
        boolean textBooleanTransformed = false;
        String errorMessageError = null;
        boolean errorMessageNullTransformed = false;
        String usernameString = null;
        boolean usernameNotNull = false;
        Boolean newPasswordFocusRequested = null;
        String newPasswordText = null;
        CouponValidationState newPasswordValidationState = null;
        String oldPasswordText = null;
        Boolean oldPasswordFocusRequested = null;

        // 0x7FF covers all eleven bits; a pass with no bits set touches no view.
        if ((dirtyFlags & 0x7FFL) != 0L) {

            // read isSubmitting
            if ((dirtyFlags & 0x601L) != 0L) {
                ObservableValue<Boolean> isSubmittingValue = null;
                if (viewModel != null) {
                    isSubmittingValue = viewModel.isSubmitting();
                }
                // Moves local id 0 onto whatever LiveData the current view model returns, dropping
                // the previous registration, or unregisters it when that is null. safeUnbox then
                // turns a missing value into false.
                updateLiveDataRegistration(0, isSubmittingValue);
                isSubmitting = ViewDataBinding.safeUnbox(isSubmittingValue != null ? isSubmittingValue.getValue() : null);
            }
            // read canSubmit
            if ((dirtyFlags & 0x602L) != 0L) {
                ObservableValue2 canSubmit = null;
                if (viewModel != null) {
                    canSubmit = viewModel.getCanSubmit();
                }
                updateLiveDataRegistration(1, canSubmit);
                Boolean canSubmitBoolean = null;
                if (canSubmit != null) {
                    canSubmitBoolean = (Boolean) canSubmit.getValue();
                }
                // A null or unset canSubmit becomes false, so the submit button stays disabled
                // until the view model reports true.
                textBooleanTransformed = ViewDataBinding.safeUnbox(canSubmitBoolean);
            }
            // read errorMessage
            if ((dirtyFlags & 0x610L) != 0L) {
                ObservableValue2 errorMessage = null;
                if (viewModel != null) {
                    errorMessage = viewModel.getErrorMessageFromServer();
                }
                updateLiveDataRegistration(4, errorMessage);
                if (errorMessage != null) {
                    errorMessageError = (String) errorMessage.getValue();
                }
                // requirementsView shows the server error text and is visible exactly when that
                // text is non-null.
                errorMessageNullTransformed = (errorMessageError != null);
            }
            // read username
            if ((dirtyFlags & 0x640L) != 0L) {
                ObservableValue<String> username = null;
                if (viewModel != null) {
                    username = viewModel.getUsername();
                }
                updateLiveDataRegistration(6, username);
                if (username != null) {
                    usernameString = username.getValue();
                }
                // A null username hides both titleText and subtitleText.
                usernameNotNull = (usernameString != null);
            }
            // read newPassword
            if ((dirtyFlags & 0x728L) != 0L) {
                FieldState newPassword = null;
                if (viewModel != null) {
                    newPassword = viewModel.getNewPassword();
                }

                // read newPassword.focusRequested
                if ((dirtyFlags & 0x608L) != 0L) {
                    LiveData focusRequested = null;
                    if (newPassword != null) {
                        focusRequested = newPassword.focusRequested;
                    }
                    // Focus request, text and validation state are separate LiveData objects
                    // inside one FieldState, so each needs its own registration id (3, 5 and 8).
                    updateLiveDataRegistration(3, focusRequested);
                    if (focusRequested != null) {
                        newPasswordFocusRequested = (Boolean) focusRequested.getValue();
                    }
                }
                // read newPassword.text
                if ((dirtyFlags & 0x620L) != 0L) {
                    LiveData text = null;
                    if (newPassword != null) {
                        text = newPassword.text;
                    }
                    updateLiveDataRegistration(5, text);
                    if (text != null) {
                        newPasswordText = (String) text.getValue();
                    }
                }
                // read newPassword.validationState
                if ((dirtyFlags & 0x700L) != 0L) {
                    LiveData validationState = null;
                    if (newPassword != null) {
                        validationState = newPassword.validationState;
                    }
                    updateLiveDataRegistration(8, validationState);
                    if (validationState != null) {
                        newPasswordValidationState = (CouponValidationState) validationState.getValue();
                    }
                }
            }

            // read oldPassword
            if ((dirtyFlags & 0x684L) != 0L) {
                FieldState oldPassword = null;
                if (viewModel != null) {
                    oldPassword = viewModel.getOldPassword();
                }

                // read oldPassword.text
                if ((dirtyFlags & 0x604L) != 0L) {
                    LiveData text = null;
                    if (oldPassword != null) {
                        text = oldPassword.text;
                    }
                    updateLiveDataRegistration(2, text);
                    if (text != null) {
                        oldPasswordText = (String) text.getValue();
                    }
                }

                // read oldPassword.focusRequested
                if ((dirtyFlags & 0x680L) != 0L) {
                    LiveData focusRequested = null;
                    if (oldPassword != null) {
                        focusRequested = oldPassword.focusRequested;
                    }
                    updateLiveDataRegistration(7, focusRequested);
                    if (focusRequested != null) {
                        oldPasswordFocusRequested = (Boolean) focusRequested.getValue();
                    }
                }
            }

            if ((dirtyFlags & 0x620L) != 0L) {
                // The new-password text feeds both the field and liveValidationView, which also
                // receives the username under 0x640.
                TextBindingAdapter.setText(this.newPasswordField, newPasswordText);
                this.liveValidationView.setPassword(newPasswordText);
            }
            if ((dirtyFlags & 0x608L) != 0L) {
                // A null focus request is passed through as a null Boolean, not unboxed.
                DataBindingAdapters.setFocusRequested(this.newPasswordField, newPasswordFocusRequested);
            }

            // Runs only on construction or invalidateAll. setViewModel sets just 0x200 and leaves
            // the listeners as they are, since they read this.viewModel when an event fires.
            if ((dirtyFlags & 0x400L) != 0L) {
                TextBindingAdapter.setTextWatcher(this.newPasswordField, passwordAttrChanged);
                TextBindingAdapter.setTextWatcher(this.repeatPasswordField, confirmPasswordAttrChanged);
                this.submitButton.setOnClickListener(callbackHandler);
                TextBindingAdapter.setTextWatcher(this.subtitleText, userNameAttrChanged);
            }

            if ((dirtyFlags & 0x604L) != 0L) {
                // repeatPasswordField shows oldPassword's text, the same LiveData that
                // confirmPasswordAttrChanged writes.
                TextBindingAdapter.setText(this.repeatPasswordField, oldPasswordText);
            }

            if ((dirtyFlags & 0x680L) != 0L) {
                DataBindingAdapters.setFocusRequested(this.repeatPasswordField, oldPasswordFocusRequested);
            }

            if ((dirtyFlags & 0x610L) != 0L) {
                TextBindingAdapter.setText(this.requirementsView, errorMessageError);
                ViewBindingAdapters.setVisible(errorMessageNullTransformed, this.requirementsView);
            }
            if ((dirtyFlags & 0x700L) != 0L) {
                // The single new-password validation state is applied to both input layouts.
                DataBindingAdapters.setInputLayoutState(this.newPasswordLayout, newPasswordValidationState);
                DataBindingAdapters.setInputLayoutState(this.repeatPasswordLayout, newPasswordValidationState);
            }
            if ((dirtyFlags & 0x640L) != 0L) {
                this.liveValidationView.setUserName(usernameString);
                ViewBindingAdapters.setVisible(usernameNotNull, this.titleText);

                TextBindingAdapter.setText(this.subtitleText, usernameString);
                ViewBindingAdapters.setVisible(usernameNotNull, this.subtitleText);
            }

            if ((dirtyFlags & 0x602L) != 0L) {
                // The button's enabled state (0x602) and its loading state (0x601) come from
                // separate values and update independently.
                this.submitButton.setEnabled(textBooleanTransformed);
            }
            if ((dirtyFlags & 0x601L) != 0L) {
                DataBindingAdapters.setLoading(this.submitButton, isSubmitting);
            }
        }

    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration in executeBindings, and each
        // case sets bit 1 << id (for example id 8 sets 0x100). Ids outside 0–8 return false, so no
        // rebind is requested.
        switch (localFieldId) {
            case 0: {
                return onChangeViewModelIsSubmitting((ObservableValue<Boolean>) object, fieldId);
            }
            case 1: {
                return onChangeViewModelCanSubmit((LiveData<Boolean>) object, fieldId);
            }
            case 2: {
                return onChangeViewModelOldPasswordText((MutableLiveData<Object>) object, fieldId);
            }
            case 3: {
                return onChangeViewModelNewPasswordFocusRequested((CouponCodeObservable) object, fieldId);
            }
            case 4: {
                return onChangeViewModelErrorMessage((LiveData<String>) object, fieldId);
            }
            case 5: {
                return onChangeViewModelNewPasswordText((MutableLiveData<Object>) object, fieldId);
            }
            case 6: {
                return onChangeViewModelUsername((ObservableValue<String>) object, fieldId);
            }
            case 7: {
                return onChangeViewModelOldPasswordFocusRequested((CouponCodeObservable) object, fieldId);
            }
            case 8: {
                return onChangeViewModelNewPasswordValidationState((MutableLiveData<Object>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeViewModelIsSubmitting(ObservableValue<Boolean> viewModelIsSubmitting, int fieldId) {
        // fieldId 0 means the whole value changed. Only then is the bit set and true returned, and
        // the library then schedules a rebind; any other field id is ignored. The handlers below
        // follow the same rule.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCanSubmit(LiveData<Boolean> viewModelCanSubmit, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelOldPasswordText(MutableLiveData<Object> viewModelOldPasswordText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;

            }
            return true;

        }

        return false;

    }

    private boolean onChangeViewModelNewPasswordFocusRequested(CouponCodeObservable viewModelNewPasswordFocusRequested, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;

            }
            return true;

        }

        return false;

    }

    private boolean onChangeViewModelErrorMessage(LiveData<String> viewModelErrorMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;

            }
            return true;

        }

        return false;

    }

    private boolean onChangeViewModelNewPasswordText(MutableLiveData<Object> viewModelNewPasswordText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;

            }
            return true;

        }

        return false;

    }

    private boolean onChangeViewModelUsername(ObservableValue<String> viewModelUsername, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x40L;

            }
            return true;

        }

        return false;

    }

    private boolean onChangeViewModelOldPasswordFocusRequested(CouponCodeObservable viewModelOldPasswordFocusRequested, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x80L;

            }
            return true;

        }

        return false;

    }

    private boolean onChangeViewModelNewPasswordValidationState(MutableLiveData<Object> viewModelNewPasswordValidationState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // 0x100 is the highest per-value bit; only the 0x700 mask and the newPassword
                // union 0x728 test it.
                this.dirtyFlags |= 0x100L;

            }
            return true;

        }

        return false;

    }

    @Override
    public final void setViewModel(ChangePasswordViewModel viewModel) {
        // Stores the view model before flagging 0x200, so the scheduled pass reads the new one.
        // 0x200 is in every value mask, so that pass re-reads and re-registers all nine values,
        // but it does not reach the 0x400-only listener block.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x200L;

        }
        // Notifies observers of this binding under property id 9 before requesting the rebind.
        notifyPropertyChanged(9);
        requestRebind();

    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Reports every variable id as unknown, so the view model can only be supplied through
        // setViewModel.
        return false;

    }

}
