/*
 * Binds a pending-contract screen's views to a view model held in a single field. Each observable
 * the view model exposes is registered under a local id from 0 to 13, and a change to any of them
 * sets the matching bit in mDirtyFlags and requests a rebind. executeBindings takes a snapshot of
 * those bits, re-reads only the observables whose bits (or the view-model or full-rebind bits) are
 * set, and pushes text, visibility, margins and switch state into the affected views. Clicks on
 * four views reach onClick through numbered ClickCallback instances, and toggling the switch
 * writes back into the view model through an inverse listener. The constructor ends by requesting
 * a full rebind, and replacing the view model forces every value to be re-read.
 */
package app.databinding;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import adapters.ViewBindingAdapters;
import callback.ClickCallback;
import de.talvovio.fraenk.features.contracts.Status;
import de.talvovio.fraenk.features.contracts.mars.Contract;
import de.talvovio.fraenk.features.mgm.mars.MgmData;
import de.talvovio.fraenk.features.pendingcontract.PendingContractViewModel;
import de.talvovio.fraenk.shared.mars.Customer;
import de.talvovio.fraenk.shared.mars.MSISDN;
import de.talvovio.fraenk.shared.mars.Product;
import de.talvovio.fraenk.shared.tracking.AdjustTracker;
import de.talvovio.fraenk.shared.utils.ViewUtilityKt;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;
import de.talvovio.fraenk.shared.widgets.TalvovioTextView;
import de.talvovio.fraenk.shared.widgets.IconButton;
import validation.CouponValidationState;
import fields.FieldState;
import androidx.lifecycle.LiveData;
import observable.ObservableValue;
import visibility.VisibilityConverter;

public final class PendingContractBindingImpl extends PendingContractBinding implements ClickCallback.ClickHandler {

    /**
     * Maps three layout ids to slots 29 to 31 of the 32-entry views array so mapBindings can place
     * them; none of those slots is passed to the superclass constructor, so they never receive
     * bound values.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(de.talvovio.fraenk.R.id.pending_contract, 29);
        sViewsWithIds.put(de.talvovio.fraenk.R.id.pending_contract_customer_number_label, 30);
        sViewsWithIds.put(de.talvovio.fraenk.R.id.pending_contract_contract_number_label, 31);
    }

    /**
     * Attached to the switch only in the pass that carries the full-rebind bit 0x8000; it turns
     * user toggles into writes on the view model's field state.
     */
    public InverseBindingListener mCheckedListener;
    // One bit per observed field (0x1..0x2000), 0x4000 for the view model, 0x8000 for a full rebind
    public long mDirtyFlags;
    /**
     * Each callback carries the source id that onClick switches on: 1 for the action button, 2 for
     * the teaser layout, 3 for the FAQ view and 4 for the logout view, as wired in
     * executeBindings.
     */
    public final ClickCallback mCallback2;
    public final ClickCallback mCallback1;
    public final ClickCallback mCallback4;
    public final ClickCallback mCallback3;

    public PendingContractBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Collects the root and every bound or id-bearing view into a 32-slot array indexed by
        // binding slot; slot 0 is the scroll view root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 32, null, sViewsWithIds));
    }

    private PendingContractBindingImpl(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Hands the bound views to the superclass in its parameter order, casting each slot to its
        // widget type; slots 0 and 29 to 31 are not passed.
        super(bindingComponent, root, (TextView) views[9], (TextView) views[10], (LinearLayout) views[8], (TextView) views[24], (TextView) views[23], (View) views[11], (View) views[12], (ImageView) views[1], (TextView) views[4], (TextView) views[28], (TextView) views[5], (SwitchCompat) views[6], (IconButton) views[7], (TextView) views[13], (TextView) views[14], (TextView) views[19], (TextView) views[20], (TextView) views[17], (TextView) views[18], (TextView) views[21], (TextView) views[22], (TalvovioTextView) views[27], (TextView) views[15], (TextView) views[16], (TextView) views[25], (TextView) views[26], (TextView) views[3], (TextView) views[2]);
        this.mCheckedListener = new InverseBindingListener() {
            @Override
            public final void onChange() {
                boolean checked = PendingContractBindingImpl.this.switchView.isChecked();
                PendingContractViewModel pendingContractViewModel = PendingContractBindingImpl.this.viewModel;
                // With no view model or no field state, the toggle is dropped without error and
                // the switch keeps its new visual state.
                if (pendingContractViewModel == null) return;
                FieldState fieldState = pendingContractViewModel.getPreviousContractTerminated();
                if (fieldState == null) return;
                // Writing here fires the text LiveData registered under local id 1, which sets bit
                // 0x2 and schedules a rebind that feeds the same value back to setChecked; that
                // adapter leaves the switch alone when the state already matches, so no loop
                // forms.
                androidx.lifecycle.MutableLiveData liveData = fieldState.text;
                if (liveData != null) liveData.setValue(checked);
            }
        };
        // Overwritten under the lock below, so no pass ever sees this all-ones value.
        this.mDirtyFlags = -1L;
        ((NestedScrollView) views[0]).setTag(null);
        this.teaserTitleView.setTag(null);
        this.teaserTextView.setTag(null);
        this.teaserLayout.setTag(null);
        this.contractNumberView.setTag(null);
        this.customerNumberView.setTag(null);
        this.dividerTop.setTag(null);
        this.dividerBottom.setTag(null);
        this.iconView.setTag(null);
        this.descriptionView.setTag(null);
        this.logoutView.setTag(null);
        this.switchLabelView.setTag(null);
        this.switchView.setTag(null);
        this.actionButton.setTag(null);
        this.mnpStatusTitleView.setTag(null);
        this.mnpStatusTextView.setTag(null);
        this.msisdnLabelView.setTag(null);
        this.msisdnView.setTag(null);
        this.noteLabelView.setTag(null);
        this.noteView.setTag(null);
        this.productLabelView.setTag(null);
        this.productNameView.setTag(null);
        this.faqView.setTag(null);
        this.startDateLabelView.setTag(null);
        this.startDateView.setTag(null);
        this.statusLabelView.setTag(null);
        this.statusView.setTag(null);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        // Storing the binding under the dataBinding id lets code that holds only the root view
        // retrieve this instance.
        root.setTag(de.talvovio.fraenk.R.id.dataBinding, this);
        this.mCallback2 = new ClickCallback(this, 2);
        this.mCallback1 = new ClickCallback(this, 1);
        this.mCallback4 = new ClickCallback(this, 4);
        this.mCallback3 = new ClickCallback(this, 3);
        // Only the full-rebind bit is set. Because every mask tested in executeBindings includes
        // 0x8000, the first pass computes all values and attaches the click and switch listeners.
        synchronized (this) {
            this.mDirtyFlags = 32768L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        switch (sourceId) {
            case 1:
                PendingContractViewModel pendingContractViewModel = viewModel;
                if (pendingContractViewModel != null) {
                    // Source 1, the action button, which is visible only while the view model
                    // reports that a retry is allowed.
                    pendingContractViewModel.retryMnpIn(view);
                    return;
                }
                return;
            case 2:
                PendingContractViewModel pendingContractViewModel2 = viewModel;
                if (pendingContractViewModel2 != null) {
                    // Source 2, the teaser layout, navigates from the clicked view along the
                    // pendingContractFragment to mgmFragment action, with null arguments and null
                    // options.
                    ViewUtilityKt.navigateWithOptions(view, de.talvovio.fraenk.R.id.action_pendingContractFragment_to_mgmFragment, null, null);
                    return;
                }
                return;
            case 3:
                PendingContractViewModel pendingContractViewModel3 = viewModel;
                if (pendingContractViewModel3 != null) {
                    Context context = getRoot().getContext();
                    AdjustTracker adjustTracker = pendingContractViewModel3.getAdjustTracker();
                    // A missing contract is replaced by an empty Contract, so the tracker receives
                    // a non-null object. The FAQ page then opens with the fixed keys used for this
                    // screen.
                    Contract value = pendingContractViewModel3.getContract().getValue();
                    if (value == null) {
                        value = new Contract();
                    }
                    adjustTracker.trackTapFAQs(value);
                    pendingContractViewModel3.getExternalUrls().openFaq(context, "wait_for_progress", "FAQs");
                    return;
                }
                return;
            case 4:
                PendingContractViewModel pendingContractViewModel4 = viewModel;
                if (pendingContractViewModel4 != null) {
                    // Source 4, the logout view.
                    pendingContractViewModel4.doLogout();
                    return;
                }
                return;
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking the snapshot and resetting the flags under one lock means a change that
            // arrives during the pass sets bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        PendingContractViewModel pendingContractViewModel = this.viewModel;
        boolean contractVisible;
        String contractNumber;
        String msisdnText;
        String productName;
        boolean mnpInVisible;
        String statusLabel;
        boolean mnpStatusVisible;
        float productLabelMargin;
        String startDate;
        boolean startDateVisible;
        int titleRes;
        boolean titleVisible;
        String teaserTitle;
        String teaserText;
        boolean teaserVisible;
        boolean actionsVisible;
        String customerNumber;
        boolean customerVisible;
        boolean switchChecked;
        CouponValidationState validationState;
        Boolean focusRequested;
        String description;
        boolean descriptionVisible;
        float dividerMargin;
        boolean statusVisible;
        CharSequence note;
        boolean noteVisible;
        int iconRes;
        boolean iconVisible;
        String subtitle;
        boolean subtitleVisible;
        // When no bit in the low 16 is set, every value takes its default and every view update
        // below is skipped, since all of their masks fall inside 0xffff.
        if ((dirtyFlags & 0xffffL) != 0L) {
            // 0xc001 covers the contract (0x1), a new view model (0x4000) and a full rebind
            // (0x8000). For example, a contract change alone leaves dirtyFlags at 0x1, so only
            // this block and its matching view update run.
            long contractFlags = dirtyFlags & 0xc001L;
            if (contractFlags != 0L) {
                ObservableValue<Contract> observableValue = pendingContractViewModel != null ? pendingContractViewModel.getContract() : null;
                // Registering under id 0 replaces any earlier observer for that id, so after a
                // view-model change only the new model's contract triggers onFieldChange with id
                // 0.
                updateLiveDataRegistration(0, observableValue);
                Contract contract = observableValue != null ? observableValue.getValue() : null;
                contractVisible = contract != null;
                String msisdn;
                Product product;
                Contract.MnpIn mnpIn;
                Status status;
                if (contract != null) {
                    msisdn = contract.getMsisdn();
                    product = contract.getProduct();
                    mnpIn = contract.getMnpIn();
                    status = contract.getState();
                    contractNumber = contract.getContractNumber();
                } else {
                    mnpIn = null;
                    status = null;
                    msisdn = null;
                    product = null;
                    contractNumber = null;
                }
                // A null contract leaves every derived text null and both visibility flags false,
                // which hides the contract number, the product name and the MSISDN rows.
                msisdnText = msisdn != null ? msisdn.toString() : null;
                productName = product != null ? product.getName() : null;
                Contract.MnpInStatus mnpInStatus;
                if (mnpIn != null) {
                    mnpInStatus = mnpIn.getStatus();
                } else {
                    mnpInStatus = null;
                }
                mnpInVisible = mnpIn != null;
                if (contractFlags != 0L) {
                    dirtyFlags |= mnpInVisible ? 524288L : 262144L;
                }
                if (status != null) {
                    statusLabel = status.getLabel();
                } else {
                    statusLabel = null;
                }
                // A missing MnpIn status counts as code 0, so the status rows show only for a
                // positive code: code 3 shows them, while code 0 or a negative code hides them.
                int code = mnpInStatus != null ? mnpInStatus.getCode() : 0;
                Resources resources = this.productLabelView.getResources();
                // getDimension returns pixels. The product label gets the double vertical margin
                // while MnpIn data exists and the single margin otherwise.
                productLabelMargin = mnpInVisible ? resources.getDimension(de.talvovio.fraenk.R.dimen.default_vertical_double_margin)
                        : resources.getDimension(de.talvovio.fraenk.R.dimen.default_vertical_margin);
                mnpStatusVisible = code > 0;
            } else {
                statusLabel = null;
                mnpInVisible = false;
                mnpStatusVisible = false;
                msisdnText = null;
                productName = null;
                contractNumber = null;
                contractVisible = false;
                productLabelMargin = 0.0f;
            }
            if ((dirtyFlags & 0xc008L) != 0L) {
                LiveData startDateValue = pendingContractViewModel != null ? pendingContractViewModel.getStartDate() : null;
                updateLiveDataRegistration(3, startDateValue);
                if (startDateValue != null) {
                    startDate = (String) startDateValue.getValue();
                } else {
                    startDate = null;
                }
                // The start-date label and value show whenever the LiveData holds any non-null
                // string, including an empty one.
                startDateVisible = startDate != null;
            } else {
                startDate = null;
                startDateVisible = false;
            }
            if ((dirtyFlags & 0xc010L) != 0L) {
                LiveData titleValue = pendingContractViewModel != null ? pendingContractViewModel.getTitle() : null;
                updateLiveDataRegistration(4, titleValue);
                Integer title = titleValue != null ? (Integer) titleValue.getValue() : null;
                titleVisible = title != null;
                // safeUnbox turns a null resource id into 0, which the title update treats as
                // leaving the text unchanged while titleVisible hides the view.
                titleRes = ViewDataBinding.safeUnbox(title);
            } else {
                titleRes = 0;
                titleVisible = false;
            }
            if ((dirtyFlags & 0xc020L) != 0L) {
                ObservableValue<MgmData.Teaser> teaserValue = pendingContractViewModel != null ? pendingContractViewModel.getTeaser() : null;
                updateLiveDataRegistration(5, teaserValue);
                MgmData.Teaser teaser = teaserValue != null ? teaserValue.getValue() : null;
                // Visibility follows the teaser object itself, so a teaser whose title and text
                // are null still shows an empty teaser layout.
                teaserVisible = teaser != null;
                if (teaser != null) {
                    teaserText = teaser.getText();
                    teaserTitle = teaser.getTitle();
                } else {
                    teaserTitle = null;
                    teaserText = null;
                }
            } else {
                teaserTitle = null;
                teaserText = null;
                teaserVisible = false;
            }
            if ((dirtyFlags & 0xc040L) != 0L) {
                LiveData actionsVisibleValue = pendingContractViewModel != null ? pendingContractViewModel.isRetryAllowed() : null;
                updateLiveDataRegistration(6, actionsVisibleValue);
                // A missing LiveData or a null Boolean unboxes to false, which hides the switch,
                // its label and the action button together.
                actionsVisible = ViewDataBinding.safeUnbox(actionsVisibleValue != null ? (Boolean) actionsVisibleValue.getValue() : null);
            } else {
                actionsVisible = false;
            }
            if ((dirtyFlags & 0xc080L) != 0L) {
                ObservableValue<Customer> customerValue = pendingContractViewModel != null ? pendingContractViewModel.getCustomer() : null;
                updateLiveDataRegistration(7, customerValue);
                Customer customer = customerValue != null ? customerValue.getValue() : null;
                if (customer != null) {
                    customerNumber = customer.getCustomerNumber();
                } else {
                    customerNumber = null;
                }
                // The customer number view is shown only while a Customer is present, even if its
                // number is null.
                customerVisible = customer != null;
            } else {
                customerVisible = false;
                customerNumber = null;
            }
            // 0xc206 joins the three field-state bits (0x2 text, 0x4 validation, 0x200 focus). The
            // field state is fetched once, and each sub-value is re-read only when its own bit,
            // the view-model bit or the full-rebind bit is set.
            if ((dirtyFlags & 0xc206L) != 0L) {
                FieldState fieldState = pendingContractViewModel != null ? pendingContractViewModel.getPreviousContractTerminated() : null;
                if ((dirtyFlags & 0xc002L) != 0L) {
                    LiveData terminated = fieldState != null ? fieldState.text : null;
                    updateLiveDataRegistration(1, terminated);
                    // A null checked value unchecks the switch rather than leaving it as it was.
                    switchChecked = ViewDataBinding.safeUnbox(terminated != null ? (Boolean) terminated.getValue() : null);
                } else {
                    switchChecked = false;
                }
                if ((dirtyFlags & 0xc004L) != 0L) {
                    LiveData validationData = fieldState != null ? fieldState.validationState : null;
                    updateLiveDataRegistration(2, validationData);
                    if (validationData != null) {
                        // The validation value is cast without a type check, so the LiveData must
                        // hold a CouponValidationState or null.
                        validationState = (CouponValidationState) validationData.getValue();
                    } else {
                        validationState = null;
                    }
                } else {
                    validationState = null;
                }
                if ((dirtyFlags & 0xc200L) != 0L) {
                    LiveData focusRequestedData = fieldState != null ? fieldState.focusRequested : null;
                    updateLiveDataRegistration(9, focusRequestedData);
                    if (focusRequestedData != null) {
                        // A null focus request is passed on as null, not unboxed, so the adapter
                        // receives the raw value.
                        focusRequested = (Boolean) focusRequestedData.getValue();
                    } else {
                        focusRequested = null;
                    }
                } else {
                    focusRequested = null;
                }
            } else {
                focusRequested = null;
                validationState = null;
                switchChecked = false;
            }
            long descriptionFlags = dirtyFlags & 0xc100L;
            if (descriptionFlags != 0L) {
                LiveData descriptionValue = pendingContractViewModel != null ? pendingContractViewModel.getDescription() : null;
                updateLiveDataRegistration(8, descriptionValue);
                if (descriptionValue != null) {
                    description = (String) descriptionValue.getValue();
                } else {
                    description = null;
                }
                descriptionVisible = description != null;
                if (descriptionFlags != 0L) {
                    dirtyFlags |= descriptionVisible ? 131072L : 65536L;
                }
                Resources resources2 = this.dividerBottom.getResources();
                // The bottom divider takes one and a half times the default margin while a
                // description is shown, otherwise the default; the top divider's visibility
                // follows the same flag.
                if (descriptionVisible) {
                    dividerMargin = resources2.getDimension(de.talvovio.fraenk.R.dimen.default_vertical_one_and_a_half_margin);
                } else {
                    dividerMargin = resources2.getDimension(de.talvovio.fraenk.R.dimen.default_vertical_margin);
                }
            } else {
                description = null;
                descriptionVisible = false;
                dividerMargin = 0.0f;
            }
            if ((dirtyFlags & 0xc400L) != 0L) {
                LiveData statusVisibleValue = pendingContractViewModel != null ? pendingContractViewModel.getShowContractState() : null;
                updateLiveDataRegistration(10, statusVisibleValue);
                // Both the status label and the status value hide when this flag is null or false,
                // independent of whether a contract state label exists.
                statusVisible = ViewDataBinding.safeUnbox(statusVisibleValue != null ? (Boolean) statusVisibleValue.getValue() : null);
            } else {
                statusVisible = false;
            }
            if ((dirtyFlags & 0xc800L) != 0L) {
                LiveData noteValue = pendingContractViewModel != null ? pendingContractViewModel.getExProvider() : null;
                updateLiveDataRegistration(11, noteValue);
                if (noteValue != null) {
                    // The note is kept as a CharSequence, so it reaches setText without being
                    // converted to a String.
                    note = (CharSequence) noteValue.getValue();
                } else {
                    note = null;
                }
                noteVisible = note != null;
            } else {
                note = null;
                noteVisible = false;
            }
            if ((dirtyFlags & 0xd000L) != 0L) {
                LiveData iconValue = pendingContractViewModel != null ? pendingContractViewModel.getImageSrc() : null;
                updateLiveDataRegistration(12, iconValue);
                Integer icon = iconValue != null ? (Integer) iconValue.getValue() : null;
                iconVisible = icon != null;
                // A null icon hides the view and passes resource id 0 to setImageResId.
                iconRes = ViewDataBinding.safeUnbox(icon);
            } else {
                iconRes = 0;
                iconVisible = false;
            }
            if ((dirtyFlags & 0xe000L) != 0L) {
                LiveData subtitleValue = pendingContractViewModel != null ? pendingContractViewModel.getSubtitle() : null;
                updateLiveDataRegistration(13, subtitleValue);
                if (subtitleValue != null) {
                    subtitle = (String) subtitleValue.getValue();
                } else {
                    subtitle = null;
                }
                // The subtitle view shows for any non-null string.
                subtitleVisible = subtitle != null;
            } else {
                subtitleVisible = false;
                subtitle = null;
            }
        } else {
            // Reached only in a pass requested with no low-16 bit set; every view update below is
            // then skipped as well, so these defaults are never applied.
            mnpStatusVisible = false;
            teaserTitle = null;
            iconVisible = false;
            actionsVisible = false;
            titleRes = 0;
            startDateVisible = false;
            msisdnText = null;
            productName = null;
            contractVisible = false;
            subtitleVisible = false;
            titleVisible = false;
            statusVisible = false;
            descriptionVisible = false;
            focusRequested = null;
            note = null;
            startDate = null;
            subtitle = null;
            description = null;
            customerNumber = null;
            teaserText = null;
            teaserVisible = false;
            customerVisible = false;
            dividerMargin = 0.0f;
            noteVisible = false;
            iconRes = 0;
            mnpInVisible = false;
            contractNumber = null;
            switchChecked = false;
            validationState = null;
            statusLabel = null;
            productLabelMargin = 0.0f;
        }
        // Each view update tests exactly the mask of the value block that produced its inputs, so
        // a change in one observable touches only its own views.
        if ((dirtyFlags & 0xc020L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.teaserTitleView, teaserTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.teaserTextView, teaserText);
            this.teaserLayout.setVisibility(VisibilityConverter.toVisibility(teaserVisible));
        }
        // Listeners are attached only once, on the initial full rebind
        if ((dirtyFlags & 0x8000L) != 0L) {
            this.teaserLayout.setOnClickListener(this.mCallback2);
            this.logoutView.setOnClickListener(this.mCallback4);
            // Passing null as the change listener leaves only the inverse listener, which pushes
            // each user toggle back to the view model.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchView, null, this.mCheckedListener);
            this.actionButton.setOnClickListener(this.mCallback1);
            this.faqView.setOnClickListener(this.mCallback3);
        }
        if ((dirtyFlags & 0xc001L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contractNumberView, contractNumber);
            ViewBindingAdapters.setBooleanVisibility(contractVisible, this.contractNumberView);
            ViewBindingAdapters.setBooleanVisibility(mnpStatusVisible, this.mnpStatusTitleView);
            ViewBindingAdapters.setBooleanVisibility(mnpStatusVisible, this.mnpStatusTextView);
            ViewBindingAdapters.setBooleanVisibility(mnpInVisible, this.msisdnLabelView);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.msisdnView, msisdnText);
            ViewBindingAdapters.setBooleanVisibility(mnpInVisible, this.msisdnView);
            // The margin is the pixel value chosen in the contract block from whether MnpIn data
            // exists.
            DataBindingAdapters.setMargin(this.productLabelView, productLabelMargin);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productNameView, productName);
            ViewBindingAdapters.setBooleanVisibility(contractVisible, this.productNameView);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusView, statusLabel);
        }
        if ((dirtyFlags & 0xc080L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.customerNumberView, customerNumber);
            ViewBindingAdapters.setBooleanVisibility(customerVisible, this.customerNumberView);
        }
        if ((dirtyFlags & 0xc100L) != 0L) {
            // The top divider and the description share one visibility flag, so both appear or
            // disappear together.
            this.dividerTop.setVisibility(VisibilityConverter.toVisibility(descriptionVisible));
            DataBindingAdapters.setMargin(this.dividerBottom, dividerMargin);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionView, description);
            ViewBindingAdapters.setBooleanVisibility(descriptionVisible, this.descriptionView);
        }
        if ((dirtyFlags & 0xd000L) != 0L) {
            DataBindingAdapters.setImageResId(this.iconView, iconRes);
            this.iconView.setVisibility(VisibilityConverter.toVisibility(iconVisible));
        }
        if ((dirtyFlags & 0xc040L) != 0L) {
            ViewBindingAdapters.setBooleanVisibility(actionsVisible, this.switchLabelView);
            this.switchView.setVisibility(VisibilityConverter.toVisibility(actionsVisible));
            this.actionButton.setVisibility(VisibilityConverter.toVisibility(actionsVisible));
        }
        // Checked state, focus request and validation state come from three separate bits, so a
        // change in one of them does not re-apply the other two to the switch.
        if ((dirtyFlags & 0xc002L) != 0L) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchView, switchChecked);
        }
        if ((dirtyFlags & 0xc200L) != 0L) {
            DataBindingAdapters.setFocusRequested(this.switchView, focusRequested);
        }
        if ((dirtyFlags & 0xc004L) != 0L) {
            DataBindingAdapters.setSwitchState(this.switchView, validationState);
        }
        if ((dirtyFlags & 0xc800L) != 0L) {
            ViewBindingAdapters.setBooleanVisibility(noteVisible, this.noteLabelView);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.noteView, note);
            ViewBindingAdapters.setBooleanVisibility(noteVisible, this.noteView);
        }
        if ((dirtyFlags & 0xc008L) != 0L) {
            ViewBindingAdapters.setBooleanVisibility(startDateVisible, this.startDateLabelView);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.startDateView, startDate);
            ViewBindingAdapters.setBooleanVisibility(startDateVisible, this.startDateView);
        }
        if ((dirtyFlags & 0xc400L) != 0L) {
            ViewBindingAdapters.setBooleanVisibility(statusVisible, this.statusLabelView);
            ViewBindingAdapters.setBooleanVisibility(statusVisible, this.statusView);
        }
        if ((dirtyFlags & 0xe000L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, subtitle);
            ViewBindingAdapters.setBooleanVisibility(subtitleVisible, this.subtitleView);
        }
        if ((dirtyFlags & 0xc010L) != 0L) {
            ViewBindingAdapters.setBooleanVisibility(titleVisible, this.titleView);
            TextView view = this.titleView;
            // A resource id of 0 skips setText, so the view keeps its previous text while
            // titleVisible hides it.
            if (titleRes != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(view, view.getContext().getString(titleRes));
            }
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 32768L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = true;
        switch (localFieldId) {
            case 0:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 1L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 1:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 2L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 2:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 4L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 3:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 8L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 4:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x10L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 5:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x20L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 6:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x40L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 7:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x80L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 8:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x100L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 9:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x200L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 10:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x400L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 11:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x800L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 12:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x1000L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 13:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x2000L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            // executeBindings registers only ids 0 to 13, so any other local id lands here and is
            // reported as unchanged.
            default:
                return false;
        }
    }

    @Override
    public final void setPendingContractViewModel(PendingContractViewModel pendingContractViewModel) {
        this.viewModel = pendingContractViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 16384L;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        return false;
    }
}
