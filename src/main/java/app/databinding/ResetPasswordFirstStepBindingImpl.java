/*
 * Drives the first password reset step from the FieldState that getMsisdn() returns: its text,
 * focus request and validation state. While loading, the input and submit button are disabled,
 * typed text is written back, and two clicks are routed. Each change sets a bit in dirtyFlags: 0x1
 * text, 0x2 loading, 0x4 focus, 0x8 validation (via onFieldChange with local ids 0 to 3), 0x10 a
 * new view model and 0x20 a full refresh. executeBindings then updates only the views tied to the
 * set bits. Apart from the one-time setup, every value is read through the view model, so
 * setViewModel must be called before anything else binds.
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

import com.google.android.material.textfield.TextInputLayout;

import adapters.TextBindingAdapter;
import callback.ClickCallback;
import de.talvovio.fraenk.R;
import de.talvovio.fraenk.features.resetpassword.ResetPasswordFirstStepViewModel;
import de.talvovio.fraenk.shared.utils.SuppressWhiteSpaceInputFilter;
import de.talvovio.fraenk.shared.utils.ViewUtilityKt;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;
import de.talvovio.fraenk.shared.widgets.IconButton;
import validation.CouponValidationState;
import fields.FieldState;
import observable.ObservableValue;

public final class ResetPasswordFirstStepBindingImpl extends ResetPasswordFirstStepBinding implements ClickCallback.ClickHandler {

  /**
   * Maps two layout ids to slots 6 and 7 so that mapBindings finds those views by id. The eight
   * slots are the six views passed to the superclass plus these two.
   */
  public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
  static {
    VIEWS_WITH_IDS.put(R.id.reset_password_first_step_steps, 6);
    VIEWS_WITH_IDS.put(R.id.reset_password_first_step_description, 7);
  }
  /**
   * Created on the first pass that has a view model and reused afterwards; later passes only
   * repoint its viewModel.
   */
  public NavigationClickListener navigationClickListener;
  public long dirtyFlags = -1;
  public final ClickCallback mCallback2;

  public ResetPasswordFirstStepBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, VIEWS_WITH_IDS));
  }

  private ResetPasswordFirstStepBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, (IconButton) bindings[4], (TextView) bindings[1],
        (EditText) bindings[3], (TextInputLayout) bindings[2], (NestedScrollView) bindings[0],
        (TextView) bindings[5]);
    this.submitButton.setTag(null);
    this.titleText.setTag(null);
    this.emailInput.setTag(null);
    this.emailLayout.setTag(null);
    this.scrollView.setTag(null);
    this.descriptionText.setTag(null);
    root.setTag(R.id.dataBinding, this);
    // The callback must exist before the first pass, because the 0x20 branch attaches it to the
    // submit button, and invalidateAll sets exactly that bit.
    mCallback2 = new ClickCallback(this, 1);
    invalidateAll();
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
  public final void invalidateAll() {
    synchronized(this) {
      // Assignment rather than OR is enough, because 0x20 is included in every mask checked in
      // executeBindings.
      dirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public final void setViewModel(ResetPasswordFirstStepViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(9);
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // This returns false for every variable id and stores nothing, so the view model can only
    // arrive through setViewModel.
    return false;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    long flag;
    if (localFieldId == 0) {
      flag = 0x1L;
    } else if (localFieldId == 1) {
      flag = 0x2L;
    } else if (localFieldId == 2) {
      flag = 0x4L;
    } else if (localFieldId == 3) {
      flag = 0x8L;
    } else {
      return false;
    }
    // Only fieldId 0 sets a bit. Returning true lets the base class schedule the rebind, while any
    // other id, or an unknown local id, leaves the flags untouched.
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= flag;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlagsLocal = 0;
    synchronized(this) {
      dirtyFlagsLocal = dirtyFlags;
      dirtyFlags = 0;
    }
    String viewModelEmailFieldValue = null;
    NavigationClickListener viewModelNavigationClickEventAndroidViewViewOnClickListener = null;
    boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGet = false;
    Boolean viewModelEmailFieldFocusRequestedGet = null;
    SuppressWhiteSpaceInputFilter[] viewModelInputFilters = null;
    CouponValidationState viewModelEmailFieldValidationGet = null;
    boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGet2 = false;
    ResetPasswordFirstStepViewModel viewModel = this.viewModel;

    if ((dirtyFlagsLocal & 0x3fL) != 0) {
      // Input filters and the navigation listener depend only on which view model is set, so only
      // bits 0x10 or 0x20 refresh them.
      if ((dirtyFlagsLocal & 0x30L) != 0 && viewModel != null) {
        // read viewModel.getInputFilters()
        viewModelInputFilters = viewModel.getInputFilters();
        viewModelNavigationClickEventAndroidViewViewOnClickListener = navigationClickListener;
        if (viewModelNavigationClickEventAndroidViewViewOnClickListener == null) {
          viewModelNavigationClickEventAndroidViewViewOnClickListener = new NavigationClickListener();
          navigationClickListener = viewModelNavigationClickEventAndroidViewViewOnClickListener;
        }
        viewModelNavigationClickEventAndroidViewViewOnClickListener.viewModel = viewModel;
      }
      // Mask 0x3d covers every bit except loading, so the FieldState is fetched only when its
      // text, focus, validation or the view model itself changed.
      if ((dirtyFlagsLocal & 0x3dL) != 0) {
        // read viewModel.emailField
        FieldState viewModelEmailField = (viewModel != null) ? viewModel.getMsisdn() : null;

        if ((dirtyFlagsLocal & 0x31L) != 0) {
          LiveData viewModelEmailFieldValue2 = null;
          if (viewModelEmailField != null) {
            // read viewModel.emailField.value
            viewModelEmailFieldValue2 = viewModelEmailField.text;
          }
          // Re-registering under local id 0 moves the observer to the current LiveData, or removes
          // it when that is null.
          updateLiveDataRegistration(0, viewModelEmailFieldValue2);

          if (viewModelEmailFieldValue2 != null) {
            viewModelEmailFieldValue = (String) viewModelEmailFieldValue2.getValue();
          }
        }

        if ((dirtyFlagsLocal & 0x34L) != 0) {
          LiveData viewModelEmailFieldFocusRequested = null;
          if (viewModelEmailField != null) {
            // read viewModel.emailField.focusRequested
            viewModelEmailFieldFocusRequested = viewModelEmailField.focusRequested;
          }
          updateLiveDataRegistration(2, viewModelEmailFieldFocusRequested);

          if (viewModelEmailFieldFocusRequested != null) {
            viewModelEmailFieldFocusRequestedGet = (Boolean) viewModelEmailFieldFocusRequested.getValue();
          }
        }
        if ((dirtyFlagsLocal & 0x38L) != 0) {
          LiveData viewModelEmailFieldValidation = null;
          if (viewModelEmailField != null) {
            // read viewModel.emailField.validation
            viewModelEmailFieldValidation = viewModelEmailField.validationState;
          }
          updateLiveDataRegistration(3, viewModelEmailFieldValidation);

          if (viewModelEmailFieldValidation != null) {
            viewModelEmailFieldValidationGet = (CouponValidationState) viewModelEmailFieldValidation.getValue();
          }
        }
      }

      if ((dirtyFlagsLocal & 0x32L) != 0) {
          // read viewModel.isLoading
          ObservableValue<Boolean> viewModelIsLoading = (viewModel != null) ? viewModel.getLoading() : null;
          updateLiveDataRegistration(1, viewModelIsLoading);

          // safeUnbox turns a null loading value into false. When loading is true, setLoading gets
          // true and enabled gets false, disabling the input and button; when loading is null,
          // both are enabled.
          androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGet2 = ViewDataBinding.safeUnbox(viewModelIsLoading != null ? viewModelIsLoading.getValue() : null);
          androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGet = ViewDataBinding.safeUnbox(!androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGet2);
      }
    }
    if ((dirtyFlagsLocal & 0x32L) != 0) {
      this.submitButton.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGet);
      DataBindingAdapters.setLoading(this.submitButton, androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGet2);
      this.emailInput.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGet);
    }
    if ((dirtyFlagsLocal & 0x20L) != 0) {
      // Runs once per full refresh: it attaches the submit click handler, refreshes the title's
      // marked text and installs the watcher that pushes typed text back.
      this.submitButton.setOnClickListener(mCallback2);
      DataBindingAdapters.refreshMarkedText(this.titleText);
      TextBindingAdapter.setTextWatcher(this.emailInput, textWatcher);
    }
    if ((dirtyFlagsLocal & 0x30L) != 0) {
      DataBindingAdapters.setInputFilters(this.emailInput, viewModelInputFilters);
      // Without a view model the listener variable stays null, so the description's click listener
      // is cleared instead of keeping an older one.
      this.descriptionText.setOnClickListener(viewModelNavigationClickEventAndroidViewViewOnClickListener);
    }
    if ((dirtyFlagsLocal & 0x31L) != 0) {
      TextBindingAdapter.setText(this.emailInput, viewModelEmailFieldValue);
    }
    if ((dirtyFlagsLocal & 0x34L) != 0) {
      DataBindingAdapters.setFocusRequested(this.emailInput, viewModelEmailFieldFocusRequestedGet);
    }
    if ((dirtyFlagsLocal & 0x38L) != 0) {
      DataBindingAdapters.setInputLayoutState(this.emailLayout, viewModelEmailFieldValidationGet);
    }
  }

  @Override
  public final void onClick(int sourceId, View view) {
    ResetPasswordFirstStepViewModel viewModel = this.viewModel;
    if (viewModel != null) {
      // sourceId is not checked, since the only callback is created with id 1. Without a view
      // model a click does nothing.
      viewModel.requestConfirmationCode(getRoot().getContext());
    }
  }

  /**
   * Each step is null-guarded, so an edit made before a view model or FieldState exists is
   * dropped.
   */
  public InverseBindingListener textWatcher = new InverseBindingListener() {
    @Override
    public final void onChange() {
      // writes the edited text back into viewModel.emailField.value
      String text = TextBindingAdapter.getText(emailInput);
      ResetPasswordFirstStepViewModel viewModel = ResetPasswordFirstStepBindingImpl.this.viewModel;
      if (viewModel != null) {
        FieldState viewModelEmailField = viewModel.getMsisdn();
        if (viewModelEmailField != null) {
          androidx.lifecycle.MutableLiveData viewModelEmailFieldValue = viewModelEmailField.text;
          if (viewModelEmailFieldValue != null) {
            // Setting the LiveData can reach the observer registered under local id 0, which sets
            // bit 0x1 so that a later pass writes this text back into emailInput.
            viewModelEmailFieldValue.setValue(text);
          }
        }
      }
    }
  };

  public static final class NavigationClickListener implements View.OnClickListener {
    public ResetPasswordFirstStepViewModel viewModel;

    @Override
    public final void onClick(View view) {
      ResetPasswordFirstStepViewModel viewModel = this.viewModel;
      // This listener is only attached in passes that have a view model, and it receives that
      // model just before. isResetViaMail selects the reset-via-mail action; otherwise the
      // mail-sent confirmation action is used.
      if (viewModel.isResetViaMail()) {
        ViewUtilityKt.navigateWithOptions(view, R.id.action_resetPasswordFirstStep_to_resetViaMail, null, null);
      } else {
        ViewUtilityKt.navigateWithOptions(view, R.id.action_resetPasswordFirstStep_to_mailSentConfirmation, null, null);
      }
    }
  }
}
