/*
 * Binds an edit form of five text inputs, their layouts, an error text and a save button to an
 * EditCustomerDataViewModel in both directions. The view model supplies city, email, house number,
 * street and zip FieldState objects, each with text, validationState and focusRequested LiveData.
 * executeBindings registers each LiveData under a local id. The bit for that id in dirtyFlags is 1
 * shifted left by the id, and onFieldChange sets it when the data changes. The next pass writes
 * only the flagged values into the views, while the watcher classes copy typed text back into each
 * field's text LiveData and a save click calls validateAndSaveChanges.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.textfield.TextInputLayout;

import de.talvovio.fraenk.R;
import de.talvovio.fraenk.features.editCustomerData.EditCustomerDataViewModel;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;
import de.talvovio.fraenk.shared.widgets.IconButton;
import callback.ClickCallback;
import adapters.TextBindingAdapter;
import observable.CouponCodeObservable;
import observable.ObservableValue2;
import validation.CouponValidationState;
import fields.FieldState;

/**
 * Implements ClickHandler so the ClickCallback built in the constructor routes save-button clicks
 * to onClick. executeBindings and the watchers fix the field-to-view pairs: city feeds
 * firstNameInput and firstNameLayout, email feeds lastNameInput and lastNameLayout, houseNumber
 * feeds birthdayInput and birthdayLayout, street feeds streetInput and streetLayout, and zip feeds
 * postalInput and postalLayout. A change to one of these pairs must be made in executeBindings, in
 * onFieldChange's ids and in the matching watcher together.
 */
public final class EditCustomerDataBinding2 extends EditCustomerDataBinding implements ClickCallback.ClickHandler {
   // Views that have no binding expression but are still looked up by index.
   public static final SparseIntArray viewIndexes = new SparseIntArray();
   /**
    * The constructor creates each watcher once, and only a full-rebind pass (bit 0x40000) attaches
    * it. The watchers read viewModel at call time, so swapping the view model needs no new
    * watchers.
    */
   public EditCustomerDataBinding2.ViewModelFieldWatcherF watcherF;
   public EditCustomerDataBinding2.ViewModelFieldWatcherG watcherG;
   public EditCustomerDataBinding2.ViewModelFieldWatcherD watcherD;
   public EditCustomerDataBinding2.ViewModelFieldWatcherC watcherC;
   public EditCustomerDataBinding2.ViewModelFieldWatcherE watcherE;
   // One bit per observed field; 0x20000 marks a new view model, 0x40000 a full rebind.
   public long dirtyFlags;
   /**
    * Built once with source id 1, which is passed back to onClick and not checked there.
    */
   public final ClickCallback clickListener;

   static {
      // The root sits at slot 0 and the twelve views handed to the superclass fill slots 1 to 12.
      // This id entry is what lets mapBindings, sized to 14 slots, fill slot 13.
      viewIndexes.put(R.id.edit_customer_data_fragment, 13);
   }

   public EditCustomerDataBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
      // mapBindings walks the inflated tree once and returns the views in slot order. The private
      // constructor unpacks that array.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, viewIndexes));
   }

   private EditCustomerDataBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] views) {
      // Each slot is cast to the type the superclass expects, so a layout that puts a different
      // view type in a slot fails here with ClassCastException.
      super(bindingComponent, root, (TextInputLayout)views[8], (EditText)views[9], (TextInputLayout)views[10], (EditText)views[11], (TextInputLayout)views[4], (EditText)views[5], (IconButton)views[12], (TextInputLayout)views[2], (EditText)views[3], (TextView)views[1], (TextInputLayout)views[6], (EditText)views[7]);
      this.watcherF = new EditCustomerDataBinding2.ViewModelFieldWatcherF();
      this.watcherG = new EditCustomerDataBinding2.ViewModelFieldWatcherG();
      this.watcherD = new EditCustomerDataBinding2.ViewModelFieldWatcherD();
      this.watcherC = new EditCustomerDataBinding2.ViewModelFieldWatcherC();
      this.watcherE = new EditCustomerDataBinding2.ViewModelFieldWatcherE();
      // All bits are set until construction finishes. The value is replaced below by the
      // full-rebind bit alone.
      this.dirtyFlags = -1L;
      // Clears the tag each view carried when mapBindings located it.
      this.firstNameLayout.setTag((Object)null);
      this.firstNameInput.setTag((Object)null);
      this.lastNameLayout.setTag((Object)null);
      this.lastNameInput.setTag((Object)null);
      this.birthdayLayout.setTag((Object)null);
      this.birthdayInput.setTag((Object)null);
      this.saveButton.setTag((Object)null);
      this.streetLayout.setTag((Object)null);
      this.streetInput.setTag((Object)null);
      this.errorText.setTag((Object)null);
      this.postalLayout.setTag((Object)null);
      this.postalInput.setTag((Object)null);
      ((NestedScrollView)views[0]).setTag((Object)null);
      // Storing the binding on the root under R.id.dataBinding lets DataBindingUtil look up this
      // instance from the root view later.
      root.setTag(R.id.dataBinding, this);
      // Source id 1 comes back to onClick, which ignores it.
      this.clickListener = new ClickCallback(this, 1);
      synchronized(this) {
         // 0x40000 alone is enough for a complete first pass, because every update mask in
         // executeBindings includes that bit, so all views are written and all listeners attached.
         this.dirtyFlags = 262144L;
      }
      // Schedules the first executeBindings instead of running it during construction.
      this.requestRebind();
   }

   @Override
   public final boolean hasPendingBindings() {
      // True while any bit is set. That holds right after construction (0x40000), or after a
      // LiveData change set its bit and before executeBindings cleared the flags.
      synchronized(this) {
         if (this.dirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

   @Override
   public final void invalidateAll() {
      synchronized(this) {
         // Plain assignment rather than OR is enough, because 0x40000 already selects every update
         // in executeBindings.
         this.dirtyFlags = 262144L;
      }
      this.requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean changed = true;
      switch(localFieldId) {
      case 0:
         androidx.lifecycle.MutableLiveData cityState = (androidx.lifecycle.MutableLiveData)object;
         if (fieldId != 0) {
            changed = false;
            break;
         }
         synchronized(this) {
            this.dirtyFlags |= 1L;
         }
         break;
      case 1:
         CouponCodeObservable cityFocus = (CouponCodeObservable)object;
         if (fieldId != 0) {
            changed = false;
            break;
         }
         synchronized(this) {
            this.dirtyFlags |= 2L;
         }
         break;
      case 2:
         androidx.lifecycle.MutableLiveData saving = (androidx.lifecycle.MutableLiveData)object;
         if (fieldId != 0) {
            changed = false;
            break;
         }
         synchronized(this) {
            this.dirtyFlags |= 4L;
         }
         break;
      case 3:
         androidx.lifecycle.MutableLiveData streetState = (androidx.lifecycle.MutableLiveData)object;
         if (fieldId != 0) {
            changed = false;
            break;
         }
         synchronized(this) {
            this.dirtyFlags |= 8L;
         }
         break;
      case 4:
         androidx.lifecycle.MutableLiveData emailText = (androidx.lifecycle.MutableLiveData)object;
         if (fieldId != 0) {
            changed = false;
            break;
         }
         synchronized(this) {
            this.dirtyFlags |= 16L;
         }
         break;
      case 5:
         CouponCodeObservable streetFocus = (CouponCodeObservable)object;
         if (fieldId != 0) {
            changed = false;
            break;
         }
         synchronized(this) {
            this.dirtyFlags |= 32L;
         }
         break;
      case 6:
         androidx.lifecycle.MutableLiveData cityText = (androidx.lifecycle.MutableLiveData)object;
         if (fieldId != 0) {
            changed = false;
            break;
         }
         synchronized(this) {
            this.dirtyFlags |= 64L;
         }
         break;
      case 7:
         androidx.lifecycle.MutableLiveData streetText = (androidx.lifecycle.MutableLiveData)object;
         if (fieldId != 0) {
            changed = false;
            break;
         }
         synchronized(this) {
            this.dirtyFlags |= 128L;
         }
         break;
      case 8:
         androidx.lifecycle.MutableLiveData houseNumberText = (androidx.lifecycle.MutableLiveData)object;
         if (fieldId != 0) {
            changed = false;
            break;
         }
         synchronized(this) {
            this.dirtyFlags |= 256L;
         }
         break;
      case 9:
         androidx.lifecycle.MutableLiveData houseNumberState = (androidx.lifecycle.MutableLiveData)object;
         if (fieldId != 0) {
            changed = false;
            break;
         }
         synchronized(this) {
            this.dirtyFlags |= 512L;
         }
         break;
      case 10:
         androidx.lifecycle.MutableLiveData zipText = (androidx.lifecycle.MutableLiveData)object;
         if (fieldId != 0) {
            changed = false;
            break;
         }
         synchronized(this) {
            this.dirtyFlags |= 1024L;
         }
         break;
      case 11:
         LiveData saveEnabled = (LiveData)object;
         if (fieldId != 0) {
            changed = false;
            break;
         }
         synchronized(this) {
            this.dirtyFlags |= 2048L;
         }
         break;
      case 12:
         CouponCodeObservable houseNumberFocus = (CouponCodeObservable)object;
         if (fieldId != 0) {
            changed = false;
            break;
         }
         synchronized(this) {
            this.dirtyFlags |= 4096L;
         }
         break;
      case 13:
         androidx.lifecycle.MutableLiveData emailState = (androidx.lifecycle.MutableLiveData)object;
         if (fieldId != 0) {
            changed = false;
            break;
         }
         synchronized(this) {
            this.dirtyFlags |= 8192L;
         }
         break;
      case 14:
         CouponCodeObservable emailFocus = (CouponCodeObservable)object;
         if (fieldId != 0) {
            changed = false;
            break;
         }
         synchronized(this) {
            this.dirtyFlags |= 16384L;
         }
         break;
      case 15:
         androidx.lifecycle.MutableLiveData zipState = (androidx.lifecycle.MutableLiveData)object;
         if (fieldId != 0) {
            changed = false;
            break;
         }
         synchronized(this) {
            this.dirtyFlags |= 32768L;
         }
         break;
      case 16:
         CouponCodeObservable zipFocus = (CouponCodeObservable)object;
         if (fieldId != 0) {
            changed = false;
            break;
         }
         synchronized(this) {
            this.dirtyFlags |= 65536L;
         }
         break;
      // Ids 17 and up have no registration in this binding.
      default:
         changed = false;
      }

      return changed;
   }

   @Override
   public final void setViewModel(EditCustomerDataViewModel viewModel) {
      // Bit 0x20000 makes the next pass re-read every field from the new model and re-register
      // each LiveData, which drops the registrations on the old model's objects. A null model
      // leaves every value null or false. The listeners are not re-attached, since that needs
      // 0x40000.
      this.viewModel = viewModel;
      synchronized(this) {
         this.dirtyFlags |= 131072L;
      }
      this.notifyPropertyChanged(9);
      this.requestRebind();
   }

   @Override
   public final boolean setVariable(int variableId, Object object) {
      return false;
   }

   @Override
   public final void executeBindings() {
      long dirty;
      synchronized(this) {
         dirty = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      // Read once so the whole pass uses one model even if setViewModel runs meanwhile.
      EditCustomerDataViewModel model = this.viewModel;
      CouponValidationState emailState;
      boolean saveEnabled;
      Boolean houseNumberFocus;
      Boolean streetFocus;
      boolean saving;
      String emailText;
      boolean notSaving;
      CouponValidationState zipState;
      Boolean zipFocus;
      String zipText;
      String houseNumberText;
      CouponValidationState houseNumberState;
      Boolean emailFocus;
      String streetText;
      CouponValidationState cityState;
      Boolean cityFocus;
      String cityText;
      CouponValidationState streetState;
      // 0x7ffff covers bits 0 to 18. With none set, the else branch leaves every value null or
      // false, and no view update below runs because every update mask lies inside 0x7ffff.
      if ((0x7ffffL & dirty) != 0L) {
         // 0x66010 is 0x60000 plus the email bits 4 (text), 13 (state) and 14 (focus). getEmail is
         // called only when one of these, a new model or a full rebind is pending.
         if ((dirty & 0x66010L) != 0L) {
            FieldState email = null;
            if (model != null) {
               email = model.getEmail();
            }

            if ((dirty & 0x60010L) != 0L) {
               LiveData text = null;
               if (email != null) {
                  text = email.text;
               }

               // Once registered under id 4, a later email text change sets bit 16 (1 << 4)
               // through onFieldChange. Passing null removes any earlier registration for that id.
               this.updateLiveDataRegistration(4, text);
               emailText = null;
               if (text != null) {
                  emailText = (String)text.getValue();
               }
            } else {
               emailText = null;
            }

            if ((dirty & 0x62000L) != 0L) {
               LiveData state = null;
               if (email != null) {
                  state = email.validationState;
               }

               this.updateLiveDataRegistration(13, state);
               emailState = null;
               if (state != null) {
                  emailState = (CouponValidationState)state.getValue();
               }
            } else {
               emailState = null;
            }

            if ((dirty & 0x64000L) != 0L) {
               LiveData focus = null;
               if (email != null) {
                  focus = email.focusRequested;
               }

               this.updateLiveDataRegistration(14, focus);
               emailFocus = null;
               if (focus != null) {
                  emailFocus = (Boolean)focus.getValue();
               }
            } else {
               emailFocus = null;
            }
         } else {
            emailFocus = null;
            emailState = null;
            emailText = null;
         }

         // 0x60004 selects the saving bit 2, so one LiveData drives the enabled state of all five
         // inputs and the button's loading state.
         if ((dirty & 0x60004L) != 0L) {
            LiveData savingData = null;
            if (model != null) {
               savingData = model.isSaving();
            }

            this.updateLiveDataRegistration(2, savingData);
            // safeUnbox turns a null Boolean into false. With no model, no LiveData or no value,
            // saving is false and notSaving is true, so the inputs stay enabled.
            saving = ViewDataBinding.safeUnbox(savingData != null ? (Boolean)savingData.getValue() : null);
            notSaving = ViewDataBinding.safeUnbox(!saving);
         } else {
            saving = false;
            notSaving = false;
         }

         // 0x78400 is 0x60000 plus zip bits 10 (text), 15 (state) and 16 (focus).
         if ((dirty & 0x78400L) != 0L) {
            FieldState zip = null;
            if (model != null) {
               zip = model.getZip();
            }

            if ((dirty & 0x60400L) != 0L) {
               LiveData text = null;
               if (zip != null) {
                  text = zip.text;
               }

               this.updateLiveDataRegistration(10, text);
               zipText = null;
               if (text != null) {
                  zipText = (String)text.getValue();
               }
            } else {
               zipText = null;
            }

            if ((dirty & 0x68000L) != 0L) {
               LiveData state = null;
               if (zip != null) {
                  state = zip.validationState;
               }

               this.updateLiveDataRegistration(15, state);
               zipState = null;
               if (state != null) {
                  zipState = (CouponValidationState)state.getValue();
               }
            } else {
               zipState = null;
            }

            if ((dirty & 0x70000L) != 0L) {
               LiveData focus = null;
               if (zip != null) {
                  focus = zip.focusRequested;
               }

               this.updateLiveDataRegistration(16, focus);
               zipFocus = null;
               if (focus != null) {
                  zipFocus = (Boolean)focus.getValue();
               }
            } else {
               zipFocus = null;
            }
         } else {
            zipState = null;
            zipText = null;
            zipFocus = null;
         }

         // Bit 11 covers saveEnabled. Any null along the way yields false, which disables the save
         // button below.
         if ((dirty & 0x60800L) != 0L) {
            ObservableValue2 saveEnabledData = null;
            if (model != null) {
               saveEnabledData = model.getSaveEnabled();
            }

            this.updateLiveDataRegistration(11, saveEnabledData);
            saveEnabled = ViewDataBinding.safeUnbox(saveEnabledData != null ? (Boolean)saveEnabledData.getValue() : null);
         } else {
            saveEnabled = false;
         }

         // 0x61300 is 0x60000 plus houseNumber bits 8 (text), 9 (state) and 12 (focus).
         if ((dirty & 0x61300L) != 0L) {
            FieldState houseNumber = null;
            if (model != null) {
               houseNumber = model.getHouseNumber();
            }

            if ((dirty & 0x60100L) != 0L) {
               LiveData text = null;
               if (houseNumber != null) {
                  text = houseNumber.text;
               }

               this.updateLiveDataRegistration(8, text);
               houseNumberText = null;
               if (text != null) {
                  houseNumberText = (String)text.getValue();
               }
            } else {
               houseNumberText = null;
            }

            if ((dirty & 0x60200L) != 0L) {
               LiveData state = null;
               if (houseNumber != null) {
                  state = houseNumber.validationState;
               }

               this.updateLiveDataRegistration(9, state);
               houseNumberState = null;
               if (state != null) {
                  houseNumberState = (CouponValidationState)state.getValue();
               }
            } else {
               houseNumberState = null;
            }

            if ((dirty & 0x61000L) != 0L) {
               LiveData focus = null;
               if (houseNumber != null) {
                  focus = houseNumber.focusRequested;
               }

               this.updateLiveDataRegistration(12, focus);
               houseNumberFocus = null;
               if (focus != null) {
                  houseNumberFocus = (Boolean)focus.getValue();
               }
            } else {
               houseNumberFocus = null;
            }
         } else {
            houseNumberText = null;
            houseNumberState = null;
            houseNumberFocus = null;
         }

         // 0x600a8 is 0x60000 plus street bits 3 (state), 5 (focus) and 7 (text).
         if ((dirty & 0x600a8L) != 0L) {
            FieldState street = null;
            if (model != null) {
               street = model.getStreet();
            }

            if ((dirty & 0x60008L) != 0L) {
               LiveData state = null;
               if (street != null) {
                  state = street.validationState;
               }

               this.updateLiveDataRegistration(3, state);
               streetState = null;
               if (state != null) {
                  streetState = (CouponValidationState)state.getValue();
               }
            } else {
               streetState = null;
            }

            if ((dirty & 0x60020L) != 0L) {
               LiveData focus = null;
               if (street != null) {
                  focus = street.focusRequested;
               }

               this.updateLiveDataRegistration(5, focus);
               streetFocus = null;
               if (focus != null) {
                  streetFocus = (Boolean)focus.getValue();
               }
            } else {
               streetFocus = null;
            }

            if ((dirty & 0x60080L) != 0L) {
               LiveData text = null;
               if (street != null) {
                  text = street.text;
               }

               this.updateLiveDataRegistration(7, text);
               streetText = null;
               if (text != null) {
                  streetText = (String)text.getValue();
               }
            } else {
               streetText = null;
            }
         } else {
            streetText = null;
            streetState = null;
            streetFocus = null;
         }

         // 0x60043 is 0x60000 plus city bits 0 (state), 1 (focus) and 6 (text).
         if ((dirty & 0x60043L) != 0L) {
            FieldState city = null;
            if (model != null) {
               city = model.getCity();
            }

            if ((dirty & 0x60001L) != 0L) {
               LiveData state = null;
               if (city != null) {
                  state = city.validationState;
               }

               this.updateLiveDataRegistration(0, state);
               cityState = null;
               if (state != null) {
                  cityState = (CouponValidationState)state.getValue();
               }
            } else {
               cityState = null;
            }

            if ((dirty & 0x60002L) != 0L) {
               LiveData focus = null;
               if (city != null) {
                  focus = city.focusRequested;
               }

               this.updateLiveDataRegistration(1, focus);
               cityFocus = null;
               if (focus != null) {
                  cityFocus = (Boolean)focus.getValue();
               }
            } else {
               cityFocus = null;
            }

            if ((dirty & 0x60040L) != 0L) {
               LiveData text = null;
               if (city != null) {
                  text = city.text;
               }

               this.updateLiveDataRegistration(6, text);
               cityText = null;
               if (text != null) {
                  cityText = (String)text.getValue();
               }
            } else {
               cityText = null;
            }
         } else {
            cityFocus = null;
            cityText = null;
            cityState = null;
         }
      } else {
         saving = false;
         notSaving = false;
         saveEnabled = false;
         cityState = null;
         cityText = null;
         cityFocus = null;
         emailState = null;
         emailText = null;
         streetState = null;
         emailFocus = null;
         houseNumberState = null;
         houseNumberText = null;
         houseNumberFocus = null;
         streetText = null;
         streetFocus = null;
         zipState = null;
         zipText = null;
         zipFocus = null;
      }

      // Each view is written only under the same mask that refreshed its value. Values whose bits
      // were clear were left null above, and writing them would blank the view. For example, a zip
      // text change (bit 1024) updates postalInput alone.
      if ((dirty & 0x60001L) != 0L) {
         DataBindingAdapters.setInputLayoutState(this.firstNameLayout, cityState);
      }

      // One saving flag drives all five inputs and the button's loading state, so they change
      // together in the same pass.
      if ((dirty & 0x60004L) != 0L) {
         this.firstNameInput.setEnabled(notSaving);
         this.lastNameInput.setEnabled(notSaving);
         this.birthdayInput.setEnabled(notSaving);
         DataBindingAdapters.setLoading(this.saveButton, saving);
         this.streetInput.setEnabled(notSaving);
         this.postalInput.setEnabled(notSaving);
      }

      if ((dirty & 0x60040L) != 0L) {
         TextBindingAdapter.setText(this.firstNameInput, cityText);
      }

      if ((dirty & 0x60002L) != 0L) {
         DataBindingAdapters.setFocusRequested(this.firstNameInput, cityFocus);
      }

      // Runs only on a full rebind, which happens on the first pass and after invalidateAll but
      // not after setViewModel. It attaches the five watchers, the click listener and the
      // errorText refresh.
      if ((dirty & 0x40000L) != 0L) {
         TextBindingAdapter.setTextWatcher(this.firstNameInput, this.watcherF);
         TextBindingAdapter.setTextWatcher(this.lastNameInput, this.watcherG);
         TextBindingAdapter.setTextWatcher(this.birthdayInput, this.watcherD);
         this.saveButton.setOnClickListener(this.clickListener);
         TextBindingAdapter.setTextWatcher(this.streetInput, this.watcherC);
         DataBindingAdapters.refreshMarkedText(this.errorText);
         TextBindingAdapter.setTextWatcher(this.postalInput, this.watcherE);
      }

      // Email's validation state is shown on lastNameLayout and its text and focus on
      // lastNameInput.
      if ((dirty & 0x62000L) != 0L) {
         DataBindingAdapters.setInputLayoutState(this.lastNameLayout, emailState);
      }

      if ((dirty & 0x60010L) != 0L) {
         TextBindingAdapter.setText(this.lastNameInput, emailText);
      }

      if ((dirty & 0x64000L) != 0L) {
         DataBindingAdapters.setFocusRequested(this.lastNameInput, emailFocus);
      }

      // House number's state, text and focus go to birthdayLayout and birthdayInput.
      if ((dirty & 0x60200L) != 0L) {
         DataBindingAdapters.setInputLayoutState(this.birthdayLayout, houseNumberState);
      }

      if ((dirty & 0x60100L) != 0L) {
         TextBindingAdapter.setText(this.birthdayInput, houseNumberText);
      }

      if ((dirty & 0x61000L) != 0L) {
         DataBindingAdapters.setFocusRequested(this.birthdayInput, houseNumberFocus);
      }

      // A false value, including one from a null LiveData or null value, disables the button.
      if ((dirty & 0x60800L) != 0L) {
         this.saveButton.setEnabled(saveEnabled);
      }

      if ((dirty & 0x60008L) != 0L) {
         DataBindingAdapters.setInputLayoutState(this.streetLayout, streetState);
      }

      if ((dirty & 0x60080L) != 0L) {
         TextBindingAdapter.setText(this.streetInput, streetText);
      }

      if ((dirty & 0x60020L) != 0L) {
         DataBindingAdapters.setFocusRequested(this.streetInput, streetFocus);
      }

      // Zip's state, text and focus go to postalLayout and postalInput.
      if ((dirty & 0x68000L) != 0L) {
         DataBindingAdapters.setInputLayoutState(this.postalLayout, zipState);
      }

      if ((dirty & 0x60400L) != 0L) {
         TextBindingAdapter.setText(this.postalInput, zipText);
      }

      // 0x70000 is 0x60000 | 1 << 16, the zip focus bit.
      if ((dirty & 0x70000L) != 0L) {
         DataBindingAdapters.setFocusRequested(this.postalInput, zipFocus);
      }

   }

   @Override
   public final void onClick(int sourceId, View view) {
      EditCustomerDataViewModel model = this.viewModel;
      if (model != null) {
         model.validateAndSaveChanges();
      }

   }

   /**
    * Reverse binding for streetInput that copies its current text into the street field's text
    * LiveData. A null model, field or LiveData drops the edit silently. A successful setValue
    * notifies the id-7 registration, which sets bit 128 and schedules a pass that writes that text
    * back through TextBindingAdapter.setText.
    */
   private class ViewModelFieldWatcherC implements androidx.databinding.InverseBindingListener {
      @Override
      public final void onChange() {
         String text = TextBindingAdapter.getText(EditCustomerDataBinding2.this.streetInput);
         EditCustomerDataViewModel model = EditCustomerDataBinding2.this.viewModel;
         if (model != null) {
            FieldState field = model.getStreet();
            if (field != null) {
               androidx.lifecycle.MutableLiveData liveText = field.text;
               if (liveText != null) {
                  liveText.setValue(text);
               }
            }
         }

      }
   }

   /**
    * Reverse binding from birthdayInput into houseNumber's text LiveData, registered as id 8 (bit
    * 256). It handles nulls the same way as the street watcher.
    */
   private class ViewModelFieldWatcherD implements androidx.databinding.InverseBindingListener {
      @Override
      public final void onChange() {
         String text = TextBindingAdapter.getText(EditCustomerDataBinding2.this.birthdayInput);
         EditCustomerDataViewModel model = EditCustomerDataBinding2.this.viewModel;
         if (model != null) {
            FieldState field = model.getHouseNumber();
            if (field != null) {
               androidx.lifecycle.MutableLiveData liveText = field.text;
               if (liveText != null) {
                  liveText.setValue(text);
               }
            }
         }

      }
   }

   /**
    * Reverse binding from postalInput into zip's text LiveData, registered as id 10 (bit 1024). It
    * handles nulls the same way.
    */
   private class ViewModelFieldWatcherE implements androidx.databinding.InverseBindingListener {
      @Override
      public final void onChange() {
         String text = TextBindingAdapter.getText(EditCustomerDataBinding2.this.postalInput);
         EditCustomerDataViewModel model = EditCustomerDataBinding2.this.viewModel;
         if (model != null) {
            FieldState field = model.getZip();
            if (field != null) {
               androidx.lifecycle.MutableLiveData liveText = field.text;
               if (liveText != null) {
                  liveText.setValue(text);
               }
            }
         }

      }
   }

   /**
    * Reverse binding from firstNameInput into city's text LiveData, registered as id 6 (bit 64).
    * It handles nulls the same way.
    */
   private class ViewModelFieldWatcherF implements androidx.databinding.InverseBindingListener {
      @Override
      public final void onChange() {
         String text = TextBindingAdapter.getText(EditCustomerDataBinding2.this.firstNameInput);
         EditCustomerDataViewModel model = EditCustomerDataBinding2.this.viewModel;
         if (model != null) {
            FieldState field = model.getCity();
            if (field != null) {
               androidx.lifecycle.MutableLiveData liveText = field.text;
               if (liveText != null) {
                  liveText.setValue(text);
               }
            }
         }

      }
   }

   /**
    * Reverse binding from lastNameInput into email's text LiveData, registered as id 4 (bit 16).
    * It handles nulls the same way.
    */
   private class ViewModelFieldWatcherG implements androidx.databinding.InverseBindingListener {
      @Override
      public final void onChange() {
         String text = TextBindingAdapter.getText(EditCustomerDataBinding2.this.lastNameInput);
         EditCustomerDataViewModel model = EditCustomerDataBinding2.this.viewModel;
         if (model != null) {
            FieldState field = model.getEmail();
            if (field != null) {
               androidx.lifecycle.MutableLiveData liveText = field.text;
               if (liveText != null) {
                  liveText.setValue(text);
               }
            }
         }

      }
   }
}
