/*
 * Binds a close-dialog layout whose only dynamic step is refreshing the title's marked text. The
 * constructor maps the inflated views into a three-slot array, clears their binding tags,
 * registers itself on the root and requests a rebind. executeBindings then takes the dirty flags
 * under the object lock and refreshes the title while bit 0x1 is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.talvovio.fraenk.R;

public final class CloseDialogBinding extends CloseDialogBindingBase {
	/**
	 * Maps the icon's view id to slot 2 of the bindings array, because mapBindings finds that view
	 * by id rather than by a binding tag.
	 */
	public static final SparseIntArray VIEW_IDS;
	static {
		VIEW_IDS = new SparseIntArray();
		VIEW_IDS.put(R.id.close_dialog_icon, 2);
	}

	public long mDirtyFlags = -1L;

	public CloseDialogBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
	}

	private CloseDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, (TextView) bindings[1]);
		this.closeDialogTitle.setTag(null);
		((ConstraintLayout) bindings[0]).setTag(null);
		root.setTag(R.id.dataBinding, this);
		synchronized (this) {
			// Bit 0x1 is the only flag this binding uses; setting it here makes the first
			// executeBindings refresh the title.
			this.mDirtyFlags = 1L;
		}
		requestRebind();
	}

	@Override
	public final boolean setVariable(int variableId, Object variable) {
		return true;
	}

	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public final void executeBindings() {
		// Flags are copied and cleared in one locked step, so a flag set during binding is kept
		// for the next pass instead of being lost.
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		if ((dirtyFlags & 0x1L) != 0) {

			de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters.refreshMarkedText(this.closeDialogTitle);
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
			mDirtyFlags = 0x1L;
		}
		requestRebind();
	}
}
