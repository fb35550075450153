/*
 * Binds the invoices screen to an InvoicesViewModel: a recycler of invoice items, an empty-state
 * icon and text, and a description with marked text. setViewModel stores the model and sets bit
 * 0x4. LiveData changes arrive through onFieldChange and set bit 0x1 or 0x2. executeBindings reads
 * only the parts whose bits are set, re-registers the observed LiveData slots and pushes the
 * values to the views. The constructor and invalidateAll set bit 0x8, which redoes both data parts
 * and the description refresh.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import de.talvovio.fraenk.R;
import de.talvovio.fraenk.features.invoices.InvoicesViewModel;

import java.util.List;

import observable.ObservableValue;

public final class InvoicesFragmentBinding extends FragmentInvoicesBinding {
	public static final SparseIntArray VIEW_IDS;
	static {
		VIEW_IDS = new SparseIntArray();
		// Slot 5 is found by view id; slots 0 to 4 come from binding tags in the layout.
		VIEW_IDS.put(R.id.invoices_main_container, 5);
	}

	// 0x1 empty state, 0x2 items, 0x4 view model, 0x8 full rebind
	public long mDirtyFlags = -1L;

	public InvoicesFragmentBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
	}

	private InvoicesFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, (RecyclerView) bindings[4], (ImageView) bindings[1], (TextView) bindings[3],
				(TextView) bindings[2]);
		this.invoicesList.setTag(null);
		this.emptyStateIcon.setTag(null);
		this.emptyStateText.setTag(null);
		this.invoicesDescription.setTag(null);
		((NestedScrollView) bindings[0]).setTag(null);
		root.setTag(R.id.dataBinding, this);
		synchronized (this) {
			// Starts with only the full-rebind bit; because masks 0xd and 0xe both contain 0x8,
			// the first pass still evaluates the empty state and the items.
			this.mDirtyFlags = 8L;
		}
		requestRebind();
	}

	@Override
	public final boolean setVariable(int variableId, Object variable) {
		return false;
	}

	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Local field ids match the slots passed to updateLiveDataRegistration in executeBindings:
		// 0 is the empty-state source and 1 is the item list.
		switch (localFieldId) {
		case 0:
			return onChangeViewModelEmptyState((LiveData) object, fieldId);
		case 1:
			return onChangeViewModelItemsLiveData((ObservableValue<List<InvoicesViewModel.InvoiceListItem>>) object,
					fieldId);
		}
		return false;
	}

	private boolean onChangeViewModelEmptyState(LiveData ViewModelEmptyState, int fieldId) {
		// Only field id 0, the whole value, marks the part dirty; any other id returns false, so
		// no rebind is scheduled.
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeViewModelItemsLiveData(
			ObservableValue<List<InvoicesViewModel.InvoiceListItem>> ViewModelItemsLiveData, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}

	@Override
	public final void setViewModel(InvoicesViewModel ViewModel) {
		this.mViewModel = ViewModel;
		synchronized (this) {
			mDirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(9);
		requestRebind();
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		boolean viewModelEmptyStateGetValue = false;
		java.util.List<de.talvovio.fraenk.features.invoices.InvoicesViewModel.InvoiceListItem> androidxDatabindingViewDataBindingSafeUnboxViewModelItemsLiveDataGetValue = null;
		de.talvovio.fraenk.features.invoices.InvoicesViewModel viewModel = mViewModel;
		androidx.lifecycle.LiveData viewModelEmptyState = null;
		observable.ObservableValue<java.util.List<de.talvovio.fraenk.features.invoices.InvoicesViewModel.InvoiceListItem>> viewModelItemsLiveData = null;

		if ((dirtyFlags & 0xfL) != 0) {

			// Mask 0xd covers empty state, view model and full rebind; for example, setViewModel
			// alone sets 0x4, so both this block and the 0xe block run.
			if ((dirtyFlags & 0xdL) != 0) {

				if (viewModel != null) {
					viewModelEmptyState = viewModel.getItemsLiveData();
				}
				// Registering slot 0 again on each pass moves the observer onto the current
				// model's LiveData, or drops it when the model is null.
				updateLiveDataRegistration(0, viewModelEmptyState);

				// Emptiness is taken from the list held by the items LiveData; with no model the
				// Boolean is null and safeUnbox turns it into false, so the empty state is hidden.
				viewModelEmptyStateGetValue = androidx.databinding.ViewDataBinding
						.safeUnbox(viewModelEmptyState != null ? ((List) viewModelEmptyState.getValue()).isEmpty() : null);
			}
			if ((dirtyFlags & 0xeL) != 0) {

				if (viewModel != null) {
					viewModelItemsLiveData = viewModel.getItems();
				}
				updateLiveDataRegistration(1, viewModelItemsLiveData);

				if (viewModelItemsLiveData != null) {
					androidxDatabindingViewDataBindingSafeUnboxViewModelItemsLiveDataGetValue = viewModelItemsLiveData
							.getValue();
				}
			}
		}
		if ((dirtyFlags & 0xeL) != 0) {

			// Hands the list, the item layout and the model to the shared adapter; with no model
			// the list argument stays null.
			de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters.setRecyclerItems(this.invoicesList,
					androidxDatabindingViewDataBindingSafeUnboxViewModelItemsLiveDataGetValue,
					de.talvovio.fraenk.R.layout.list_item_invoice, viewModel);
		}
		if ((dirtyFlags & 0xdL) != 0) {

			// The icon and the text follow the same flag, so they show or hide together.
			this.emptyStateIcon.setVisibility(visibility.VisibilityConverter.toVisibility(viewModelEmptyStateGetValue));
			adapters.ViewBindingAdapters.setEmptyStateVisible(viewModelEmptyStateGetValue, this.emptyStateText);
		}
		if ((dirtyFlags & 0x8L) != 0) {

			de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters.refreshMarkedText(this.invoicesDescription);
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x8L;
		}
		requestRebind();
	}
}
