/*
 * Binds one navigation entry to a row. The row's id, icon and title come from a NavigationItem,
 * and the inner container gets margins that depend on the item's position: the border dimension on
 * the left of the first item and on the right of the last, the inner dimension otherwise.
 * setVariable stores the item and sets bit 0x1; executeBindings consumes the dirty bits, where 0x2
 * is the first pass that also attaches the click listener. A click goes through a ClickCallback
 * into onClick, which passes the clicked view to the item's navigate function.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.talvovio.fraenk.R;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;

import callback.ClickCallback;
import dashboard.NavigationItem;

public final class NavigationItemBinding extends NavigationItemBindingBase implements ClickCallback.ClickHandler {

    /**
     * Sends row clicks to onClick with id 1; it is created once, so each full pass attaches the
     * same instance.
     */
    public final ClickCallback clickListener;
    public final ConstraintLayout root;
    public long mDirtyFlags;

    public NavigationItemBinding(DataBindingComponent bindingComponent, View view) {
        // Four slots, with no includes and no look-up-only views, so both maps are null.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, null));
    }

    private NavigationItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {

        super(bindingComponent, view,
                (LinearLayout) bindings[0],
                (ImageView) bindings[2],
                (TextView) bindings[3]);

        // Every bit stays dirty during construction; it is narrowed to 0x2 below.
        this.mDirtyFlags = -1L;

        root = (ConstraintLayout) bindings[1];
        root.setTag(null);

        ((LinearLayout) this.container).setTag(null);
        ((ImageView) this.icon).setTag(null);
        ((TextView) this.label).setTag(null);
        view.setTag(R.id.dataBinding, this);

        this.clickListener = new ClickCallback(this, 1);

        synchronized(this) {
            // 0x2 requests the initial full rebind, 0x1 tracks the item.
            mDirtyFlags = 0x2L;
        }

        this.requestRebind();
    }

    @Override
    public final void executeBindings() {

        NavigationItem navigationItem;
        long l;
        int textResId;
        int viewId;
        int iconResId;
        boolean isLast;
        boolean isFirst;
        float absoluteValue;
        float absoluteValue2;
        synchronized (this) {
            l = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // With a null item the defaults stay in place: ids and resources are 0 and both position
        // flags are false, so both sides get the inner margin.
        navigationItem = (NavigationItem) this.item;
        isLast = false;
        isFirst = false;
        textResId = 0;
        viewId = 0;
        iconResId = 0;
        absoluteValue = 0.0f;
        absoluteValue2 = 0.0f;

        if ((l & 0x3L) != 0L) {
            if (navigationItem != null) {
                isFirst = navigationItem.isFirst();
                textResId = navigationItem.getTitle();
                viewId = navigationItem.getId();
                iconResId = navigationItem.getIcon();
                isLast = navigationItem.isLast();
            }

            if ((l & 0x3L) != 0L) {
                l |= isFirst ? 0x20L : 0x10L;
            }

            if ((l & 0x3L) != 0L) {
                l |= isLast ? 8L : 4L;
            }

            // Example: the first item of a list of several has isFirst true and isLast false, so
            // its left margin uses the border dimension and its right margin the inner one; a
            // single-item list gets the border dimension on both sides.
            if (isFirst) {
                absoluteValue = ((LinearLayout) this.container).getResources().getDimension(R.dimen.navigation_item_border_margin);
            }else{
               absoluteValue = ((LinearLayout) this.container).getResources().getDimension(R.dimen.navigation_item_inner_margin);
            }

            if (isLast) {
                absoluteValue2 = ((LinearLayout) this.container).getResources().getDimension(R.dimen.navigation_item_border_margin);
            }else{
                absoluteValue2 = ((LinearLayout) this.container).getResources().getDimension(R.dimen.navigation_item_inner_margin);
            }
        }

        if ((l & 0x2L) != 0L) {
            this.root.setOnClickListener(this.clickListener);
        }

        if ((l & 0x3L) != 0L) {
            ConstraintLayout constraintLayout = this.root;
            constraintLayout.setId(viewId);
            DataBindingAdapters adapters = DataBindingAdapters.INSTANCE;

            // The first margin pass replaces the left margin and keeps the others.
            View linearLayout = (LinearLayout) this.container;
            // getDimension returns pixels as a float, and the cast truncates, so 12.7 becomes 12.
            int leftMargin = (int) absoluteValue;
            ViewGroup.LayoutParams topParams = linearLayout.getLayoutParams();
            // Layout parameters without margins are read as 0 for the sides that are kept.
            int topMargin = topParams instanceof ViewGroup.MarginLayoutParams
                    ? ((ViewGroup.MarginLayoutParams) topParams).topMargin : 0;
            ViewGroup.LayoutParams rightParams = linearLayout.getLayoutParams();
            int rightMargin = rightParams instanceof ViewGroup.MarginLayoutParams
                    ? ((ViewGroup.MarginLayoutParams) rightParams).rightMargin : 0;
            ViewGroup.LayoutParams bottomParams = linearLayout.getLayoutParams();
            int bottomMargin = bottomParams instanceof ViewGroup.MarginLayoutParams
                    ? ((ViewGroup.MarginLayoutParams) bottomParams).bottomMargin : 0;
            adapters.applyMargins(linearLayout, leftMargin, topMargin, rightMargin, bottomMargin);

            // The second margin pass replaces the right margin and keeps the others.
            View linearLayout2 = (LinearLayout) this.container;
            // The left margin is read back from the layout parameters after the first call, so
            // this pass keeps whatever that call stored there.
            ViewGroup.LayoutParams leftParams2 = linearLayout2.getLayoutParams();
            int leftMargin2 = leftParams2 instanceof ViewGroup.MarginLayoutParams
                    ? ((ViewGroup.MarginLayoutParams) leftParams2).leftMargin : 0;
            ViewGroup.LayoutParams topParams2 = linearLayout2.getLayoutParams();
            int topMargin2 = topParams2 instanceof ViewGroup.MarginLayoutParams
                    ? ((ViewGroup.MarginLayoutParams) topParams2).topMargin : 0;
            int rightMargin2 = (int) absoluteValue2;
            ViewGroup.LayoutParams bottomParams2 = linearLayout2.getLayoutParams();
            int bottomMargin2 = bottomParams2 instanceof ViewGroup.MarginLayoutParams
                    ? ((ViewGroup.MarginLayoutParams) bottomParams2).bottomMargin : 0;
            adapters.applyMargins(linearLayout2, leftMargin2, topMargin2, rightMargin2, bottomMargin2);

            // The icon goes through the shared adapter, while the title is passed to setText as a
            // string resource id.
            DataBindingAdapters.setImageResId((ImageView) this.icon, iconResId);
            ((TextView) this.label).setText(textResId);
        }
    }

    @Override
    public final void invalidateAll() {

        synchronized (this) {
            this.mDirtyFlags = 0x2L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {

        synchronized (this) {
           if(this.mDirtyFlags != 0L) {
              return true;
           }
        }

        return false;
    }

    @Override
    public final boolean onFieldChange(final int n, Object object, int n2) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object object) {
        item = (NavigationItem) object;

        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        // Notifies property listeners and schedules a pass with only bit 0x1 set, which rebinds
        // the id, margins, icon and title but does not reattach the click listener.
        this.notifyPropertyChanged(4);
        this.requestRebind();

        return true;
    }

    @Override
    public final void onClick(final int n, View view) {

        NavigationItem navigationItem = (NavigationItem) this.item;

        if (navigationItem != null) {
            navigationItem.getNavigate().invoke(view);
        }
    }
}
