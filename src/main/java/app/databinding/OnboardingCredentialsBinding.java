/*
 * Binds a credentials form both ways to an OnboardingViewModel. executeBindings reads the view
 * model's login-name and password field states, the step title, the rules type and the
 * pending-request flag, all as LiveData. It registers each one under a local field id and writes
 * the values into two inputs, their layouts, a rules view, the title and the action button. When a
 * registered LiveData changes, onFieldChange sets bit 1 << id, and the next pass redoes only the
 * blocks whose masks contain a set bit. Edits flow back through two InverseBindingListeners and a
 * focus listener, and the button calls createLogin; the view model must be set through
 * setViewModel.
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

import adapters.TextBindingAdapter;
import callback.ClickCallback;
import de.talvovio.fraenk.R;
import de.talvovio.fraenk.features.changepassword.InputRulesLiveValidationView;
import de.talvovio.fraenk.features.onboarding.OnboardingViewModel;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;
import de.talvovio.fraenk.shared.widgets.IconButton;
import observable.CouponCodeObservable;
import validation.CouponValidationState;
import fields.FieldState;

import java.util.Objects;

public final class OnboardingCredentialsBinding extends OnboardingBaseBinding implements ClickCallback.ClickHandler {

    /**
     * Maps the ids of views that carry no binding tag to their indexes 9 and 10 in the array that
     * mapBindings fills.
     */
    public static final SparseIntArray sViewIdMap = new SparseIntArray();

    /**
     * Created on the first pass that has a view model and reused after that; only its viewModel
     * reference is replaced.
     */
    public InputFocusListener focusListener;
    public InverseBindingListener userNameWatcher;
    public InverseBindingListener passwordWatcher;
    /**
     * Bits 1 to 256 mirror local fields 0 to 8: password validation, password focus, login text,
     * title, rules type, password text, login focus, login validation and pending request. Bit 512
     * marks a new view model and 1024 a full invalidation, and every mask in executeBindings
     * contains both 512 and 1024.
     */
    public long dirtyFlags;
    public final ClickCallback clickListener;

    public OnboardingCredentialsBinding(DataBindingComponent _bindingComponent, View _root) {
        // Collects the eleven views of the layout into one array, using sViewIdMap for the two
        // views found by id.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 11, null, sViewIdMap));
    }

    // Receives the views found once in the layout.
    private OnboardingCredentialsBinding(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        super(_bindingComponent, _root, (LinearLayout) bindings[9], (IconButton) bindings[8], (EditText) bindings[6], (TextInputLayout) bindings[3], (TextInputLayout) bindings[5], (InputRulesLiveValidationView) bindings[7], (EditText) bindings[4], (NestedScrollView) bindings[0], (TextView) bindings[1], (TextView) bindings[2]);
        // Stores the text of passwordInput in the view model's password text. Each link of the
        // chain is null-checked, so a missing view model, field state or LiveData drops the edit
        // silently.
        this.userNameWatcher = new InverseBindingListener() {
            @Override
            public final void onChange() {
                String value = TextBindingAdapter.getText(OnboardingCredentialsBinding.this.passwordInput);
                OnboardingViewModel viewModel = OnboardingCredentialsBinding.this.viewModel;
                if (viewModel != null) {
                    FieldState password = viewModel.getPassword();
                    if (password != null) {
                        MutableLiveData livedata = password.text;
                        if (livedata != null) {
                            livedata.setValue(value);
                        }
                    }
                }
            }
        };
        // Stores the text of confirmPasswordInput in the login-name field state, with the same
        // null checks.
        this.passwordWatcher = new InverseBindingListener() {
            @Override
            public final void onChange() {
                String value = TextBindingAdapter.getText(OnboardingCredentialsBinding.this.confirmPasswordInput);
                OnboardingViewModel viewModel = OnboardingCredentialsBinding.this.viewModel;
                if (viewModel != null) {
                    FieldState loginName = viewModel.getLoginName();
                    if (loginName != null) {
                        MutableLiveData livedata = loginName.text;
                        if (livedata != null) {
                            livedata.setValue(value);
                        }
                    }
                }
            }
        };
        // -1 marks everything dirty during setup; it is narrowed to 1024 below before the first
        // rebind is requested.
        this.dirtyFlags = -1L;
        this.actionButton.setTag((Object) null);
        this.passwordInput.setTag((Object) null);
        this.firstInputLayout.setTag((Object) null);
        this.secondInputLayout.setTag((Object) null);
        this.inputRulesView.setTag((Object) null);
        this.confirmPasswordInput.setTag((Object) null);
        this.scrollView.setTag((Object) null);
        this.titleView.setTag((Object) null);

        this.descriptionView.setTag((Object) null);
        _root.setTag(R.id.dataBinding, this);
        // Source id 1 belongs to the action button, and onClick does not check it.
        this.clickListener = new ClickCallback(this, 1);
        synchronized (this) {
            // 1024 alone passes every mask, so the first pass binds all values and also attaches
            // the click listener, watchers and focus listener.
            this.dirtyFlags = 1024L;
        }

        requestRebind();
    }

    /**
     * Forwards the clicked view to createLogin; with no view model the click is ignored.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg) {
        OnboardingViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.createLogin(callbackArg);
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlagsCopy;
        // Takes and clears the mask under the lock, so changes that arrive during binding set bits
        // for the next pass.
        synchronized (this) {
            dirtyFlagsCopy = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        OnboardingViewModel viewModel = this.viewModel;
        InputRulesLiveValidationView.Type type = null;
        String name = null;
        Boolean isNameFocused = null;
        CouponValidationState nameValidationState = null;
        String title = null;
        CouponValidationState passwordValidationState = null;
        Boolean isPasswordFocused = null;
        String password = null;
        Boolean isLoading = null;
        boolean isPending = false;
        boolean isLoaded = false;
        String buttonText = null;
        InputFocusListener focusListener = null;
        // 2047 is the OR of all eleven flag bits; if none of them is set, no LiveData is re-read.
        boolean dirtyFlagsCopyCheck = (dirtyFlagsCopy & 2047L) != 0L;
        if (dirtyFlagsCopyCheck) {
            FieldState passwordStateObservable;
            FieldState loginNameObservable;
            // 1732 groups the login-name bits 4, 64 and 128 with 512 and 1024, so getLoginName is
            // called only when one of its three LiveData changed or the whole binding needs
            // refreshing.
            if ((dirtyFlagsCopy & 1732L) != 0L) {
                loginNameObservable = viewModel != null ? viewModel.getLoginName() : null;
                if ((dirtyFlagsCopy & 1540L) != 0L) {
                    LiveData loginLiveData = loginNameObservable != null ? loginNameObservable.text : null;
                    // Registering in slot 2 replaces any earlier LiveData there, so the old field
                    // of a replaced view model stops marking this binding dirty; passing null
                    // clears the slot.
                    this.updateLiveDataRegistration(2, loginLiveData);
                    name = loginLiveData != null ? (String) loginLiveData.getValue() : null;
                }

                if ((dirtyFlagsCopy & 1600L) != 0L) {
                    LiveData loginFocusLiveData = loginNameObservable != null ? loginNameObservable.focusRequested : null;
                    this.updateLiveDataRegistration(6, loginFocusLiveData);
                    isNameFocused = loginFocusLiveData != null ? (Boolean) loginFocusLiveData.getValue() : null;
                }

                if ((dirtyFlagsCopy & 1664L) != 0L) {
                    LiveData loginValidationStateLiveData = loginNameObservable != null ? loginNameObservable.validationState : null;
                    this.updateLiveDataRegistration(7, loginValidationStateLiveData);
                    nameValidationState = loginValidationStateLiveData != null ? (CouponValidationState) loginValidationStateLiveData.getValue() : null;
                }
            }

            // Asks currentStepString for step 6 and registers the result again whenever bit 8, 512
            // or 1024 is set.
            if ((dirtyFlagsCopy & 1544L) != 0L) {
                LiveData<String> titleLiveData = viewModel != null ? viewModel.currentStepString(6) : null;
                this.updateLiveDataRegistration(3, titleLiveData);
                title = titleLiveData != null ? titleLiveData.getValue() : null;
            }

            // 1571 groups the password bits 1, 2 and 32 with 512 and 1024.
            if ((dirtyFlagsCopy & 1571L) != 0L) {
                passwordStateObservable = viewModel != null ? viewModel.getPassword() : null;
                if ((dirtyFlagsCopy & 1537L) != 0L) {
                    LiveData passwordValidationStateLiveData = passwordStateObservable != null ? passwordStateObservable.validationState : null;
                    this.updateLiveDataRegistration(0, passwordValidationStateLiveData);
                    passwordValidationState = passwordValidationStateLiveData != null ? (CouponValidationState) passwordValidationStateLiveData.getValue() : null;
                }

                if ((dirtyFlagsCopy & 1538L) != 0L) {
                    LiveData passwordFocusLiveData = passwordStateObservable != null ? passwordStateObservable.focusRequested : null;
                    this.updateLiveDataRegistration(1, passwordFocusLiveData);
                    isPasswordFocused = passwordFocusLiveData != null ? (Boolean) passwordFocusLiveData.getValue() : null;
                }

                // Example: typing into passwordInput makes its watcher set the password text, slot
                // 5 reports the change and bit 32 is set. In the next pass 32 & 1571 and 32 & 1568
                // are nonzero, so only the password text is read again, while 32 & 1537 and 32 &
                // 1538 are zero.
                if ((dirtyFlagsCopy & 1568L) != 0L) {
                    LiveData passwordLiveData = passwordStateObservable != null ? passwordStateObservable.text : null;
                    this.updateLiveDataRegistration(5, passwordLiveData);
                    password = passwordLiveData != null ? (String) passwordLiveData.getValue() : null;
                }
            }

            // With a null view model focusListener stays null here, and the block at 1536 below
            // then removes the focus listener from both inputs.
            if ((dirtyFlagsCopy & 1536L) != 0L && viewModel != null) {
                focusListener = this.focusListener;
                if (focusListener == null) {
                    focusListener = new InputFocusListener();
                    this.focusListener = focusListener;
                }
                focusListener.viewModel = viewModel;
            }

            if ((dirtyFlagsCopy & 1552L) != 0L) {
                LiveData typeLiveData = viewModel != null ? viewModel.getCredentialRulesType() : null;
                this.updateLiveDataRegistration(4, typeLiveData);
                type = typeLiveData != null ? (InputRulesLiveValidationView.Type) typeLiveData.getValue() : null;
            }

            if ((dirtyFlagsCopy & 1792L) != 0L) {
                LiveData<Boolean> pendingObservable = viewModel != null ? viewModel.getPendingRequest() : null;
                this.updateLiveDataRegistration(8, pendingObservable);
                isLoading = pendingObservable != null ? (Boolean) pendingObservable.getValue() : null;
                // safeUnbox turns a null pending value into false, so an unset LiveData counts as
                // not loading.
                isPending = ViewDataBinding.safeUnbox(isLoading);
                if ((dirtyFlagsCopy & 1792L) != 0L) {
                    if (isPending) {
                        dirtyFlagsCopy |= 4096L;
                    } else {
                        dirtyFlagsCopy |= 2048L;
                    }
                }

                // While a request is pending the button shows no label.
                buttonText = isPending ? "" : this.actionButton.getResources().getString(R.string.onboarding_credentials_button);
                // Both inputs are disabled while a request is pending and enabled again once it
                // ends.
                isLoaded = ViewDataBinding.safeUnbox(!isPending);
            }
        }

        // Bit 1024 marks the first binding pass.
        if ((dirtyFlagsCopy & 1024L) != 0L) {
            // Attached only on a full invalidation; the click callback and the watchers read
            // this.viewModel when they fire, so a new view model needs no rewiring.
            this.actionButton.setOnClickListener(this.clickListener);
            // passwordInput feeds the password field state and confirmPasswordInput the login-name
            // field state, the same pairing used when values are written back below.
            TextBindingAdapter.bindTextWatcher(this.passwordInput, this.userNameWatcher);
            TextBindingAdapter.bindTextWatcher(this.confirmPasswordInput, this.passwordWatcher);
            DataBindingAdapters.refreshMarkedText(this.descriptionView);
        }

        if ((dirtyFlagsCopy & 1792L) != 0L) {
            // The button label, the button's loading state and the enabled state of both inputs
            // all follow the single pending flag.
            TextBindingAdapter.setText(this.actionButton, buttonText);
            DataBindingAdapters.setLoading(this.actionButton, isPending);
            this.passwordInput.setEnabled(isLoaded);
            this.confirmPasswordInput.setEnabled(isLoaded);
        }

        if ((dirtyFlagsCopy & 1536L) != 0L) {
            View passwordView = this.passwordInput;
            DataBindingAdapters adapters = DataBindingAdapters.INSTANCE;
            // Both inputs share one focus listener, which tells them apart by view id.
            passwordView.setOnFocusChangeListener(focusListener);
            View loginNameView = this.confirmPasswordInput;
            loginNameView.setOnFocusChangeListener(focusListener);
        }

        if ((dirtyFlagsCopy & 1568L) != 0L) {
            // The password text goes into the input and into the rules view, so the rules view
            // checks each new value.
            TextBindingAdapter.setText(this.passwordInput, password);
            this.inputRulesView.setPassword(password);
        }

        if ((dirtyFlagsCopy & 1538L) != 0L) {
            DataBindingAdapters.setFocusRequested(this.passwordInput, isPasswordFocused);
        }

        if ((dirtyFlagsCopy & 1664L) != 0L) {
            // firstInputLayout shows the login-name validation state and secondInputLayout shows
            // the password state.
            DataBindingAdapters.setInputLayoutState(this.firstInputLayout, nameValidationState);
        }

        if ((dirtyFlagsCopy & 1537L) != 0L) {
            DataBindingAdapters.setInputLayoutState(this.secondInputLayout, passwordValidationState);
        }

        if ((dirtyFlagsCopy & 1552L) != 0L) {
            this.inputRulesView.setType(type);
        }

        if ((dirtyFlagsCopy & 1540L) != 0L) {
            // The login name goes to the rules view as well as into confirmPasswordInput.
            this.inputRulesView.setUserName(name);
            TextBindingAdapter.setText(this.confirmPasswordInput, name);
        }

        if ((dirtyFlagsCopy & 1600L) != 0L) {
            DataBindingAdapters.setFocusRequested(this.confirmPasswordInput, isNameFocused);
        }

        if ((dirtyFlagsCopy & 1544L) != 0L) {
            TextBindingAdapter.setText(this.titleView, title);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces all pending bits with 1024, which every mask contains, so the next pass
            // rebinds everything.
            this.dirtyFlags = 1024L;
        }

        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each slot maps to bit 1 << localFieldId. Only field id 0, the id that LiveData change
        // callbacks report, marks the binding dirty, and returning true makes the caller schedule
        // a rebind. Example: a change in slot 8 sets bit 256, and 256 & 1792 then refreshes the
        // button and both inputs.
        switch (localFieldId) {
            case 0:
                MutableLiveData liveData = (MutableLiveData) object;

                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 1L;
                    }
                    return true;
                }

                return false;
            case 1:
                CouponCodeObservable observable = (CouponCodeObservable) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 2L;
                    }

                    return true;
                }

                return false;
            case 2:
                liveData = (MutableLiveData) object;

                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 4L;
                    }

                    return true;
                }

                return false;
            case 3:
                LiveData data = (LiveData) object;

                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 8L;
                    }
                    return true;
                }

                return false;
            case 4:
                liveData = (MutableLiveData) object;

                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 16L;
                    }

                    return true;
                }

                return false;
            case 5:
                liveData = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 32L;
                    }

                    return true;
                }

                return false;
            case 6:
                observable = (CouponCodeObservable) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 64L;
                    }

                    return true;
                }

                return false;
            case 7:
                liveData = (MutableLiveData) object;

                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 128L;
                    }

                    return true;
                }

                return false;
            case 8:
                data = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 256L;
                    }
                    return true;
                }

                return false;
            default:
                return false;
        }
    }

    @Override
    public final void setViewModel(OnboardingViewModel viewModel) {
        // Bit 512 is in every mask, so the next pass fetches every LiveData from the new view
        // model and registers it again.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 512L;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns false for every id: no variable can be set through this generic path, so the
        // view model must be given through setViewModel.
        return false;
    }

    /**
     * Tells the view model which input gained focus by writing USER_NAME or PASSWORD into its
     * credential rules type.
     */
    public static final class InputFocusListener implements View.OnFocusChangeListener {

        public OnboardingViewModel viewModel;

        @Override
        public final void onFocusChange(View view, boolean focused) {
            OnboardingViewModel viewModel = this.viewModel;
            // The binding assigns the view model before it attaches this listener; if the field is
            // null here, NullPointerException is thrown.
            Objects.requireNonNull(viewModel);
            // Losing focus changes nothing. A focused view whose id is not the login-name id
            // counts as the password input.
            if (focused) {
                viewModel.getCredentialRulesType().setValue(view.getId() == R.id.onboarding_credentials_login_name_edit_text ? InputRulesLiveValidationView.Type.USER_NAME : InputRulesLiveValidationView.Type.PASSWORD);
            }
        }
    }

    static {
        sViewIdMap.put(R.id.onboarding_credentials_content, 9);
        sViewIdMap.put(R.id.onboarding_credentials_description, 10);
    }

}
