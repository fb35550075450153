/*
 * Holds the contract details layout's views and a view model for a concrete binding subclass to
 * bind. The constructor only stores views that were already found, and it tells ViewDataBinding to
 * track six observed fields. The subclass implements setPendingViewModel, which is how a model
 * reaches pendingViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.talvovio.fraenk.features.contractdetails.ContractDetailsViewModel;

/** Base of the binding of `fragment_contract_details`. */
public abstract class AbstractContractDetailsBinding extends ViewDataBinding {

    public final TextView revokeTerminationButton;
    public final TextView cancellationPeriodText;
    public final TextView endDateText;
    public final TextView startDateText;
    public final TextView customerNumberText;
    public final View contractDivider;
    public final TextView msisdnText;
    public final TextView contractOnlineButton;
    public final TextView showPinPukButton;
    public final TextView statusText;
    public final TextView noticeText;
    public final TextView contractTitleText;
    public final TextView hintText;
    public final TextView terminateButton;
    public final TextView serviceText;
    /**
     * Protected so the subclass's setter and binding code can assign and read it. Nothing in this
     * class sets it, so it starts as null.
     */
    protected ContractDetailsViewModel pendingViewModel;

    protected AbstractContractDetailsBinding(Object bindingComponent, View root, TextView revokeTerminationButton,
            TextView cancellationPeriodText, TextView endDateText, TextView startDateText, TextView customerNumberText,
            View contractDivider, TextView msisdnText, TextView contractOnlineButton, TextView showPinPukButton,
            TextView statusText, TextView noticeText, TextView contractTitleText, TextView hintText,
            TextView terminateButton, TextView serviceText) {
        // The third argument is the number of local fields ViewDataBinding observes for changes.
        // Six slots are reserved here for the subclass's observed values.
        super(bindingComponent, root, 6);
        this.revokeTerminationButton = revokeTerminationButton;
        this.cancellationPeriodText = cancellationPeriodText;
        this.endDateText = endDateText;
        this.startDateText = startDateText;
        this.customerNumberText = customerNumberText;
        this.contractDivider = contractDivider;
        this.msisdnText = msisdnText;
        this.contractOnlineButton = contractOnlineButton;
        this.showPinPukButton = showPinPukButton;
        this.statusText = statusText;
        this.noticeText = noticeText;
        this.contractTitleText = contractTitleText;
        this.hintText = hintText;
        this.terminateButton = terminateButton;
        this.serviceText = serviceText;
    }

    public abstract void setPendingViewModel(ContractDetailsViewModel viewModel);
}
