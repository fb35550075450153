/*
 * Binds a LoginViewModel to the login layout in four ways. It enables or disables every control
 * from the loading state, installs input filters on both fields, keeps the two text fields in
 * two-way sync with the view model's input holders, and handles taps on the forgot-password and
 * no-customer links. Three observed slots (0 username input, 1 loading state, 2 password input)
 * feed onFieldChange, which sets the matching dirtyFlags bit, while setViewModel and invalidateAll
 * set the higher bits. executeBindings reads only what the set bits need and writes each affected
 * view. Text watchers installed on the first full pass push edits back into the view model.
 */
package app.databinding;

import android.text.InputFilter;
import android.util.SparseIntArray;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavOptions;

import callback.ClickCallback;

import de.talvovio.fraenk.R;
import de.talvovio.fraenk.features.login.LoginViewModel;
import de.talvovio.fraenk.shared.utils.SuppressWhiteSpaceInputFilter;
import de.talvovio.fraenk.shared.utils.ViewUtilityKt;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;

import observable.ObservableValue;

public final class LoginBindingImpl extends LoginBinding implements ClickCallback.ClickHandler {
    /**
     * Lists views that have ids but no binding expressions; mapBindings places them in slots 7 to
     * 11. Slot 11, the password TextInputLayout, is passed to the superclass.
     */
    public static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.login_fragment, 7);
        viewIdMap.put(R.id.login_fragment_logo_container, 8);
        viewIdMap.put(R.id.login_fragment_image, 9);
        viewIdMap.put(R.id.login_fragment_textinput_username, 10);
        viewIdMap.put(R.id.login_fragment_textinput_password, 11);
    }

    // dirty flag
    /* flag mapping
        flag 0 (0x1L): viewModel.usernameInput
        flag 1 (0x2L): viewModel.loadingState
        flag 2 (0x4L): viewModel.passwordInput
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
    public long dirtyFlags = -1;
    /**
     * Each callback carries a source id, 1 or 2, that onClick uses to tell which link was tapped.
     */
    public final ClickCallback forgotPasswordClickListener;
    public final ClickCallback noCustomerClickListener;

    public LoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Twelve slots: 0 to 6 hold views tagged by the layout, and 7 to 11 come from viewIdMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, viewIdMap));
    }
    private LoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (de.talvovio.fraenk.shared.widgets.IconButton) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            );
        this.continueButton.setTag(null);
        this.usernameField.setTag(null);
        this.passwordField.setTag(null);
        this.noCustomerLink.setTag(null);
        this.noCustomerText.setTag(null);
        this.forgotPasswordLink.setTag(null);
        ((NestedScrollView) bindings[0]).setTag(null);
        setRootTag(root);
        // listeners
        forgotPasswordClickListener = new ClickCallback(this, 1);
        noCustomerClickListener = new ClickCallback(this, 2);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigning 0x10 alone forces every block, since 0x10 lies in each mask
                // executeBindings tests. It is also the only bit that installs the text watchers
                // and click listeners.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Each slot maps to one bit, and only fieldId 0 marks it; any other fieldId or slot
        // returns false.
        switch (localFieldId) {
            case 0:
                // viewModel.usernameInput
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags |= 0x1L;
                        changed = true;
                    }
                }
                return changed;
            case 1:
                // viewModel.loadingState
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags |= 0x2L;
                        changed = true;
                    }
                }
                return changed;
            case 2:
                // viewModel.passwordInput
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags |= 0x4L;
                        changed = true;
                    }
                }
                return changed;
            default:
                return false;
        }
    }

    @Override
    public final void setViewModel(LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is part of every inner mask, so the next pass rereads every holder and filter
            // and moves each observer registration to the new view model's holders.
            dirtyFlags |= 0x8L;
        }
        // id of the bound data binding variable
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so the view model can be supplied only through setViewModel.
        return false;
    }

    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // Source id 1 is the forgot-password link. It logs an analytics event and posts
        // NAVIGATE_TO_RESET_PASSWORD to the view model's next-action holder, and it does nothing
        // while no view model is bound.
        if (sourceId == 1) {
            // localize variables for thread safety
            LoginViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.getAnalytics().getTracker().trackEvent("tap_forgot_password");
                viewModel.getNextViewAction().setValue(LoginViewModel.NextViewAction.NAVIGATE_TO_RESET_PASSWORD);
            }
        } else if (sourceId == 2) {
            // localize variables for thread safety
            LoginViewModel viewModel = mViewModel;
            if (viewModel != null) {
                // Source id 2 logs its event and navigates to the onboarding destination. It then
                // navigates to the product information screen, popping the back stack up to and
                // including the landing screen.
                viewModel.getAnalytics().getTracker().trackEvent("tap_no_customer_yet");
                // the last argument is the mask of defaulted parameters
                ViewUtilityKt.navigateWithOptions(callbackArg_0, R.id.onboarding, null, null);
                NavOptions.Builder navOptionsBuilder = new NavOptions.Builder();
                navOptionsBuilder.setPopUpTo(R.id.landingScreen, true);
                ViewUtilityKt.navigateWithOptions(callbackArg_0, R.id.onboardingProductInformationFragment, null, navOptionsBuilder.build());
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the mask under the lock keeps bits set by observers during this
            // pass for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelPasswordInputGetValue = null;
        MutableLiveData<java.lang.String> viewModelPasswordInput = null;
        LoginViewModel viewModel = mViewModel;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingStateGet = false;
        java.lang.Boolean viewModelLoadingStateGet = null;
        java.lang.String viewModelUsernameInputGet = null;
        ObservableValue<java.lang.String> viewModelUsernameInput = null;
        ObservableValue<java.lang.Boolean> viewModelLoadingState = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingStateGetInverse = false;
        SuppressWhiteSpaceInputFilter[] viewModelWhitespaceFilters = null;
        InputFilter[] viewModelInputFilters = null;

        // Any set bit enters this block. Each inner block combines one holder's bit with 0x18, so
        // a new view model or a full invalidation rereads every value.
        if ((dirtyFlags & 0x1fL) != 0) {


            // When only the username holder changes, the flags are 0x1. 0x1 & 0x19 is nonzero, so
            // this block rereads its value, while 0x18, 0x1c and 0x1a all miss and their blocks
            // are skipped.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.usernameInput
                        viewModelUsernameInput = viewModel.getUsernameInput();
                    }
                    // Registration runs even with a null holder, so the slot's previous observer
                    // is dropped when the view model changes or lacks this holder.
                    updateLiveDataRegistration(0, viewModelUsernameInput);


                    if (viewModelUsernameInput != null) {
                        // read viewModel.usernameInput.getValue()
                        viewModelUsernameInputGet = viewModelUsernameInput.getValue();
                    }
            }
            // Filters are plain values with no observer, so they are read only for a new view
            // model or a full invalidation.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.inputFilters and viewModel.whitespaceFilters
                        viewModelInputFilters = viewModel.getInputFilters();
                        viewModelWhitespaceFilters = viewModel.getWhitespaceFilters();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.passwordInput
                        viewModelPasswordInput = viewModel.getPasswordInput();
                    }
                    updateLiveDataRegistration(2, viewModelPasswordInput);


                    if (viewModelPasswordInput != null) {
                        // read viewModel.passwordInput.getValue()
                        viewModelPasswordInputGetValue = viewModelPasswordInput.getValue();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loadingState
                        viewModelLoadingState = viewModel.getLoadingState();
                    }
                    updateLiveDataRegistration(1, viewModelLoadingState);


                    if (viewModelLoadingState != null) {
                        // read viewModel.loadingState.getValue()
                        viewModelLoadingStateGet = viewModelLoadingState.getValue();
                    }

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loadingState.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingStateGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingStateGet);
                // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loadingState.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingStateGetInverse = !androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingStateGet;
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Every control is enabled exactly when loading is false, while the continue button
            // also receives the loading flag for its own display.
            this.continueButton.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingStateGetInverse);
            DataBindingAdapters.setLoading(this.continueButton, androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingStateGet);
            this.usernameField.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingStateGetInverse);
            this.passwordField.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingStateGetInverse);
            this.noCustomerLink.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingStateGetInverse);
            this.noCustomerText.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingStateGetInverse);
            this.forgotPasswordLink.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingStateGetInverse);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            DataBindingAdapters.setInputFilters(this.usernameField, viewModelWhitespaceFilters);
            DataBindingAdapters.setInputFilters(this.passwordField, viewModelInputFilters);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            TextViewBindingAdapter.setText(this.usernameField, viewModelPasswordInputGetValue);
        }
        // Watchers and click listeners are attached only on a full invalidation, which the
        // constructor triggers, so they are installed once rather than on every value change.
        if ((dirtyFlags & 0x10L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.usernameField, null, null, null, usernameFieldandroidDatabindingInverseBindingListener);
            TextViewBindingAdapter.setTextWatcher(this.passwordField, null, null, null, passwordFieldandroidDatabindingInverseBindingListener);
            this.noCustomerLink.setOnClickListener(noCustomerClickListener);
            this.forgotPasswordLink.setOnClickListener(forgotPasswordClickListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.passwordField, viewModelUsernameInputGet);
        }
    }
    // Inverse binding event handlers
    public InverseBindingListener usernameFieldandroidDatabindingInverseBindingListener = new InverseBindingListener() {
        // Called by the field's text watcher on each edit. It reads the current text and stores it
        // into a view model holder, whose observer then marks a bit and requests a rebind.
        // TextViewBindingAdapter.setText skips text equal to what is shown, which stops the
        // write-back from looping. Edits made while no view model or holder exists are not stored.
        @Override
        public void onChange() {
            // Inverse of viewModel.passwordInput.getValue()
            //         is viewModel.passwordInput.setValue(TextViewBindingAdapter.getTextString(usernameField))
            // Get the EditText change event value.
            java.lang.String usernameFieldString = TextViewBindingAdapter.getTextString(usernameField);
            // localize variables for thread safety
            LoginViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelPasswordInput = viewModel.getPasswordInput();
                if (viewModelPasswordInput != null) {
                    viewModelPasswordInput.setValue(usernameFieldString);
                }
            }
        }
    };
    public InverseBindingListener passwordFieldandroidDatabindingInverseBindingListener = new InverseBindingListener() {
        // Same flow as the listener above, for the other text field and the other input holder,
        // with the same null checks on view model and holder.
        @Override
        public void onChange() {
            // Inverse of viewModel.usernameInput.getValue()
            //         is viewModel.usernameInput.setValue(TextViewBindingAdapter.getTextString(passwordField))
            // Get the EditText change event value.
            java.lang.String passwordFieldString = TextViewBindingAdapter.getTextString(passwordField);
            // localize variables for thread safety
            LoginViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableValue<java.lang.String> viewModelUsernameInput = viewModel.getUsernameInput();
                if (viewModelUsernameInput != null) {
                    viewModelUsernameInput.setValue(passwordFieldString);
                }
            }
        }
    };
}
