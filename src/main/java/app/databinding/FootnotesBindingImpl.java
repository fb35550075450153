/*
 * Binds the footnotes list into a RecyclerView and tracks pending work in a single dirty bit.
 * Setters and invalidateAll set the bit and request a rebind. executeBindings clears the bit under
 * the object's lock, then hands the list and item layout to the shared adapter.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import de.talvovio.fraenk.R;
import de.talvovio.fraenk.shared.mars.Footnote;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;

import java.util.List;

/** Binds fragment_footnotes: the footnotes listed with list_item_footnote. */
public class FootnotesBindingImpl extends FootnotesBinding {

    /**
     * Starting at -1 sets every bit, so the first executeBindings always runs. After that only bit
     * 0x1 is used.
     */
    private long dirtyFlags = -1L;

    public FootnotesBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an array of three views. The next constructor reads index 2 as the
        // list and index 1 as the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private FootnotesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (RecyclerView) bindings[2], (TextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        footnoteList.setTag(null);
        footnoteTitle.setTag(null);
        root.setTag(R.id.dataBinding, this);
        requestRebind();
    }

    @Override
    public void setFootnotes(List<Footnote> footnotes) {
        this.footnotes = footnotes;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, Object variable) {
        setFootnotes((List<Footnote>) variable);
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are checked and cleared in one locked step. For example, flags of 0x1 bind
            // once and reset to 0, and a second pass with no change returns early.
            if (dirtyFlags == 0L) return;
            dirtyFlags = 0L;
        }
        DataBindingAdapters.setRecyclerItems(footnoteList, footnotes, R.layout.list_item_footnote, null);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
