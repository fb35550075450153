/*
 * Base binding for a row with a title text, a second view and an untyped item slot; it observes no
 * LiveData, since zero local ids are reserved.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SimpleTextBinding extends ViewDataBinding {
    public Object item;
    public final View iconView;
    public final TextView titleView;

    public SimpleTextBinding(Object bindingComponent, View root, ImageView iconView, TextView titleView) {
        super(bindingComponent, root, 0);
        this.iconView = iconView;
        this.titleView = titleView;
    }

    /**
     * The first TextView becomes titleView and the second fills iconView, which is typed View so
     * either an ImageView or a TextView fits.
     */
    public SimpleTextBinding(Object bindingComponent, View root, TextView textView, TextView textView2) {
        super(bindingComponent, root, 0);
        this.titleView = textView;
        this.iconView = textView2;
    }
}
