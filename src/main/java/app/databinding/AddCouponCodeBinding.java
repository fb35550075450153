/*
 * Binds a coupon code entry sheet to its view model in both directions. LiveData from the view
 * model's coupon FieldState drives the input text, focus and error state. Typed text flows back
 * through an inverse listener, and the continue button or the IME done action submits the code.
 * Changes set bits in mDirtyFlags, either from observed LiveData through onFieldChange or from
 * setViewModel. The next rebind runs executeBindings, which clears the flags and refreshes only
 * the views whose bits are set. The view fields and viewModel are inherited from
 * OnboardingNumberBinding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputLayout;

import adapters.TextBindingAdapter;
import callback.ClickCallback;
import de.talvovio.fraenk.R;
import de.talvovio.fraenk.features.onboarding.BottomSheetDialogAddCouponCodeViewModel;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;
import validation.CouponValidationState;
import fields.FieldState;
import utils.KeyboardUtils;

/**
 * Implements ClickHandler so that mCallback1 can route continue button clicks back to onClick.
 */
public final class AddCouponCodeBinding extends OnboardingNumberBinding implements ClickCallback.ClickHandler {
  /**
   * Maps the layout ids of views that are found by id rather than by binding tag to their slot in
   * the bindings array, so mapBindings places the subtitle at index 5.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  /**
   * A cached editor listener, created once and reused on later rebinds, with its value pointed at
   * the current view model.
   */
  public EditorActionHandler mViewModelEditorActionHandlerValue;

  // Writes the text typed into the input back to the view model's coupon code.
  public InverseBindingListener textWatcher = new InverseBindingListener() {
    @Override
    public void onChange() {
        // Reads the current input text. If the view model, its coupon FieldState or its text
        // LiveData is null, the text is dropped rather than stored.
        String ktxt = TextBindingAdapter.getTextString(numberInput);
        BottomSheetDialogAddCouponCodeViewModel lviewModel = AddCouponCodeBinding.this.viewModel;
        if (lviewModel != null) {
            FieldState lviewModelCouponCodeProp = lviewModel.getCouponCode();
            if (lviewModelCouponCodeProp != null) {
                MutableLiveData lviewModelCouponCodeTextProp = lviewModelCouponCodeProp.text;
                if (lviewModelCouponCodeTextProp != null) {
                    lviewModelCouponCodeTextProp.setValue(ktxt);
                }
            }
        }
    }
  };

  // Dirty flags: 0x1 focus requested, 0x2 validation state, 0x4 coupon code text,
  // 0x8 view model, 0x10 all bindings.
  public long mDirtyFlags;

  public final ClickCallback mCallback1;

  static {
    sViewsWithIds.put(R.id.bottom_sheet_add_coupon_code_subtitle, 5);
  }// <clinit>

  public AddCouponCodeBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings collects the root's views into an array of 6 entries, using sViewsWithIds for
    // the views it locates by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }// <init>

  private AddCouponCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots 4, 3, 2 and 1 go to the parent constructor as button, edit text, input layout and text
    // view. A view of another type in those slots throws ClassCastException here.
    super(bindingComponent, root, (AppCompatButton) bindings[4],
        (EditText) bindings[3],
        (TextInputLayout) bindings[2],
        (TextView) bindings[1]);
    mDirtyFlags = -1;
    // Clears the layout tags that mapBindings used to locate these views.
    this.continueButton.setTag(null);
    this.numberInput.setTag(null);
    this.numberLayout.setTag(null);
    this.errorText.setTag(null);
    ((LinearLayout) bindings[0]).setTag(null);
    // Storing the binding on the root under R.id.dataBinding lets DataBindingUtil.getBinding(root)
    // return this instance later.
    root.setTag(R.id.dataBinding, this);
    mCallback1 = new ClickCallback(this, 1);
    // Replaces the initial -1 with 0x10. The first executeBindings therefore attaches the
    // listeners and also refreshes every value, because each mask tested there includes 0x10.
    invalidateAll();
  }// <init>

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and cleared under the lock. A LiveData change that arrives during the
    // bind then sets fresh bits for the next pass instead of being lost.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String viewModelCouponCodeText = null;
    BottomSheetDialogAddCouponCodeViewModel viewModel = this.viewModel;
    Boolean viewModelCouponCodeFocusRequestedGetValue = null;
    CouponValidationState viewModelCouponCodeValidationStateGetValue = null;
    EditorActionHandler viewModelEditorActionHandlerValue = null;
    LiveData viewModelCouponCodeFocusRequested = null;
    LiveData viewModelCouponCodeValidationState = null;
    FieldState viewModelCouponCode = null;
    LiveData viewModelCouponCodeText_Object = null;

        if ((dirtyFlags & 0x1fL) != 0) {
                // 0x18 means the view model changed or everything is invalid. The cached handler
                // is pointed at the current view model. If the view model is null the local stays
                // null, and the input's editor listener is cleared below.
                if ((dirtyFlags & 0x18L) != 0) {
                    if (viewModel != null) {
                        viewModelEditorActionHandlerValue = mViewModelEditorActionHandlerValue;
                        if (viewModelEditorActionHandlerValue == null) {
                            viewModelEditorActionHandlerValue = mViewModelEditorActionHandlerValue = new EditorActionHandler();
                        }
                        viewModelEditorActionHandlerValue.value = viewModel;
                    }
                }

                // read viewModel.getCouponCode()
                viewModelCouponCode = viewModel != null ? viewModel.getCouponCode() : null;

                // Each mask is its own LiveData bit plus 0x8 and 0x10, because a new view model
                // brings new LiveData objects. For example, when only the text LiveData fires the
                // flags are 0x4, so only the 0x1c branches run and focus and validation stay as
                // they are.
                if ((dirtyFlags & 0x19L) != 0) {
                        viewModelCouponCodeFocusRequested = viewModelCouponCode != null ? viewModelCouponCode.focusRequested : null;
                        // Registering under id 0 observes this LiveData and drops the observer of
                        // any other LiveData held under that id, so a replaced FieldState no
                        // longer triggers rebinds.
                        updateLiveDataRegistration(0, viewModelCouponCodeFocusRequested);


                        viewModelCouponCodeFocusRequestedGetValue = viewModelCouponCodeFocusRequested != null ? (Boolean) viewModelCouponCodeFocusRequested.getValue() : null;
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                        viewModelCouponCodeValidationState = viewModelCouponCode != null ? viewModelCouponCode.validationState : null;
                        updateLiveDataRegistration(1, viewModelCouponCodeValidationState);


                        viewModelCouponCodeValidationStateGetValue = viewModelCouponCodeValidationState != null ? (CouponValidationState) viewModelCouponCodeValidationState.getValue() : null;
                }
                // read viewModel.getCouponCode().text
                if ((dirtyFlags & 0x1cL) != 0) {
                        viewModelCouponCodeText_Object = viewModelCouponCode != null ? viewModelCouponCode.text : null;
                        updateLiveDataRegistration(2, viewModelCouponCodeText_Object);


                        viewModelCouponCodeText = viewModelCouponCodeText_Object != null ? (String) viewModelCouponCodeText_Object.getValue() : null;
                }
        }

        // Only a full invalidation (0x10) attaches the click listener and the text watcher, so
        // this happens once per invalidateAll and not on every value change.
        if ((dirtyFlags & 0x10L) != 0) {
            this.continueButton.setOnClickListener(mCallback1);
            TextBindingAdapter.setTextWatcher(this.numberInput, textWatcher);
            DataBindingAdapters.refreshMarkedText(this.errorText);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextBindingAdapter.setText(this.numberInput, viewModelCouponCodeText);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.numberInput.setOnEditorActionListener(viewModelEditorActionHandlerValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // When the FieldState or its LiveData is missing, a null Boolean or a null validation
            // state is passed to the adapters unchanged.
            DataBindingAdapters.setFocusRequested(this.numberLayout, viewModelCouponCodeFocusRequestedGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            DataBindingAdapters.setInputLayoutState(this.numberLayout, viewModelCouponCodeValidationStateGetValue);
        }
    }// executeBindings()


@Override
public final void onClick(int viewId, View viewClick) {
BottomSheetDialogAddCouponCodeViewModel viewModel = this.viewModel;


                if (viewModel != null) {
                    // read viewModel.submitCouponCode(viewClick)
                    viewModel.submitCouponCode(viewClick);
                }
            }// onClick()

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }// hasPendingBindings()

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }// q()

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }// invalidateAll()

    @Override
    public final boolean onFieldChange(int localFieldId, Object localFieldObject, int fieldChangeCase) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCouponCodeFocusRequested(((LiveData) localFieldObject), fieldChangeCase);
            case 1 :
                return onChangeViewModelCouponCodeValidationState(((MutableLiveData) localFieldObject), fieldChangeCase);
            case 2 :
                return onChangeViewModelCouponCodeText(((MutableLiveData) localFieldObject), fieldChangeCase);
        }
        return false;
    }// onFieldChange()


    private boolean onChangeViewModelCouponCodeFocusRequested(LiveData ViewModelCouponCodeFocusRequested, int fieldId) {
        // Only change kind 0 sets the bit. Any other kind is ignored and requests no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }// onChangeViewModelCouponCodeFocusRequested()


    private boolean onChangeViewModelCouponCodeValidationState(MutableLiveData ViewModelCouponCodeValidationState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }// onChangeViewModelCouponCodeValidationState()


    private boolean onChangeViewModelCouponCodeText(MutableLiveData ViewModelCouponCodeText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }// onChangeViewModelCouponCodeText()


    @Override
    public final void setViewModel(BottomSheetDialogAddCouponCodeViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }// setViewModel()

    // Hides the keyboard and submits the coupon code when the IME "done" action is triggered.
    public static final class EditorActionHandler implements TextView.OnEditorActionListener {
        /**
         * Assigned in executeBindings before the handler is attached, so it is non-null whenever
         * this handler is installed as the listener.
         */
        public BottomSheetDialogAddCouponCodeViewModel value;

        @Override
        public final boolean onEditorAction(TextView view, int actionIdNum, KeyEvent actionKeyEvent) {
            BottomSheetDialogAddCouponCodeViewModel viewModel = this.value;
            boolean handled;
            if (actionIdNum == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtils.INSTANCE.hideKeyboard(view);
                viewModel.submitCouponCode(view);
                handled = true;
            } else {
                // Other actions return false, which leaves them to the editor's default handling.
                handled = false;
            }
            return handled;
        }// onEditorAction()
}/*</EditorActionHandler>*/
}// AddCouponCodeBinding
