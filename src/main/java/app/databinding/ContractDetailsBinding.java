/*
 * Binds a contract-details screen to a ContractDetailsViewModel: six observable values from the
 * model (customer number, contingents, contract, recurring price, end date, start date) fill
 * fifteen views, and four click callbacks route taps back into the model. Each source owns one
 * dirty bit. Observer callbacks, setPendingViewModel and invalidateAll set bits under the object
 * lock and request a rebind. executeBindings later takes and clears the bits and refreshes only
 * the affected views. The contract value drives most of the screen: status, number, cancellation
 * period, divider, title and the buttons.
 */
package app.databinding;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.talvovio.fraenk.R;
import de.talvovio.fraenk.features.contractdetails.ContractDetailsViewModel;
import de.talvovio.fraenk.features.contracts.Status;
import de.talvovio.fraenk.features.contracts.mars.Contract;
import de.talvovio.fraenk.shared.mars.MSISDN;
import de.talvovio.fraenk.shared.mars.Product;
import de.talvovio.fraenk.shared.utils.ViewUtilityKt;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;
import callback.ClickCallback;
import adapters.TextBindingAdapter;
import adapters.ViewBindingAdapters;
import navigation.EsimNavigator;
import spannable.SpannableFactory;
import visibility.VisibilityConverter;
import androidx.lifecycle.LiveData;
import observable.ObservableValue;

public final class ContractDetailsBinding extends AbstractContractDetailsBinding implements ClickCallback.ClickHandler {

    /**
     * Bit map: 0x1 customer number, 0x2 contingents, 0x4 contract, 0x8 recurring price, 0x10 end
     * date, 0x20 start date, 0x40 view model, 0x80 full rebind; the constructor replaces the -1
     * start value with 0x80.
     */
    public long dirtyFlags = -1L;
    /**
     * Built once in the constructor and attached to the buttons only during a full rebind.
     */
    public final ClickCallback androidViewViewOnClickListener;
    public final ClickCallback androidViewViewOnClickListener1;
    public final ClickCallback androidViewViewOnClickListener2;
    public final ClickCallback androidViewViewOnClickListener3;

    public ContractDetailsBinding(final DataBindingComponent bindingComponent, final View root) {
        // mapBindings collects the 16 views of the layout into an array, with the NestedScrollView
        // root at index 0; the private constructor then hands them to the base class in its
        // parameter order.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, null, null));
    }

    private ContractDetailsBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[10], (TextView) bindings[7], (TextView) bindings[6],
                (TextView) bindings[5], (TextView) bindings[3], (View) bindings[11], (TextView) bindings[2],
                (TextView) bindings[15], (TextView) bindings[8], (TextView) bindings[4], (TextView) bindings[14],
                (TextView) bindings[12], (TextView) bindings[13], (TextView) bindings[9], (TextView) bindings[1]);

        // Each bound view's tag is cleared, so only the root keeps a reference to the binding.
        this.revokeTerminationButton.setTag(null);
        this.cancellationPeriodText.setTag(null);
        this.endDateText.setTag(null);
        this.startDateText.setTag(null);
        this.customerNumberText.setTag(null);
        this.contractDivider.setTag(null);
        this.msisdnText.setTag(null);
        this.contractOnlineButton.setTag(null);
        this.showPinPukButton.setTag(null);
        this.statusText.setTag(null);
        this.noticeText.setTag(null);
        this.contractTitleText.setTag(null);
        this.hintText.setTag(null);
        this.terminateButton.setTag(null);
        this.serviceText.setTag(null);
        final NestedScrollView element0 = (NestedScrollView) bindings[0];
        element0.setTag(null);

        // Tagging the root with this binding lets later lookups on the root view return this
        // instance.
        root.setTag(R.id.dataBinding, this);
        androidViewViewOnClickListener = new ClickCallback(this, 1);
        androidViewViewOnClickListener1 = new ClickCallback(this, 2);
        androidViewViewOnClickListener2 = new ClickCallback(this, 3);
        androidViewViewOnClickListener3 = new ClickCallback(this, 4);
        // Marking 0x80 makes the first executeBindings run every group, including the one-time
        // listener setup.
        synchronized (this) {
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        // Bits are copied and cleared under the lock, so a change that arrives while views are
        // being updated sets fresh bits and leads to another pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        final ContractDetailsViewModel pendingViewModel = this.pendingViewModel;
        // These defaults stay in place for any group whose bits are clear; the view updates
        // further down use the same masks as the groups that compute them, so a default is never
        // written over a view.
        Spannable endDateSpannable = null;
        boolean startDateNotEmpty = false;
        boolean hintNotNull = false;
        boolean noticeNotNull = false;
        boolean customerNumberNotNull = false;
        boolean contractNotNull = false;
        Spannable msisdnSpannable = null;
        Spannable customerNumberSpannable = null;
        boolean contractOnlineUrlNotEmpty = false;
        String hint = null;
        boolean endDateNotEmpty = false;
        boolean canRevokeTermination = false;
        boolean msisdnNotNull = false;
        boolean lastTerminationNotNull = false;
        String notice = null;
        boolean statusNotNull = false;
        Spannable startDateSpannable = null;
        Spannable cancellationPeriodSpannable = null;
        boolean canTerminate = false;
        Spannable statusSpannable = null;

        if ((dirtyFlags & 0xffL) != 0) {
            // Each mask is the source bit plus 0x40 and 0x80, so a new view model or a full rebind
            // recomputes every group; for example 0xc1 = 0x80 | 0x40 | 0x1.
            if ((dirtyFlags & 0xc1L) != 0) {
                ObservableValue<String> customerNumber = null;
                if (pendingViewModel != null) {
                    customerNumber = pendingViewModel.getCustomerNumber();
                }
                // Slot 0 ties the customer-number observable to onFieldChange case 0; calling this
                // again with the new model's observable moves the registration to it.
                updateLiveDataRegistration(0, customerNumber);
                String customerNumberValue = null;
                if (customerNumber != null) {
                    customerNumberValue = customerNumber.getValue();
                }
                customerNumberNotNull = customerNumberValue != null;
                // The text is built even for a null number; the not-null flag then drives the
                // view's visibility.
                customerNumberSpannable = SpannableFactory.format(getRoot().getContext(),
                        R.string.contract_details_customer_number, customerNumberValue);
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                LiveData hintData = null;
                if (pendingViewModel != null) {
                    // The hint text comes from the contingents value and is shown as a plain
                    // string.
                    hintData = pendingViewModel.getContingents();
                }
                updateLiveDataRegistration(1, hintData);
                if (hintData != null) {
                    hint = (String) hintData.getValue();
                }
                hintNotNull = hint != null;
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                ObservableValue<Contract> contractData = null;
                if (pendingViewModel != null) {
                    contractData = pendingViewModel.getContract();
                }
                updateLiveDataRegistration(2, contractData);
                Contract contract = null;
                if (contractData != null) {
                    contract = contractData.getValue();
                }
                Status status = null;
                Product product = null;
                Contract.Features features = null;
                String msisdn = null;
                Contract.LastTermination lastTermination = null;
                if (contract != null) {
                    status = contract.getState();
                    product = contract.getProduct();
                    features = contract.getFeatures();
                    // pendingViewModel cannot be null here, because a non-null contract can only
                    // come from a non-null model's observable.
                    msisdn = pendingViewModel.msisdn(contract);
                    lastTermination = contract.getLastTermination();
                }
                contractNotNull = contract != null;
                String statusLabel = status != null ? status.getLabel() : null;
                statusNotNull = status != null;
                msisdnNotNull = msisdn != null;
                lastTerminationNotNull = lastTermination != null;
                String contractOnlineUrl = null;
                if (product != null) {
                    contractOnlineUrl = product.getInformationSheetUrl();
                }
                Boolean revokeTerminationAvailable = null;
                Boolean terminationAvailable = null;
                if (features != null) {
                    revokeTerminationAvailable = features.getCancelTermination();
                    terminationAvailable = features.getTermination();
                }
                String msisdnValue = msisdn != null ? msisdn.toString() : null;
                String cancellationPeriod = lastTermination != null ? lastTermination.getText() : null;
                statusSpannable = SpannableFactory.format(getRoot().getContext(), R.string.contract_details_status, statusLabel);
                boolean contractOnlineUrlNotNull = contractOnlineUrl != null;
                // safeUnbox turns a null Boolean into false, so a contract without features gives
                // false for both termination buttons.
                canRevokeTermination = ViewDataBinding.safeUnbox(revokeTerminationAvailable);
                canTerminate = ViewDataBinding.safeUnbox(terminationAvailable);
                msisdnSpannable = SpannableFactory.format(getRoot().getContext(), R.string.contract_details_msisdn, msisdnValue);
                cancellationPeriodSpannable = SpannableFactory.format(getRoot().getContext(),
                        R.string.contract_details_cancellation_period, cancellationPeriod);
                // True only for a non-null, non-empty URL: null gives !false & false = false, an
                // empty string gives !true & true = false, and any other text gives true & true =
                // true; the non-short-circuit & is harmless because the ternary handles null.
                contractOnlineUrlNotEmpty = !(contractOnlineUrl != null ? contractOnlineUrl.isEmpty() : false)
                        & contractOnlineUrlNotNull;
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                LiveData noticeData = null;
                if (pendingViewModel != null) {
                    // The notice text is the recurring price value.
                    noticeData = pendingViewModel.getRecurringPrice();
                }
                updateLiveDataRegistration(3, noticeData);
                if (noticeData != null) {
                    notice = (String) noticeData.getValue();
                }
                noticeNotNull = notice != null;
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                LiveData endDateData = null;
                if (pendingViewModel != null) {
                    endDateData = pendingViewModel.getEndDate();
                }
                updateLiveDataRegistration(4, endDateData);
                String endDate = null;
                if (endDateData != null) {
                    endDate = (String) endDateData.getValue();
                }
                boolean endDateNotNull = endDate != null;
                endDateSpannable = SpannableFactory.format(getRoot().getContext(), R.string.contract_details_end_date, endDate);
                // Same rule as for the URL: a null or empty end date makes the flag false.
                endDateNotEmpty = !(endDate != null ? endDate.isEmpty() : false) & endDateNotNull;
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                LiveData startDateData = null;
                if (pendingViewModel != null) {
                    startDateData = pendingViewModel.getStartDate();
                }
                updateLiveDataRegistration(5, startDateData);
                String startDate = null;
                if (startDateData != null) {
                    startDate = (String) startDateData.getValue();
                }
                boolean startDateNotNull = startDate != null;
                startDateSpannable = SpannableFactory.format(getRoot().getContext(), R.string.contract_details_start_date, startDate);
                // Same null-or-empty rule as for the end date.
                startDateNotEmpty = !(startDate != null ? startDate.isEmpty() : false) & startDateNotNull;
            }
        }

        // Contract-driven views; the divider goes through setVisibility with a converted value,
        // the others through setVisible.
        if ((dirtyFlags & 0xc4L) != 0) {
            ViewBindingAdapters.setVisible(canRevokeTermination, this.revokeTerminationButton);
            TextBindingAdapter.setText(this.cancellationPeriodText, cancellationPeriodSpannable);
            ViewBindingAdapters.setVisible(lastTerminationNotNull, this.cancellationPeriodText);
            this.contractDivider.setVisibility(VisibilityConverter.toVisibility(contractNotNull));
            TextBindingAdapter.setText(this.msisdnText, msisdnSpannable);
            ViewBindingAdapters.setVisible(msisdnNotNull, this.msisdnText);
            ViewBindingAdapters.setVisible(contractOnlineUrlNotEmpty, this.contractOnlineButton);
            TextBindingAdapter.setText(this.statusText, statusSpannable);
            ViewBindingAdapters.setVisible(statusNotNull, this.statusText);
            ViewBindingAdapters.setVisible(contractNotNull, this.contractTitleText);
            ViewBindingAdapters.setVisible(canTerminate, this.terminateButton);
        }
        // 0x80 is only set by a full rebind, so listeners are attached once
        if ((dirtyFlags & 0x80L) != 0) {
            // Revoke gets callback 3, contract online 4, PIN/PUK 1 and terminate 2, matching the
            // cases in onClick.
            this.revokeTerminationButton.setOnClickListener(androidViewViewOnClickListener2);
            this.contractOnlineButton.setOnClickListener(androidViewViewOnClickListener3);
            this.showPinPukButton.setOnClickListener(androidViewViewOnClickListener);
            this.terminateButton.setOnClickListener(androidViewViewOnClickListener1);
            // serviceText takes no model value; it is only refreshed during a full rebind.
            DataBindingAdapters.refreshMarkedText(this.serviceText);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            TextBindingAdapter.setText(this.endDateText, endDateSpannable);
            ViewBindingAdapters.setVisible(endDateNotEmpty, this.endDateText);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            TextBindingAdapter.setText(this.startDateText, startDateSpannable);
            ViewBindingAdapters.setVisible(startDateNotEmpty, this.startDateText);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextBindingAdapter.setText(this.customerNumberText, customerNumberSpannable);
            ViewBindingAdapters.setVisible(customerNumberNotNull, this.customerNumberText);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            TextBindingAdapter.setText(this.noticeText, notice);
            ViewBindingAdapters.setVisible(noticeNotNull, this.noticeText);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            TextBindingAdapter.setText(this.hintText, hint);
            ViewBindingAdapters.setVisible(hintNotNull, this.hintText);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the 0x80 from the constructor, counts as pending.
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing loses nothing: every mask includes 0x80, so all groups
            // and the listener setup run.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; slots 0 to 5 map to dirty
        // bits 0x1 to 0x20, and unknown slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeCustomerNumber(fieldId);
            case 1 :
                return onChangeHint(fieldId);
            case 2 :
                return onChangeContract(fieldId);
            case 3 :
                return onChangeNotice(fieldId);
            case 4 :
                return onChangeEndDate(fieldId);
            case 5 :
                return onChangeStartDate(fieldId);
            default: return false;
        }
    }

    private boolean onChangeCustomerNumber(final int fieldId) {
        // Only fieldId 0, the whole-value change, marks the group dirty; returning true makes the
        // base class request a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHint(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeContract(final int fieldId) {
        // Contract changes set 0x4, which refreshes the largest group of views.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNotice(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEndDate(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStartDate(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setPendingViewModel(final ContractDetailsViewModel pendingViewModel) {
        // 0x40 lies in every observable mask, so the next pass re-reads all six observables from
        // the new model and re-registers slots 0 to 5; the listener block under 0x80 does not run
        // again. A null model passes false to every visibility setter.
        this.pendingViewModel = pendingViewModel;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }

    @Override
    public final boolean setVariable(final int variableId, final Object variable) {
        // No variable id is accepted here, so the view model must be set through
        // setPendingViewModel.
        return false;
    }

    @Override
    public final void onClick(final int sourceId, final View viewArg) {
        // sourceId is the number each ClickCallback got in the constructor; every case does
        // nothing while no view model is set.
        switch (sourceId) {
            case 2: {
                final ContractDetailsViewModel pendingViewModel = this.pendingViewModel;
                if (pendingViewModel != null) {
                    // Tracking runs before the navigation to the termination screen.
                    pendingViewModel.getContractTerminationTracker().trackStart("contract_details");
                    ViewUtilityKt.navigateWithOptions(viewArg, R.id.terminateContractFragment, null, null);
                }
                break;
            }
            case 3: {
                final ContractDetailsViewModel pendingViewModel = this.pendingViewModel;
                if (pendingViewModel != null) {
                    pendingViewModel.getContractTerminationTracker().getTracker().trackEvent("tap_cancel_contract_termination");
                    EsimNavigator navigator = pendingViewModel.getExternalUrls();
                    Context context = viewArg.getContext();
                    // Opens the revoke-termination link by key through the model's navigator,
                    // passing false as the last argument.
                    navigator.openLink(context, "contract_details", "KuendigungZuruecknehmen", false);
                }
                break;
            }
            case 4: {
                final ContractDetailsViewModel pendingViewModel = this.pendingViewModel;
                if (pendingViewModel != null) {
                    // The contract is read at tap time, so a missing contract, product or URL
                    // turns the tap into a no-op and also skips the tracking.
                    Contract contract = pendingViewModel.getContract().getValue();
                    if (contract != null) {
                        Product product = contract.getProduct();
                        if (product != null) {
                            String url = product.getInformationSheetUrl();
                            if (url != null) {
                                EsimNavigator navigator = pendingViewModel.getExternalUrls();
                                Context context = viewArg.getContext();
                                Uri uri = Uri.parse(url);
                                navigator.openUri(context, uri, true);
                                pendingViewModel.getContractDetailsTracking().getTracker().track("tap_contract_online");
                            }
                        }
                    }
                }
                break;
            }
            case 1: {
                final ContractDetailsViewModel pendingViewModel = this.pendingViewModel;
                if (pendingViewModel != null) {
                    pendingViewModel.getContractDetailsTracking().getTracker().trackEvent("tap_show_PIN_and_PUK");
                    // The PIN/PUK display is triggered only through the model's showPinPuk value.
                    pendingViewModel.getShowPinPuk().setValue(Boolean.TRUE);
                }
                break;
            }
        }
    }
}
