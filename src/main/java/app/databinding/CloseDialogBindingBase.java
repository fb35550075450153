package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/** Binding of `alert_dialog_title`: the dialog title beside the close icon. */
public abstract class CloseDialogBindingBase extends ViewDataBinding {
    public final TextView closeDialogTitle;

    public CloseDialogBindingBase(Object bindingComponent, View root, TextView closeDialogTitle) {
        super(bindingComponent, root, 0);
        this.closeDialogTitle = closeDialogTitle;
    }
}
