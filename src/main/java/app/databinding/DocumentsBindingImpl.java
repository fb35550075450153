/*
 * Binds a documents layout to a DocumentsViewModel. The view model's link list goes to a
 * RecyclerView through a shared adapter with the list_link item layout, and a text view gets its
 * marked text refreshed. Pending work is a bit set in mDirtyFlags, guarded by synchronizing on
 * this. setViewModel and invalidateAll set bits and request a rebind, and executeBindings takes
 * and clears the bits, then updates only the views they cover.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.talvovio.fraenk.R;
import de.talvovio.fraenk.features.documents.DocumentsViewModel;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;

import java.util.List;

public final class DocumentsBindingImpl extends DocumentsBinding {

    /**
     * Layout ids of views that are only looked up, mapped to slots 3 and 4 of the five-slot
     * bindings array; slots 0 to 2 hold the bound views.
     */
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    public long mDirtyFlags;

    static {
        VIEW_ID_MAP.put(R.id.documents_main_container, 3);
        VIEW_ID_MAP.put(R.id.documents_description, 4);
    }

    public DocumentsBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, VIEW_ID_MAP));
    }

    private DocumentsBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {

        super(bindingComponent, view,
                (RecyclerView) bindings[2],
                (TextView) bindings[1]);

        // Every bit stays dirty while the constructor runs; the synchronized block below narrows
        // it to the first-pass bit.
        this.mDirtyFlags = -1L;
        this.documentsList.setTag(null);
        this.emptyText.setTag(null);
        ((NestedScrollView) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);

        synchronized (this) {
            // 0x2 requests the initial full rebind, 0x1 tracks the view model.
            this.mDirtyFlags = 0x2L;
        }
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {

        DocumentsViewModel documentsViewModel;
        List links;
        long l;

        synchronized (this) {
            // Copying and clearing under the lock means a change that arrives during this pass
            // sets a fresh bit and triggers another pass instead of being lost.
            l = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        documentsViewModel = this.viewModel;
        // A null view model binds a null list. Example: after setViewModel the flags are 0x1, so
        // 0x1 & 0x3 is nonzero and the list is rebound, while 0x1 & 0x2 is zero and the text is
        // left alone.
        links = (l & 0x3L) != 0L && documentsViewModel != null ? documentsViewModel.getLinks() : null;

        if ((l & 0x3L) != 0L) {
            DataBindingAdapters.setRecyclerItems(this.documentsList, links, R.layout.list_link, null);
        }

        if ((l & 0x2L) != 0L) {
            DataBindingAdapters.refreshMarkedText(this.emptyText);
        }
    }

    @Override
    public final void invalidateAll() {

        synchronized(this) {
            this.mDirtyFlags = 0x2L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {

        synchronized (this) {
            if( this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    /**
     * No variable id is accepted; the view model is set only through setViewModel.
     */
    @Override
    public final boolean setVariable(int variableId, final Object o) {
        return false;
    }

    @Override
    public final void setViewModel(final DocumentsViewModel viewModel) {
        this.viewModel = viewModel;

        synchronized(this) {
            this.mDirtyFlags |= 0x1L;
        }

        this.notifyPropertyChanged(9);
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }
}
