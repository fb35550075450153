/*
 * Binds the customer data screen to a CustomerDataViewModel. Each source the model exposes (name,
 * street, residence, customer, IBAN, PayPal details, and the loading and editability flags) is
 * watched through a numbered registration slot, and a change to one source sets its own bit in
 * mDirtyFlags. executeBindings takes and clears those bits under the lock. It re-reads only the
 * sources whose own bit, the view-model bit or the full-refresh bit is set, builds formatted
 * Spannable texts, and pushes text, visibility and enabled state to the views. Two ClickCallback
 * instances route taps on the edit button and the PayPal update button into onClick, which either
 * calls the model or posts an edit event. The model arrives through setViewModel; until then every
 * source reads as null.
 */
package app.databinding;

import android.text.Spannable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import adapters.ViewBindingAdapters;
import callback.ClickCallback;
import de.talvovio.fraenk.R;
import de.talvovio.fraenk.features.customerData.CustomerDataViewModel;
import de.talvovio.fraenk.features.customerData.mars.PaymentInformation;
import de.talvovio.fraenk.shared.domain.Address;
import de.talvovio.fraenk.shared.domain.ContactData;
import de.talvovio.fraenk.shared.mars.Customer;
import de.talvovio.fraenk.shared.mars.PostalAddress;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;
import observable.ObservableValue;
import observable.ObservableValue2;
import spannable.SpannableFactory;
import adapters.TextBindingAdapter;
import visibility.VisibilityConverter;

public final class CustomerDataBinding extends CustomerDataBindingBase implements ClickCallback.ClickHandler
 {

    /**
     * Maps a layout id to a slot in the array that mapBindings fills: the fragment id gets slot
     * 14, the last of the 15 slots the constructor asks for.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The all-ones start value is overwritten with 0x4000 by the constructor's invalidateAll
     * before the first pass. Bits 0x1 to 0x1000 belong to the observed sources, with bit = 1 <<
     * slot. 0x2000 marks a new view model and 0x4000 a full refresh. Every read and write happens
     * under synchronized(this).
     */
    public long mDirtyFlags = -1L;
    /**
     * Source id 1: set as the edit contact button's listener and dispatched to the address branch
     * of onClick.
     */
    public final ClickCallback mAddressCallback;
    /**
     * Source id 2: set as the PayPal update button's listener and dispatched to the PayPal branch
     * of onClick.
     */
    public final ClickCallback mActionCallback;

    static {
        sViewsWithIds.put(R.id.customer_data_fragment, 14);
    }

    /**
     * Lets mapBindings locate the 15 views under root, using the layout's own slots plus the id in
     * sViewsWithIds, and hands the filled array to the private constructor.
     */
    public CustomerDataBinding(DataBindingComponent data, View root) {
        this(data, root, mapBindings(data, root, 15, null, sViewsWithIds));
    }
    private CustomerDataBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes the located views to the base class in its parameter order. Slot 0 holds the
        // NestedScrollView root, and slot 14 is mapped but not passed on.
        super(bindingComponent, root
            , (View) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[12]
            , (TextView) bindings[13]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[11]
            , (TextView) bindings[10]
            );
        // Each located view gets a null tag once mapBindings has found it.
        this.divider.setTag(null);
        this.editContactButton.setTag(null);
        this.emailText.setTag(null);
        this.nameText.setTag(null);
        this.residenceText.setTag(null);
        this.streetText.setTag(null);
        this.markedText.setTag(null);
        this.payPalUpdateButton.setTag(null);
        this.reasonText.setTag(null);
        this.userAccountTitle.setTag(null);
        this.usernameText.setTag(null);
        this.ibanText.setTag(null);
        this.payPalAccountText.setTag(null);
        ((NestedScrollView) bindings[0]).setTag(null);
        // Stores this binding on the root under R.id.dataBinding, so code holding only the root
        // view can look the binding up.
        root.setTag(R.id.dataBinding, this);
        mAddressCallback = new ClickCallback(this, 1);
        mActionCallback = new ClickCallback(this, 2);
        // Sets the full-refresh bit and schedules the first executeBindings, so the views are
        // filled before any source has changed.
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, including the full-refresh bit left by
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Replaces the bits rather than ORing them in; 0x4000 alone makes every block of
                // executeBindings run, because every block's mask includes it.
                mDirtyFlags = 16384L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns false for every id and stores nothing, so the model can only be supplied through
        // setViewModel.
        return false;
    }

    @Override
    public final void setViewModel(CustomerDataViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Every source block's mask includes bit 0x2000, so the next pass re-fetches each
            // source from the new model and re-registers it. With a null model, null is registered
            // in every slot.
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(9);
        // Requests a rebind instead of binding inline, so the new model reaches the views in the
        // next executeBindings.
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings, and
        // slot n maps to dirty bit 1 << n; for example, slot 6 (street) maps to 0x40. An unknown
        // slot returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPayPalAccount((LiveData<PaymentInformation.PayPalAccount>) object, fieldId);
            case 1 :
                return onChangeViewModelShowPaypalInformation((LiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelShowBankAccountInformation((LiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelIban((LiveData<String>) object, fieldId);
            case 4 :
                return onChangeViewModelReasonMessage((LiveData<String>) object, fieldId);
            case 5 :
                return onChangeViewModelShowEditButton((LiveData<Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelStreet((LiveData<String>) object, fieldId);
            case 7 :
                return onChangeViewModelUpdatable((LiveData<Boolean>) object, fieldId);
            case 8 :
                return onChangeViewModelPayer((LiveData<String>) object, fieldId);
            case 9 :
                return onChangeViewModelResidence((LiveData<String>) object, fieldId);
            case 10 :
                return onChangeViewModelLoading((ObservableValue<Boolean>) object, fieldId);
            case 11 :
                return onChangeViewModelName((LiveData<String>) object, fieldId);
            case 12 :
                return onChangeViewModelCustomer((ObservableValue<Customer>) object, fieldId);
        }
        return false;
    }
    /**
     * Each onChange handler reacts only to fieldId 0. It sets its single bit and returns true so
     * that a rebind follows; any other fieldId is ignored.
     */
    private boolean onChangeViewModelPayPalAccount(LiveData<PaymentInformation.PayPalAccount> ViewModelPayPalAccount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowPaypalInformation(LiveData<Boolean> ViewModelShowPaypalInformation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowBankAccountInformation(LiveData<Boolean> ViewModelShowBankAccountInformation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIban(LiveData<String> ViewModelIban, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelReasonMessage(LiveData<String> ViewModelReasonMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowEditButton(LiveData<Boolean> ViewModelShowEditButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStreet(LiveData<String> ViewModelStreet, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUpdatable(LiveData<Boolean> ViewModelUpdatable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPayer(LiveData<String> ViewModelPayer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelResidence(LiveData<String> ViewModelResidence, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Loading is typed as an ObservableValue rather than LiveData, yet it follows the same slot
     * and bit scheme: slot 10, bit 0x400.
     */
    private boolean onChangeViewModelLoading(ObservableValue<Boolean> ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelName(LiveData<String> ViewModelName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000 drives both the email and username texts and the user-account divider and title,
     * because the customer mask 0x7001 includes it.
     */
    private boolean onChangeViewModelCustomer(ObservableValue<Customer> ViewModelCustomer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits in one locked step. A source that changes during the pass sets
        // fresh bits and leads to another pass, so the change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the model field once, so the whole pass works on one instance even if setViewModel
        // runs meanwhile.
        CustomerDataViewModel viewModel = this.viewModel;
        boolean viewModelUpdatable = false;
        Spannable usernameSpannable;
        boolean hasUsername;
        boolean hasName;
        boolean hasResidence;
        Spannable residenceSpannable;
        boolean viewModelShowEditButton;
        boolean viewModelShowBankAccountInformation;
        Spannable streetSpannable;
        Spannable payerSpannable;
        Spannable emailSpannable;
        Spannable ibanSpannable;
        Spannable nameSpannable;
        boolean viewModelShowPaypalInformation;
        String viewModelReasonMessage;
        boolean notUpdatable;
        boolean hasEmail;
        boolean notLoading;
        boolean hasStreet;

        // 0x7fff covers bits 0x1 to 0x4000. When none of them is set, no source is read, and every
        // later view update is skipped because each one is gated by a mask inside this range.
        if ((dirtyFlags & 0x7fffL) != 0) {
            // Each block tests its own bit plus 0x6000 (new model or full refresh); here 0x6002 =
            // 0x4000 | 0x2000 | 0x2. It re-fetches the source, re-registers it at its slot so
            // later changes reach onFieldChange, and reads the current value.
            if ((dirtyFlags & 0x6002L) != 0) {
                ObservableValue2 ViewModelShowPaypalInformation;
                if (viewModel != null) {
                    ViewModelShowPaypalInformation = viewModel.getShowPaypalInformation();
                } else {
                    ViewModelShowPaypalInformation = null;
                }
                updateLiveDataRegistration(1, ViewModelShowPaypalInformation);
                // safeUnbox turns a missing model, a missing source or a null value into false, so
                // setVisible for the PayPal text receives false in each of these cases.
                viewModelShowPaypalInformation = ViewDataBinding.safeUnbox(ViewModelShowPaypalInformation != null ? (Boolean) ViewModelShowPaypalInformation.getValue() : null);
            } else {
                viewModelShowPaypalInformation = false;
            }
            if ((dirtyFlags & 0x6004L) != 0) {
                ObservableValue2 ViewModelShowBankAccountInformation;
                if (viewModel != null) {
                    ViewModelShowBankAccountInformation = viewModel.getShowBankAccountInformation();
                } else {
                    ViewModelShowBankAccountInformation = null;
                }
                updateLiveDataRegistration(2, ViewModelShowBankAccountInformation);
                viewModelShowBankAccountInformation = ViewDataBinding.safeUnbox(ViewModelShowBankAccountInformation != null ? (Boolean) ViewModelShowBankAccountInformation.getValue() : null);
            } else {
                viewModelShowBankAccountInformation = false;
            }
            if ((dirtyFlags & 0x6008L) != 0) {
                ObservableValue2 ViewModelIban;
                if (viewModel != null) {
                    ViewModelIban = viewModel.getIban();
                } else {
                    ViewModelIban = null;
                }
                updateLiveDataRegistration(3, ViewModelIban);
                String viewModelIban = ViewModelIban != null ? (String) ViewModelIban.getValue() : null;
                // The bank-account text is formatted even for a null IBAN; whether ibanText is
                // visible is decided separately, by bit 0x4.
                ibanSpannable = SpannableFactory.format(getRoot().getContext(), R.string.customer_data_user_account_bank_account, viewModelIban);
            } else {
                ibanSpannable = null;
            }
            if ((dirtyFlags & 0x6010L) != 0) {
                ObservableValue2 ViewModelReasonMessage;
                if (viewModel != null) {
                    ViewModelReasonMessage = viewModel.getReasonMessage();
                } else {
                    ViewModelReasonMessage = null;
                }
                updateLiveDataRegistration(4, ViewModelReasonMessage);
                // The reason message is passed on as a raw String, without going through
                // SpannableFactory.
                if (ViewModelReasonMessage != null) {
                    viewModelReasonMessage = (String) ViewModelReasonMessage.getValue();
                } else {
                    viewModelReasonMessage = null;
                }
            } else {
                viewModelReasonMessage = null;
            }
            if ((dirtyFlags & 0x6020L) != 0) {
                ObservableValue2 ViewModelShowEditButton;
                if (viewModel != null) {
                    // The edit button's flag comes from getCanEditCustomerData and is registered
                    // at slot 5.
                    ViewModelShowEditButton = viewModel.getCanEditCustomerData();
                } else {
                    ViewModelShowEditButton = null;
                }
                updateLiveDataRegistration(5, ViewModelShowEditButton);
                viewModelShowEditButton = ViewDataBinding.safeUnbox(ViewModelShowEditButton != null ? (Boolean) ViewModelShowEditButton.getValue() : null);
            } else {
                viewModelShowEditButton = false;
            }
            if ((dirtyFlags & 0x6040L) != 0) {
                ObservableValue2 ViewModelStreet;
                if (viewModel != null) {
                    ViewModelStreet = viewModel.getStreet();
                } else {
                    ViewModelStreet = null;
                }
                updateLiveDataRegistration(6, ViewModelStreet);
                String viewModelStreet;
                if (ViewModelStreet != null) {
                    viewModelStreet = (String) ViewModelStreet.getValue();
                } else {
                    viewModelStreet = null;
                }
                // Visibility rests on presence alone: only a null street makes hasStreet false,
                // and format is still called with the null value.
                hasStreet = viewModelStreet != null;
                streetSpannable = SpannableFactory.format(getRoot().getContext(), R.string.customer_data_street, viewModelStreet);
            } else {
                hasStreet = false;
                streetSpannable = null;
            }
            if ((dirtyFlags & 0x6080L) != 0) {
                ObservableValue2 ViewModelUpdatable;
                if (viewModel != null) {
                    ViewModelUpdatable = viewModel.getUpdatable();
                } else {
                    ViewModelUpdatable = null;
                }
                updateLiveDataRegistration(7, ViewModelUpdatable);
                viewModelUpdatable = ViewDataBinding.safeUnbox(ViewModelUpdatable != null ? (Boolean) ViewModelUpdatable.getValue() : null);
                // Two opposite flags come from one value: the update button follows updatable, and
                // reasonText follows its inverse. With no model the value unboxes to false, so
                // notUpdatable is true and reasonText is the one set visible.
                notUpdatable = !viewModelUpdatable;
            } else {
                notUpdatable = false;
            }
            if ((dirtyFlags & 0x6100L) != 0) {
                ObservableValue2 ViewModelPayer;
                if (viewModel != null) {
                    ViewModelPayer = viewModel.getPayer();
                } else {
                    ViewModelPayer = null;
                }
                updateLiveDataRegistration(8, ViewModelPayer);
                String viewModelPayer = ViewModelPayer != null ? (String) ViewModelPayer.getValue() : null;
                payerSpannable = SpannableFactory.format(getRoot().getContext(), R.string.customer_data_user_account_paypal_account, viewModelPayer);
            } else {
                payerSpannable = null;
            }
            if ((dirtyFlags & 0x6200L) != 0) {
                ObservableValue2 ViewModelResidence;
                if (viewModel != null) {
                    ViewModelResidence = viewModel.getResidence();
                } else {
                    ViewModelResidence = null;
                }
                updateLiveDataRegistration(9, ViewModelResidence);
                String viewModelResidence;
                if (ViewModelResidence != null) {
                    viewModelResidence = (String) ViewModelResidence.getValue();
                } else {
                    viewModelResidence = null;
                }
                hasResidence = viewModelResidence != null;
                residenceSpannable = SpannableFactory.format(getRoot().getContext(), R.string.customer_data_residence, viewModelResidence);
            } else {
                hasResidence = false;
                residenceSpannable = null;
            }
            if ((dirtyFlags & 0x6400L) != 0) {
                ObservableValue<Boolean> ViewModelLoading;
                if (viewModel != null) {
                    ViewModelLoading = viewModel.getLoading();
                } else {
                    ViewModelLoading = null;
                }
                updateLiveDataRegistration(10, ViewModelLoading);
                // Enabled is the inverse of loading. A null source or value unboxes to false and
                // gives notLoading true, so the button is enabled unless loading is actually true.
                notLoading = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(ViewModelLoading != null ? ViewModelLoading.getValue() : null));
            } else {
                notLoading = false;
            }
            if ((dirtyFlags & 0x6800L) != 0) {
                ObservableValue2 ViewModelName;
                if (viewModel != null) {
                    ViewModelName = viewModel.getName();
                } else {
                    ViewModelName = null;
                }
                updateLiveDataRegistration(11, ViewModelName);
                String viewModelName;
                if (ViewModelName != null) {
                    viewModelName = (String) ViewModelName.getValue();
                } else {
                    viewModelName = null;
                }
                hasName = viewModelName != null;
                nameSpannable = SpannableFactory.format(getRoot().getContext(), R.string.customer_data_name, viewModelName);
            } else {
                hasName = false;
                nameSpannable = null;
            }
            // 0x7001 adds the PayPal-account bit to the customer, model and full-refresh bits. A
            // PayPal change must recompute the user-account visibility, and that decision needs
            // the customer's user name.
            long customerFlags = dirtyFlags & 0x7001L;
            if (customerFlags != 0) {
                ObservableValue<Customer> ViewModelCustomer;
                if (viewModel != null) {
                    ViewModelCustomer = viewModel.getCustomer();
                } else {
                    ViewModelCustomer = null;
                }
                updateLiveDataRegistration(12, ViewModelCustomer);
                Customer viewModelCustomer;
                if (ViewModelCustomer != null) {
                    viewModelCustomer = ViewModelCustomer.getValue();
                } else {
                    viewModelCustomer = null;
                }
                // Email and username texts are rebuilt only on a customer, model or full change
                // (0x7000). A PayPal-only change (0x1) leaves them null and false, and that is
                // never applied, because their views are updated only under the same 0x7000 mask.
                if ((dirtyFlags & 0x7000L) != 0) {
                    String viewModelCustomerEmail;
                    if (viewModelCustomer != null) {
                        viewModelCustomerEmail = viewModelCustomer.getEmail();
                    } else {
                        viewModelCustomerEmail = null;
                    }
                    hasEmail = viewModelCustomerEmail != null;
                    emailSpannable = SpannableFactory.format(getRoot().getContext(), R.string.customer_data_email, viewModelCustomerEmail);
                } else {
                    hasEmail = false;
                    emailSpannable = null;
                }
                String viewModelCustomerUsername;
                if (viewModelCustomer != null) {
                    viewModelCustomerUsername = viewModelCustomer.getUsername();
                } else {
                    viewModelCustomerUsername = null;
                }
                // hasUsername is computed even on a PayPal-only change, since the user-account
                // decision below depends on it.
                hasUsername = viewModelCustomerUsername != null;
                // Records the branch in local bits only: 0x10000 when the customer has a user
                // name, 0x8000 when not. Neither bit is written back to mDirtyFlags; 0x8000 gates
                // the PayPal lookup below.
                if (customerFlags != 0) {
                    if (hasUsername) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                usernameSpannable = (dirtyFlags & 0x7000L) != 0
                        ? SpannableFactory.format(getRoot().getContext(), R.string.customer_data_user_account_username, viewModelCustomerUsername) : null;
            } else {
                hasUsername = false;
                hasEmail = false;
                usernameSpannable = null;
                emailSpannable = null;
            }
        } else {
            // With no relevant bit, these defaults only satisfy definite assignment; none of them
            // reaches a view, because every later gate is false as well.
            hasStreet = false;
            viewModelShowPaypalInformation = false;
            hasUsername = false;
            notUpdatable = false;
            viewModelShowBankAccountInformation = false;
            usernameSpannable = null;
            nameSpannable = null;
            residenceSpannable = null;
            emailSpannable = null;
            payerSpannable = null;
            ibanSpannable = null;
            viewModelReasonMessage = null;
            notLoading = false;
            hasName = false;
            hasResidence = false;
            viewModelShowEditButton = false;
            streetSpannable = null;
            viewModelUpdatable = false;
            hasEmail = false;
        }

        // the PayPal account is only looked at when the customer has no user name
        boolean showUserAccount;
        // Runs only when the customer block ran and found no user name. The account counts as
        // present when the source's value is non-null; its contents are not read.
        if ((dirtyFlags & 0x8000L) != 0) {
            ObservableValue2 ViewModelPayPalAccount;
            if (viewModel != null) {
                ViewModelPayPalAccount = viewModel.getPayPalAccount();
            } else {
                ViewModelPayPalAccount = null;
            }
            updateLiveDataRegistration(0, ViewModelPayPalAccount);
            showUserAccount = (ViewModelPayPalAccount != null ? (PaymentInformation.PayPalAccount) ViewModelPayPalAccount.getValue() : null) != null;
        } else {
            showUserAccount = false;
        }
        // The resulting rule is showUserAccount = hasUsername || PayPal value != null. A customer
        // without a user name but with a non-null PayPal account gives true through the lookup. A
        // customer with a user name gives true with no lookup. No customer and no PayPal value
        // gives false.
        long userAccountFlags = dirtyFlags & 0x7001L;
        if (userAccountFlags != 0) {
            if (hasUsername) {
                showUserAccount = true;
            }
        } else {
            showUserAccount = false;
        }
        if (userAccountFlags != 0) {
            // The divider and the title share one flag and are updated only on a customer, PayPal,
            // model or full change.
            this.divider.setVisibility(VisibilityConverter.toVisibility(showUserAccount));
            ViewBindingAdapters.setVisible(showUserAccount, this.userAccountTitle);
        }
        if ((dirtyFlags & 0x4000L) != 0) {
            // This runs on a full refresh only: each listener is attached once, because onClick
            // reads the current model at tap time, and markedText is refreshed once.
            this.editContactButton.setOnClickListener(mAddressCallback);
            DataBindingAdapters.refreshMarkedText(this.markedText);
            this.payPalUpdateButton.setOnClickListener(mActionCallback);
        }
        if ((dirtyFlags & 0x6020L) != 0) {
            ViewBindingAdapters.setVisible(viewModelShowEditButton, this.editContactButton);
        }
        if ((dirtyFlags & 0x7000L) != 0) {
            // A null customer leaves both spannables null and passes false to setVisible for
            // emailText and usernameText.
            TextBindingAdapter.setText(this.emailText, emailSpannable);
            ViewBindingAdapters.setVisible(hasEmail, this.emailText);
            TextBindingAdapter.setText(this.usernameText, usernameSpannable);
            ViewBindingAdapters.setVisible(hasUsername, this.usernameText);
        }
        if ((dirtyFlags & 0x6800L) != 0) {
            TextBindingAdapter.setText(this.nameText, nameSpannable);
            ViewBindingAdapters.setVisible(hasName, this.nameText);
        }
        if ((dirtyFlags & 0x6200L) != 0) {
            TextBindingAdapter.setText(this.residenceText, residenceSpannable);
            ViewBindingAdapters.setVisible(hasResidence, this.residenceText);
        }
        if ((dirtyFlags & 0x6040L) != 0) {
            TextBindingAdapter.setText(this.streetText, streetSpannable);
            ViewBindingAdapters.setVisible(hasStreet, this.streetText);
        }
        if ((dirtyFlags & 0x6400L) != 0) {
            this.payPalUpdateButton.setEnabled(notLoading);
        }
        if ((dirtyFlags & 0x6080L) != 0) {
            // Exactly one of the update button and reasonText receives true, because the two flags
            // are each other's inverse.
            ViewBindingAdapters.setVisible(viewModelUpdatable, this.payPalUpdateButton);
            ViewBindingAdapters.setVisible(notUpdatable, this.reasonText);
        }
        if ((dirtyFlags & 0x6010L) != 0) {
            TextBindingAdapter.setText(this.reasonText, viewModelReasonMessage);
        }
        if ((dirtyFlags & 0x6004L) != 0) {
            // IBAN visibility (bit 0x4) and IBAN text (bit 0x8) have separate gates, so a change
            // to one re-applies only that one.
            ViewBindingAdapters.setVisible(viewModelShowBankAccountInformation, this.ibanText);
        }
        if ((dirtyFlags & 0x6008L) != 0) {
            TextBindingAdapter.setText(this.ibanText, ibanSpannable);
        }
        if ((dirtyFlags & 0x6002L) != 0) {
            // The PayPal text likewise takes its visibility from showPaypalInformation (0x2) and
            // its text from the payer (0x100).
            ViewBindingAdapters.setVisible(viewModelShowPaypalInformation, this.payPalAccountText);
        }
        if ((dirtyFlags & 0x6100L) != 0) {
            TextBindingAdapter.setText(this.payPalAccountText, payerSpannable);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        CustomerDataViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;

        switch(sourceId) {
            case 2: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // Forwards the tapped view to the model.
                    viewModel.updatePayPalAccount(callbackArg_0);
                }
                break;
            }
            case 1: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // Reads the customer at tap time; if no customer is loaded, the tap is
                    // ignored.
                    Customer viewModelCustomer = viewModel.getCustomer().getValue();
                    if (viewModelCustomer != null) {
                        PostalAddress viewModelCustomerAddress = viewModelCustomer.getPostalAddress();
                        // Posts a ShowEditCustomerData event carrying the email and the address.
                        // Without a postal address, an Address with blank fields is sent, so the
                        // event always carries one.
                        viewModel.getEvents().setValue(new CustomerDataViewModel.UiEvent.ShowEditCustomerData(
                        new ContactData(
                        viewModelCustomer.getEmail(),
                        viewModelCustomerAddress != null ? (
                        new Address(
                        viewModelCustomerAddress.getRoute(),
                        viewModelCustomerAddress.getStreetNumber(),
                        viewModelCustomerAddress.getPostalCode(),
                        viewModelCustomerAddress.getCity())) : (
                        new Address(
                        "",
                        "",
                        "",
                        "")))));
                    }
                }
                break;
            }
        }
    }
}
