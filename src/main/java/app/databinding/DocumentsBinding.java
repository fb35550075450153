/*
 * Holds the two views of a documents screen, a RecyclerView list and an empty-state text, plus the
 * view model that a concrete subclass binds through setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.talvovio.fraenk.features.documents.DocumentsViewModel;

public abstract class DocumentsBinding extends ViewDataBinding {

    public final RecyclerView documentsList;
    public final TextView emptyText;
    public DocumentsViewModel viewModel;

    public DocumentsBinding(Object _bindingComponent, View _root, RecyclerView documentsList, TextView emptyText) {
        // Zero is passed as the count of observed local fields, so this base class reserves no
        // slots for LiveData or observable registrations.
        super(_bindingComponent, _root, 0);
        this.documentsList = documentsList;
        this.emptyText = emptyText;
    }

    public abstract void setViewModel(DocumentsViewModel viewModel);

}
