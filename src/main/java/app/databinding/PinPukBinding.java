/*
 * Holds the close icon, hint text, title layout and pin and puk title texts of a dialog layout,
 * along with the PinPukViewModel behind them. Two observed field slots are reserved; the subclass
 * uses them for the puk and pin holders so that changes to either one re-render the texts.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import de.talvovio.fraenk.features.pinpuk.PinPukViewModel;

public abstract class PinPukBinding extends ViewDataBinding {
    public PinPukViewModel mViewModel;

    public final ImageView closeDialogIcon;

    public final TextView pinPukHint;

    public final ConstraintLayout pinTitleLayout;

    public final TextView pinTitle;

    public final TextView pukTitle;

    public PinPukBinding(Object _bindingComponent, View _root,
            ImageView closeDialogIcon, TextView pinPukHint, ConstraintLayout pinTitleLayout,
            TextView pinTitle, TextView pukTitle) {
        super(_bindingComponent, _root, 2);
        this.closeDialogIcon = closeDialogIcon;
        this.pinPukHint = pinPukHint;
        this.pinTitleLayout = pinTitleLayout;
        this.pinTitle = pinTitle;
        this.pukTitle = pukTitle;
    }

    public abstract void setViewModel(PinPukViewModel viewModel);
}
