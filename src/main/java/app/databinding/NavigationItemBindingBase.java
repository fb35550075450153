/*
 * Binds a navigation item's container, icon and label. It observes zero fields and has no setter,
 * so item is a plain public Object that callers assign directly.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class NavigationItemBindingBase extends ViewDataBinding {
    public final LinearLayout container;
    public final ImageView icon;
    public final TextView label;
    public Object item;

    protected NavigationItemBindingBase(Object bindingComponent, View root, LinearLayout container, ImageView icon, TextView label) {
        super(bindingComponent, root, 0);
        this.container = container;
        this.icon = icon;
        this.label = label;
    }
}
