/*
 * Routes LiveData changes to MainActivity, with one behavior chosen by kind. Kind 0 shows a
 * message string on the navigation host view with a confirm button. Kind 1 packs forced-update
 * info into a Bundle and navigates to the forced-update dialog. Any other kind passes the value to
 * MainActivity.updateDataConsumption.
 */
package de.talvovio.fraenk;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.navigation.NavController;

import de.talvovio.fraenk.features.update.ForcedUpdateInfo;
import de.talvovio.fraenk.shared.utils.ViewUtilityKt;

import java.io.Serializable;

import navigation.NavigationUtils;

import dataconsumption.DataConsumptionState;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivityObserver implements Observer {
    // Selects which of the merged observer bodies runs
    private final int kind;
    private final MainActivity activity;

    /**
     * Kind must match the type of value the observed LiveData emits, or the cast in onChanged
     * throws ClassCastException.
     */
    public MainActivityObserver(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        switch (this.kind) {
            case 0:
                MainActivity activity = this.activity;
                String message = (String) o;
                int defaultValue = MainActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");

                // A null message is ignored, so clearing the value shows nothing.
                if(message != null) {
                    // The same cleanup action is passed for both callbacks, so confirming the
                    // message and its other outcome run identical handling.
                    MainActivityOnCreateCleanupActionClosure2x1x1 cleanupAction = new MainActivityOnCreateCleanupActionClosure2x1x1(activity);
                    View navHost = activity.findViewById(R.id.nav_host_fragment);
                    // If the navigation host view is missing, the message is dropped silently.
                    if (navHost != null) {
                        ViewUtilityKt.showMessageWithDefaults(navHost, message, navHost.getResources().getString(R.string.dialog_positive), cleanupAction, cleanupAction, false);
                    }
                }

                break;
            case 1:
                activity = this.activity;
                ForcedUpdateInfo data =(ForcedUpdateInfo) o;
                defaultValue = MainActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if(data != null) {
                    navargs.ForcedUpdateArgs action = new navargs.ForcedUpdateArgs(data);
                    NavController controller = activity.getNavController();
                    Bundle bundle = new Bundle();
                    // This choice sets how the info is stored under the "forced update info" key:
                    // as a Parcelable first, Serializable otherwise, and any other type throws
                    // UnsupportedOperationException before navigation.
                    if (Parcelable.class.isAssignableFrom(ForcedUpdateInfo.class)) {
                        bundle.putParcelable("forced update info", action.info);
                    } else {
                    if (!Serializable.class.isAssignableFrom(ForcedUpdateInfo.class)) {
                        throw new UnsupportedOperationException(ForcedUpdateInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }
                    bundle.putSerializable("forced update info", (Serializable) (Object) action.info);
                    }

                    // Navigation runs only for non-null info, with no extra navigation options.
                    NavigationUtils.navigateTo(controller, R.id.forcedUpdateDialog, bundle, null);
                    break;
                }
                break;
            default:
                // Every kind other than 0 and 1 lands here, and the value must be a
                // DataConsumptionState.
                MainActivity.updateDataConsumption(this.activity, (DataConsumptionState)o);
        }

    }
}
