package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.talvovio.fraenk.features.onboarding.AssociateWithPaypalViewModel;
import de.talvovio.fraenk.features.onboarding.OnboardingViewModel;
import de.talvovio.fraenk.shared.widgets.IconButton;

public abstract class AssociatePaypalBinding extends ViewDataBinding {
    public AssociateWithPaypalViewModel associatePaypalViewModel;
    public OnboardingViewModel onboardingViewModel;
    @NonNull
    public final IconButton paypalConnectedButton;
    @NonNull
    public final TextView paypalTitle;
    @NonNull
    public final LinearLayout paypalBody;

    public AssociatePaypalBinding(final Object _bindingComponent, final View _root, final IconButton paypalConnectedButton,
            final TextView paypalTitle, final LinearLayout paypalBody, final TextView paypalLink, final TextView footnotesHome) {
        super(_bindingComponent, _root, 3);
        this.paypalConnectedButton = paypalConnectedButton;
        this.paypalTitle = paypalTitle;
        this.paypalBody = paypalBody;
        this.paypalLink = paypalLink;
        this.footnotesHome = footnotesHome;
    }

    public abstract void setPendingViewModel(@Nullable OnboardingViewModel PendingViewModel);

    public abstract void setPendingViewModel(@Nullable AssociateWithPaypalViewModel PendingViewModel);

    @NonNull
    public final TextView paypalLink;

    @NonNull
    public final TextView footnotesHome;
}
