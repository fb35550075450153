/*
 * Binds an InfoBannerItem to a banner layout. Setting the item marks dirty bit 1, and
 * executeBindings then copies the item's title, image and drawable resource ids into the title and
 * icon views. The container's click goes through a ClickCallback back into onClick, which passes
 * the clicked view to the item's action. A dirty mask guarded by synchronized(this) records what
 * must be rebound, and bit 2 stands for a full invalidation, the only case that attaches the click
 * listener.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import banner.InfoBannerItem;
import callback.ClickCallback;
import de.talvovio.fraenk.R;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.appcompat.content.res.AppCompatResources;

import java.util.Objects;

public final class InfoBannerBinding extends SimpleTextBinding implements ClickCallback.ClickHandler {

    public final ConstraintLayout container;
    public final ClickCallback clickListener;
    public long dirtyFlags;

    public InfoBannerBinding(DataBindingComponent _bindingComponent, View _root) {
        // Finds the four views of the layout once: index 0 is the root LinearLayout, 1 the
        // container, 2 the text view and 3 the image view handed to the superclass.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 4, null, null));
    }

    // Receives the views found once in the layout.
    private InfoBannerBinding(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        super(_bindingComponent, _root, (ImageView) bindings[3], (TextView) bindings[2]);
        // -1 marks every bit dirty while the views are set up; it is narrowed to bit 2 below,
        // which still passes both masks in executeBindings.
        this.dirtyFlags = -1L;
        ((ImageView) this.iconView).setTag((Object) null);
        this.titleView.setTag((Object) null);
        ((LinearLayout) bindings[0]).setTag((Object) null);
        this.container = (ConstraintLayout) bindings[1];
        this.container.setTag((Object) null);
        // Storing the binding under R.id.dataBinding lets the data binding library find it again
        // from the root view.
        _root.setTag(R.id.dataBinding, this);
        // Source id 1 is the only one used here, so onClick never looks at sourceId.
        this.clickListener = new ClickCallback(this, 1);
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * Reads the item at click time rather than capturing it at bind time, so a later setVariable
     * takes effect without rewiring the listener; with no item the click is dropped.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg) {
        InfoBannerItem item = (InfoBannerItem) this.item;
        boolean itemNotNull = item != null;
        if (itemNotNull) {
            Objects.requireNonNull(item);
            item.action.invoke(callbackArg);
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlagsCopy;
        // Takes and clears the mask under the lock, so a change that arrives during binding sets
        // fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlagsCopy = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        InfoBannerItem infoItem = (InfoBannerItem) this.item;
        Integer drawableId = null;
        int itemImageId = 0;
        int itemTitleId = 0;
        // Mask 3 covers bit 1 (item set) and bit 2 (full invalidation). Example: after setVariable
        // alone the flags are 1, so 1 & 3 rebinds the views while 1 & 2 = 0 leaves the click
        // listener untouched.
        long dirtyFlagsCopyCheck = dirtyFlagsCopy & 3L;
        // With a null item the ids stay 0 and the drawable id stays null, and those defaults are
        // still written to the views below.
        if ((dirtyFlagsCopyCheck != 0L) && (infoItem != null)) {
            itemTitleId = infoItem.titleResId;
            drawableId = infoItem.drawableResId;
            itemImageId = infoItem.imageResId;
        }

        if (dirtyFlagsCopyCheck != 0L) {
            // The image id is applied first; a non-null drawable id then sets a drawable over it.
            DataBindingAdapters.setImageResId((ImageView) this.iconView, itemImageId);
            ImageView imageView = (ImageView) this.iconView;
            if (drawableId != null) {
                ImageViewBindingAdapter.setImageDrawable(imageView, AppCompatResources.getDrawable(imageView.getContext(), drawableId));
            }
            this.titleView.setText(itemTitleId);
        }

        if ((dirtyFlagsCopy & 2L) != 0L) {
            this.container.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; bit 2 alone still passes both masks in executeBindings.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Any variable id is accepted and the value is cast to InfoBannerItem, so a value of
        // another type throws ClassCastException before any flag is set.
        this.item = (InfoBannerItem) variable;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        notifyPropertyChanged(4);
        requestRebind();

        return true;
    }

}
