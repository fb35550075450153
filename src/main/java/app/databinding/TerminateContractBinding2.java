/*
 * Binds the contract termination screen to a TerminateContractViewModel. Two observable values
 * from the view model fill the subtitle text and drive the close button's loading state. Two click
 * callbacks either start the termination or navigate back. Value changes and setViewModel only set
 * dirtyFlags bits and request a rebind; executeBindings clears the bits under the lock and updates
 * the views whose bits were set. Without a view model, the subtitle gets null, loading is off, and
 * both clicks do nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;
import callback.ClickCallback;
import de.talvovio.fraenk.R;
import de.talvovio.fraenk.features.terminatecontract.TerminateContractViewModel;
import de.talvovio.fraenk.shared.utils.ViewUtilityKt;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;
import de.talvovio.fraenk.shared.widgets.IconButton;
import observable.ObservableValue;

public final class TerminateContractBinding2 extends TerminateContractBinding implements ClickCallback.ClickHandler {

    public static final SparseIntArray VIEW_ID_INDEX;

    static {
        VIEW_ID_INDEX = new SparseIntArray();
        // Places the image at index 5 and the sub headline at index 6; neither is passed to the
        // superclass here.
        VIEW_ID_INDEX.put(R.id.terminate_contract_image, 5);
        VIEW_ID_INDEX.put(R.id.terminate_contract_sub_headline, 6);
    }

    /**
     * Source ids 1 and 2 for onClick. executeBindings attaches confirmCallback to the close button
     * and backCallback to the description text.
     */
    public final ClickCallback confirmCallback;
    public final ClickCallback backCallback;
    /**
     * Pending bits: 0x1 terminate info changed, 0x2 terminating flag changed, 0x4 view model
     * replaced, 0x8 full rebind with listeners. The constructor replaces -1 with 8.
     */
    public long dirtyFlags = -1;

    public TerminateContractBinding2(DataBindingComponent bindingComponent, View root) {
        // Requests 7 slots, indices 0 to 6; slots 0 to 4 are the views handed to the superclass.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, VIEW_ID_INDEX));
    }

    // The views are mapped before the superclass is constructed with them.
    private TerminateContractBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[4], (NestedScrollView) bindings[0],
                (TextView) bindings[1], (TextView) bindings[2], (IconButton) bindings[3]);

        // Clears the tags of the mapped views now that mapBindings has located them.
        super.descriptionText.setTag(null);

        super.scrollView.setTag(null);

        super.titleText.setTag(null);

        super.subtitleText.setTag(null);

        super.closeButton.setTag(null);

        // Stores this binding on the root view under R.id.dataBinding so it can be looked up from
        // that view.
        root.setTag(R.id.dataBinding, this);

        this.confirmCallback = new ClickCallback(this, 1);
        this.backCallback = new ClickCallback(this, 2);

        synchronized (this) {
            // Bit 8 lies in both masks 0xd and 0xe, so the first pass fills the subtitle and
            // loading state as well as attaching listeners.
            this.dirtyFlags = 8;
        }

        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copies and clears the bits in one locked step, so a change during the pass triggers
            // another one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        String viewModelTerminateInfoGetValue = null;
        java.lang.Boolean viewModelTerminatingGetValue = null;
        TerminateContractViewModel viewModel = this.viewModel;
        boolean viewModelTerminatingGetValueBoolean = false;

        // 0xf covers every bit. The inner masks split the work so a change to one value does not
        // re-read the other: 0xd = 8|4|1 for the info text, 0xe = 8|4|2 for the terminating flag.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                ObservableValue<java.lang.String> viewModelTerminateInfo = null;

                if (viewModel != null) {
                    viewModelTerminateInfo = viewModel.getTerminateInfo();
                }

                // Registers the info value as local field 0, so its changes reach onFieldChange
                // case 0 and set bit 0x1.
                updateLiveDataRegistration(0, viewModelTerminateInfo);

                if (viewModelTerminateInfo != null) {
                    viewModelTerminateInfoGetValue = viewModelTerminateInfo.getValue();
                }
            }

            if ((dirtyFlags & 0xeL) != 0) {
                ObservableValue<java.lang.Boolean> viewModelTerminating = null;

                if (viewModel != null) {
                    viewModelTerminating = viewModel.getTerminating();
                }

                // Registers the terminating value as local field 1, which maps to bit 0x2.
                updateLiveDataRegistration(1, viewModelTerminating);

                if (viewModelTerminating != null) {
                    viewModelTerminatingGetValue = viewModelTerminating.getValue();
                }

                // A null terminating value unboxes to false, so the button is not shown as
                // loading.
                viewModelTerminatingGetValueBoolean = ViewDataBinding.safeUnbox(viewModelTerminatingGetValue);
            }
        }

        // Once per full rebind, attaches the callbacks and calls refreshMarkedText on the title.
        // Later value changes do not repeat this.
        if ((dirtyFlags & 0x8L) != 0) {
            this.descriptionText.setOnClickListener(this.backCallback);
            DataBindingAdapters.refreshMarkedText(super.titleText);
            super.closeButton.setOnClickListener(this.confirmCallback);
        }

        if ((dirtyFlags & 0xdL) != 0) {
            TextBindingAdapter.setText(super.subtitleText, viewModelTerminateInfoGetValue);
        }

        if ((dirtyFlags & 0xeL) != 0) {
            DataBindingAdapters.setLoading(super.closeButton, viewModelTerminatingGetValueBoolean);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }

            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 8 alone satisfies every mask, so everything is recomputed.
            this.dirtyFlags = 8;
        }

        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0 and 1 correspond to the info text and the terminating flag; any other id
        // reports no change.
        switch (localFieldId) {
            case 0: {
                return onChangeViewModelTerminateInfo((ObservableValue<java.lang.String>) object, fieldId);
            }
            case 1: {
                return onChangeViewModelTerminating((ObservableValue<java.lang.Boolean>) object, fieldId);
            }
        }

        return false;
    }

    private boolean onChangeViewModelTerminateInfo(ObservableValue<java.lang.String> ViewModelTerminateInfo, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                }
                return true;
            }
        }

        return false;
    }

    private boolean onChangeViewModelTerminating(ObservableValue<java.lang.Boolean> ViewModelTerminating, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x2L;
                }
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for all ids; the view model is set only through setViewModel.
        return false;
    }

    @Override
    public void setViewModel(TerminateContractViewModel viewModel) {
        this.viewModel = viewModel;

        synchronized (this) {
            // Bit 0x4 rereads both values from the new view model without reattaching the
            // listeners.
            this.dirtyFlags |= 0x4L;
        }

        notifyPropertyChanged(9);

        requestRebind();
    }

    @Override
    public void onClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            // Confirm on the close button passes the clicked view to terminateContract.
            case 1: {
                TerminateContractViewModel viewModel = this.viewModel;

                boolean viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    viewModel.terminateContract(callbackArg_0);
                }
                break;
            }
            // Back on the description text navigates up from the clicked view. It does so only
            // when a view model is bound, even though the view model is not otherwise used here.
            case 2: {
                TerminateContractViewModel viewModel = this.viewModel;

                boolean viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    ViewUtilityKt.navigateUp(callbackArg_0);
                }
                break;
            }
        }
    }
}
