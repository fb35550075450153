/*
 * Holds the views of the Mgm layout — a switch, title, subtitle, footer and link texts, a
 * check-mark list, a progress bar and an action button — together with the MgmViewModel bound to
 * them. The superclass reserves seven observed field slots for observers registered on view model
 * values. setViewModel is abstract, so storing and applying the view model falls to a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import de.talvovio.fraenk.features.mgm.MgmViewModel;
import de.talvovio.fraenk.shared.widgets.CheckMarkListView;

public abstract class MgmBinding extends ViewDataBinding {
    public MgmViewModel mViewModel;

    public final SwitchCompat switchOne;

    public final TextView titleText;

    public final CheckMarkListView checkMarkList;

    public final TextView subtitleText;

    public final ProgressBar progressBar;

    public final AppCompatButton actionButton;

    public final TextView footerText;

    public final TextView linkText;

    public MgmBinding(Object _bindingComponent, View _root,
            SwitchCompat switchOne, TextView titleText, CheckMarkListView checkMarkList,
            TextView subtitleText, ProgressBar progressBar, AppCompatButton actionButton,
            TextView footerText, TextView linkText) {
        super(_bindingComponent, _root, 7);
        this.switchOne = switchOne;
        this.titleText = titleText;
        this.checkMarkList = checkMarkList;
        this.subtitleText = subtitleText;
        this.progressBar = progressBar;
        this.actionButton = actionButton;
        this.footerText = footerText;
        this.linkText = linkText;
    }

    public abstract void setViewModel(MgmViewModel viewModel);
}
