/*
 * Binds the re-authentication screen to a ReauthenticationViewModel. executeBindings reads the
 * submit flag, the submitting state, the info text and the password FieldState, registers each
 * LiveData under local ids 0–4, and writes the values into the button, message and password views.
 * onFieldChange turns a reported change into dirty bit 1 << id, so the next pass refreshes only
 * the affected views. Typed text flows back through passwordAttrChanged, and the keyboard's done
 * action calls reauthenticate through ReauthenticationEditorActionListener.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputLayout;

import de.talvovio.fraenk.R;
import de.talvovio.fraenk.shared.ReauthenticationViewModel;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;
import de.talvovio.fraenk.shared.widgets.IconButton;
import adapters.TextBindingAdapter;
import androidx.fragment.app.FragmentManager;
import observable.ObservableValue;
import observable.ObservableValue2;
import observable.CouponCodeObservable;
import fields.FieldState;
import validation.CouponValidationState;

/**
 * Layout of dirtyFlags: 0x1 canSubmit, 0x2 password validation state, 0x4 submitting, 0x8 password
 * text, 0x10 password focus request, 0x20 new view model, 0x40 full refresh.
 */
public final class ReauthenticationBindingImpl extends ReauthenticationBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 6 of the bindings array is filled by looking up this view id.
        sViewsWithIds.put(R.id.reauthenticate_fragment, 6);
    }

    /**
     * Starts with every bit set; the constructor narrows it to 0x40.
     */
    public long dirtyFlags = -1L;
    /**
     * Writes the password field's text into viewModel.getPasswordInput().text. Nothing happens if
     * the view model, its FieldState or that LiveData is null.
     */
    public InverseBindingListener passwordAttrChanged = new InverseBindingListener() {
        @Override
        public final void onChange() {
            String textString = TextBindingAdapter.getTextString(ReauthenticationBindingImpl.this.passwordField);
            ReauthenticationViewModel viewModel = ReauthenticationBindingImpl.this.viewModel;
            boolean viewModelNotNull = (viewModel != null);
            if (viewModelNotNull) {
                FieldState passwordInputLayout = viewModel.getPasswordInput();
                boolean passwordInputNotNull = (passwordInputLayout != null);
                if (passwordInputNotNull) {
                    MutableLiveData text = passwordInputLayout.text;
                    boolean textNotNull = (text != null);
                    if (textNotNull) {
                        text.setValue(textString);
                    }
                }
            }
        }
    };
    /**
     * Created on the first pass that has a view model and reused afterwards; later passes only
     * swap its value.
     */
    public ReauthenticationEditorActionListener editorActionListener;

    public ReauthenticationBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: 0–5 are the tagged views, and 6 is the view from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ReauthenticationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to superclass fields in constructor order: 5 submitButton, 2 messageView, 3
        // passwordLayout, 4 passwordField, 1 footerView.
        super(bindingComponent, root, (IconButton) bindings[5], (TextView) bindings[2], (TextInputLayout) bindings[3],
                (EditText) bindings[4], (TextView) bindings[1]);
        final LinearLayout containerView = (LinearLayout) bindings[6];
        ((ScrollView) bindings[0]).setTag(null);
        submitButton.setTag(null);
        messageView.setTag(null);
        passwordLayout.setTag(null);
        passwordField.setTag(null);
        footerView.setTag(null);
        // Lets DataBindingUtil.getBinding(root) return this instance.
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Every mask in executeBindings includes 0x40, so the first pass reads every value and
            // attaches the text watcher.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * @return true if the binder has pending bindings.
     */
    @Override
    public final boolean hasPendingBindings() {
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
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Evaluates all pending bindings, if any.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Takes and clears the flags under the lock, so changes arriving during the pass set new
        // bits for a later pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final ReauthenticationViewModel viewModel = this.viewModel;
        String messageText = null;
        boolean canSubmitButton = false;
        boolean submittingPasswordField = false;
        boolean passwordFieldNotSubmitting = false;
        ReauthenticationEditorActionListener viewModelAndView = null;
        String passwordInputString = null;
        Boolean passwordInputFocusRequested = null;
        CouponValidationState passwordInputValidationState = null;

        // The view writes below sit outside this block, but each uses a mask contained in 0x7F, so
        // with no bits set nothing is written.
        if ((dirtyFlags & 0x7FL) != 0L) {

            // read canSubmit
            if ((dirtyFlags & 0x61L) != 0L) {
                ObservableValue2 canSubmit = null;
                if (viewModel != null) {
                    canSubmit = viewModel.getCanSubmit();
                }
                // Re-registers local id 0 on the current view model's canSubmit; null or unset
                // becomes false and leaves the button disabled.
                updateLiveDataRegistration(0, canSubmit);
                Boolean canSubmitBoolean = null;
                if (canSubmit != null) {
                    canSubmitBoolean = (Boolean) canSubmit.getValue();
                }
                canSubmitButton = ViewDataBinding.safeUnbox(canSubmitBoolean);
            }
            // read password and set up the editor action listener
            if ((dirtyFlags & 0x60L) != 0L && viewModel != null) {
                viewModelAndView = this.editorActionListener;
                if (viewModelAndView == null) {
                    viewModelAndView = new ReauthenticationEditorActionListener();
                    this.editorActionListener = viewModelAndView;
                }
                // The listener reads value when an action fires, so updating it here sends later
                // done presses to the current view model.
                viewModelAndView.value = viewModel;
                messageText = viewModel.getInfoText();
            }
            // read submitting
            if ((dirtyFlags & 0x64L) != 0L) {
                ObservableValue<Boolean> submitting = null;
                if (viewModel != null) {
                    submitting = viewModel.getSubmitting();
                }
                updateLiveDataRegistration(2, submitting);
                // A null LiveData or value counts as not submitting. While submitting, the
                // password field is disabled, the inverse of this flag.
                submittingPasswordField = ViewDataBinding.safeUnbox(submitting != null ? submitting.getValue() : null);
                passwordFieldNotSubmitting = ViewDataBinding.safeUnbox(!submittingPasswordField);
            }

            // read passwordInput
            if ((dirtyFlags & 0x7AL) != 0L) {
                FieldState passwordInput = null;
                if (viewModel != null) {
                    passwordInput = viewModel.getPasswordInput();
                }

                // read passwordInput.validationState
                if ((dirtyFlags & 0x62L) != 0L) {
                    LiveData validationState = null;
                    if (passwordInput != null) {
                        validationState = passwordInput.validationState;
                    }
                    // Validation state, text and focus request are separate LiveData objects
                    // inside one FieldState, so each gets its own id (1, 3 and 4).
                    updateLiveDataRegistration(1, validationState);
                    if (validationState != null) {
                        passwordInputValidationState = (CouponValidationState) validationState.getValue();
                    }
                }

                // read passwordInput.text
                if ((dirtyFlags & 0x68L) != 0L) {
                    LiveData text = null;
                    if (passwordInput != null) {
                        text = passwordInput.text;
                    }
                    updateLiveDataRegistration(3, text);
                    if (text != null) {
                        passwordInputString = (String) text.getValue();
                    }
                }

                // read passwordInput.focusRequested
                if ((dirtyFlags & 0x70L) != 0L) {
                    LiveData focusRequested = null;
                    if (passwordInput != null) {
                        focusRequested = passwordInput.focusRequested;
                    }
                    updateLiveDataRegistration(4, focusRequested);
                    if (focusRequested != null) {
                        passwordInputFocusRequested = (Boolean) focusRequested.getValue();
                    }
                }
            }


        }

        // Example: only canSubmit changed, so dirtyFlags = 0x1. Only 0x61 matches, and only the
        // button's enabled state is rewritten.
        if ((dirtyFlags & 0x61L) != 0L) {
            this.submitButton.setEnabled(canSubmitButton);
        }
        if ((dirtyFlags & 0x64L) != 0L) {
            // The button's loading indicator and the field's enabled state move together from one
            // submitting value.
            DataBindingAdapters.setLoading(this.submitButton, submittingPasswordField);
            this.passwordField.setEnabled(passwordFieldNotSubmitting);
        }
        if ((dirtyFlags & 0x60L) != 0L) {
            TextBindingAdapter.setText(this.messageView, messageText);
            this.passwordField.setOnEditorActionListener(viewModelAndView);
        }
        if ((dirtyFlags & 0x62L) != 0L) {
            DataBindingAdapters.setInputLayoutState(this.passwordLayout, passwordInputValidationState);
        }
        if ((dirtyFlags & 0x68L) != 0L) {
            TextBindingAdapter.setText(this.passwordField, passwordInputString);
        }
        if ((dirtyFlags & 0x70L) != 0L) {
            DataBindingAdapters.setFocusRequested(this.passwordField, passwordInputFocusRequested);
        }
        // Runs only on construction or invalidateAll; refreshing the footer's marked text depends
        // on no view-model value.
        if ((dirtyFlags & 0x40L) != 0L) {
            TextBindingAdapter.setTextWatcher(this.passwordField, passwordAttrChanged);
            DataBindingAdapters.refreshMarkedText(this.footerView);
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps local id n to bit 1 << n; unknown ids return false and request nothing.
        switch (localFieldId) {
            case 0: {
                return onChangeViewModelCanSubmit((LiveData<Boolean>) object, fieldId);
            }
            case 1: {
                return onChangeViewModelPasswordInputValidationState((MutableLiveData<Object>) object, fieldId);
            }
            case 2: {
                return onChangeViewModelSubmitting((ObservableValue<Boolean>) object, fieldId);
            }
            case 3: {
                return onChangeViewModelPasswordInputText((MutableLiveData<Object>) object, fieldId);
            }
            case 4: {
                return onChangeViewModelPasswordInputFocusRequested((CouponCodeObservable) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeViewModelCanSubmit(LiveData<Boolean> viewModelCanSubmit, int fieldId) {
        // Only fieldId 0, a change of the whole value, sets the bit and returns true so the
        // library schedules a rebind. The other handlers follow the same rule.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPasswordInputValidationState(MutableLiveData<Object> viewModelPasswordInputValidationState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;

            }
            return true;

        }

        return false;

    }

    private boolean onChangeViewModelSubmitting(ObservableValue<Boolean> viewModelSubmitting, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;

            }
            return true;

        }

        return false;

    }

    private boolean onChangeViewModelPasswordInputText(MutableLiveData<Object> viewModelPasswordInputText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;

            }
            return true;

        }

        return false;

    }

    private boolean onChangeViewModelPasswordInputFocusRequested(CouponCodeObservable viewModelPasswordInputFocusRequested, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;

            }
            return true;

        }

        return false;

    }

    @Override
    public final void setViewModel(ReauthenticationViewModel viewModel) {
        // Stores the view model first, then sets 0x20. Every value mask contains 0x20, so the
        // scheduled pass re-reads all five values and rebinds the editor listener. Property id 9
        // is notified before the rebind request.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x20L;

        }
        notifyPropertyChanged(9);
        requestRebind();

    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Reports every variable id as unknown, so the view model can only be supplied through
        // setViewModel.
        return false;

    }

    /**
     * The binding attaches this listener only after assigning a non-null view model to value.
     */
    public static final class ReauthenticationEditorActionListener implements TextView.OnEditorActionListener {
        public ReauthenticationViewModel value;

        @Override
        public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
            ReauthenticationViewModel viewModel = this.value;
            boolean fromRepresentation;
            // 6 is EditorInfo.IME_ACTION_DONE
            if (actionId == 6) {
                // FragmentManager.findFragment throws IllegalStateException unless the view
                // belongs to a Fragment's view hierarchy.
                viewModel.reauthenticate(FragmentManager.findFragment(view));
                fromRepresentation = true;
            } else {
                fromRepresentation = false;
            }
            // True consumes the done action; any other action returns false so the default
            // handling applies.
            return fromRepresentation;

        }

    }

}
