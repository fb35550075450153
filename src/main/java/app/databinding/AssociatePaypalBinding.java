/*
 * Abstract binding that holds the views of a layout with an icon button, title, container, body
 * and footer texts, plus two view-model slots whose setters a concrete subclass implements. It
 * reserves three observable-field slots in the base class.
 */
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
    public final IconButton iconButton;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final LinearLayout container;

    public AssociatePaypalBinding(final Object _bindingComponent, final View _root, final IconButton iconButton,
            final TextView titleView, final LinearLayout container, final TextView bodyView, final TextView footerView) {
        // The 3 is the local field count, so subclass observers must use slot ids 0 to 2.
        super(_bindingComponent, _root, 3);
        this.iconButton = iconButton;
        this.titleView = titleView;
        this.container = container;
        this.bodyView = bodyView;
        this.footerView = footerView;
    }

    /**
     * The parameter is marked nullable, so an implementation must accept null.
     */
    public abstract void setOnboardingViewModel(@Nullable OnboardingViewModel PendingViewModel);

    public abstract void setAssociatePaypalViewModel(@Nullable AssociateWithPaypalViewModel PendingViewModel);

    /**
     * Declared after the constructor but still assigned there, as every final field must be.
     */
    @NonNull
    public final TextView bodyView;

    @NonNull
    public final TextView footerView;
}
