/*
 * Binds one info list entry to an icon and a title: the item's text fills the title, and its link
 * decides whether the title is enabled and which icon shows. setVariable sets bit 0x1 and
 * invalidateAll sets bit 0x2 in dirtyFlags, and executeBindings consumes both in one pass. No
 * observable fields are watched, so the item is re-read only when it is replaced or everything is
 * invalidated.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import adapters.TextBindingAdapter;
import de.talvovio.fraenk.R;
import onboarding.InfoListItem;
import androidx.appcompat.content.res.AppCompatResources;

public final class InfoItemBindingImpl extends SimpleTextBinding {
  public long dirtyFlags = -1;

  public InfoItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
  }

  private InfoItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, (ImageView) bindings[2], (TextView) bindings[1]);
    ((ConstraintLayout) bindings[0]).setTag(null);
    ((ImageView) this.iconView).setTag(null);
    this.titleView.setTag(null);
    root.setTag(R.id.dataBinding, this);
      synchronized(this) {
        // Starting with the full-refresh bit lets the first pass fill the views even before any
        // item is set.
        dirtyFlags = 0x2L;
      }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlagsLocal = 0;
    synchronized(this) {
      // Taking and clearing the flags under the lock means a setVariable that lands during binding
      // sets fresh bits for the next pass instead of being lost.
      dirtyFlagsLocal = dirtyFlags;
      dirtyFlags = 0;
    }
    CharSequence pendingTagText = null;
    Object pendingTagLink = null;
    Drawable titleEnabledDrawableJavaLangObjectNullDrawableDrawableAndroidGraphicsDrawableDrawable = null;
    boolean titleEnabled = false;
    InfoListItem pendingTag = (InfoListItem) item;

    if ((dirtyFlagsLocal & 0x3L) != 0) {



        if (pendingTag != null) {
          // read pendingTag.text
        pendingTagText = pendingTag.text;
          // read pendingTag.link
        pendingTagLink = pendingTag.link;
        }
          // read (pendingTag.link) == (null)
        boolean pendingTagLinkJavaLangObjectNull = (pendingTagLink) == (null);
        // With a null link the title is disabled and ic_info shows; with any link the title is
        // enabled and ic_list_link shows. A null item leaves both text and link null, so it
        // renders as an empty, disabled info entry.
        titleEnabled = !pendingTagLinkJavaLangObjectNull;
      if((dirtyFlagsLocal & 0x3L) != 0) {
        if(pendingTagLinkJavaLangObjectNull) {
                dirtyFlagsLocal |= 0x8L;
        }
        else {
                dirtyFlagsLocal |= 0x4L;
        }
      }

        titleEnabledDrawableJavaLangObjectNullDrawableDrawableAndroidGraphicsDrawableDrawable = AppCompatResources.getDrawable(((ImageView) this.iconView).getContext(), titleEnabled ? R.drawable.ic_list_link : R.drawable.ic_info);
    }
    if ((dirtyFlagsLocal & 0x3L) != 0) {
      ((ImageView) this.iconView).setImageDrawable(titleEnabledDrawableJavaLangObjectNullDrawableDrawableAndroidGraphicsDrawableDrawable);
      this.titleView.setEnabled(titleEnabled);
      TextBindingAdapter.setText(this.titleView, pendingTagText);
    }
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // Every variableId is treated as the item; a value that is not an InfoListItem throws
    // ClassCastException, while null is accepted and clears the entry on the next pass.
    this.item = (InfoListItem) variable;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    requestRebind();
    return true;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
