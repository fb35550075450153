/*
 * Observes LiveData for ActivateEsimFragment, with behavior chosen by kind. Kind 0 reacts to a
 * NextViewAction by showing a terms dialog or by returning to the dashboard, with or without a
 * success message. Any other kind records a TrackedScreen through the fragment's EsimTracking: it
 * logs the screen view, then legitimation events and user properties for particular screens.
 */
package de.talvovio.fraenk.features.esim;

import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;

import androidx.navigation.fragment.FragmentKt;

import de.talvovio.fraenk.R;
import de.talvovio.fraenk.shared.dialogs.DialogBuilder;
import de.talvovio.fraenk.shared.utils.ViewUtilityKt;

import java.util.Objects;

import kotlin.Pair;
import kotlin.collections.EmptyList;

import kotlin.jvm.internal.Intrinsics;

import common.DialogButtonStyler;

import esimtracking.UserProperty;
import esimtracking.EventParameter;
import esimtracking.EsimTracking;

import navigation.NavigationUtils;

public final class ActivateEsimObserver implements Observer {
    // Selects which of the merged observer bodies runs
    private final int kind;
    private final ActivateEsimFragment fragment;

    public ActivateEsimObserver(ActivateEsimFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        switch (this.kind) {
            case 0:
                ActivateEsimFragment fragment = this.fragment;
                ActivateEsimViewModel.NextViewAction action = (ActivateEsimViewModel.NextViewAction) o;
                int defaultValue = ActivateEsimFragment.DEFAULT_VALUE;
                Objects.requireNonNull(fragment);
                // Branches on enum ordinal, so reordering NextViewAction constants changes which
                // branch each action takes.
                int index = action.ordinal();
                switch (index) {
                    case 0:
                        DialogBuilder dialog = new DialogBuilder(fragment.requireContext());
                        dialog.setMessage(R.string.esim_legitimation_terms);
                        dialog.addCancelButton();
                        // Accepting the terms runs the fragment's AcceptLegiTerms callback, and
                        // the added cancel button simply dismisses the dialog.
                        dialog.setPositiveButton(R.string.esim_legitimation_accept_terms, new ActivateEsimFragment.AcceptLegiTerms(fragment));

                        DialogBuilder.DialogHandle builtDialog = (DialogBuilder.DialogHandle) dialog.create();
                        // The dialog is shown before its positive button is fetched and styled,
                        // and a null button is skipped.
                        builtDialog.show();
                        Button activateButton = builtDialog.views()
                                .positiveButton();

                        if (activateButton != null) {
                            DialogButtonStyler.style(activateButton);
                        }

                        return;
                    case 1:
                        NavController controller = FragmentKt.findNavController(fragment);
                        // Popping first removes the top back-stack entry, so the dashboard is not
                        // stacked above this screen.
                        controller.popBackStack();
                        NavigationUtils.navigateTo(controller, R.id.dashboardFragment, null, null);
                        return;
                    case 2:
                        View view = fragment.getView();
                        if (view != null) {
                            // If the fragment has no view, the success message is skipped but
                            // navigation to the dashboard still happens.
                            ViewUtilityKt.showFadingMessage(view, fragment.getString(R.string.esim_activation_success_message), R.drawable.ic_success);
                        }

                        controller = FragmentKt.findNavController(fragment);
                        controller.popBackStack();
                        NavigationUtils.navigateTo(controller, R.id.dashboardFragment, null, null);
                }

                // Ordinals beyond 2 fall through the inner switch with no effect.
                return;
            default:
                fragment = this.fragment;
                TrackedScreen screen = (TrackedScreen) o;
                defaultValue = ActivateEsimFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A null tracker throws an uninitialized-property exception instead of silently
                // skipping tracking.
                EsimTracking eSimTracking = fragment.esimTracking;
                if (eSimTracking != null) {
                    FragmentActivity activity = fragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(screen, "it");
                    // Every screen value logs a screen view with an empty parameter list before
                    // the ordinal checks below.
                    eSimTracking.getTracker().trackScreen(activity, screen.getTrackingName(), EmptyList.INSTANCE);
                    index = screen.ordinal();

                    // The nested negated checks map ordinal 1 to retry, 2 to check, 3 to
                    // contract_fail and 5 to completed; for example, ordinal 3 passes the first
                    // two tests, fails the third and reaches the contract_fail block. Ordinals 0,
                    // 4 and above 5 return after the screen view alone.
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                if (index != 5) {
                                    return;
                                }

                                // Only the completed case also logs "esim_activation_possible",
                                // after setting the legitimation status property.
                                eSimTracking.getTracker().trackEvent("esim_legitimation", new Pair(EventParameter.LEGITIMATION_RESULT, "esim_legitimation_completed"));
                                eSimTracking.getTracker().setUserProperties(new Pair(UserProperty.LEGITIMATION_STATUS, "completed"));
                                eSimTracking.getTracker().trackEvent("esim_activation_possible");
                                return;
                            }

                            eSimTracking.getTracker().trackEvent("esim_legitimation", new Pair(EventParameter.LEGITIMATION_RESULT, "esim_legitimation_contract_fail"));
                            eSimTracking.getTracker().setUserProperties(new Pair(UserProperty.LEGITIMATION_STATUS, "contract_fail"));
                            return;
                        }

                        eSimTracking.getTracker().trackEvent("esim_legitimation", new Pair(EventParameter.LEGITIMATION_RESULT, "esim_legitimation_check"));
                        eSimTracking.getTracker().setUserProperties(new Pair(UserProperty.LEGITIMATION_STATUS, "check"));
                        return;
                    }

                    eSimTracking.getTracker().trackEvent("esim_legitimation", new Pair(EventParameter.LEGITIMATION_RESULT, "esim_legitimation_retry"));
                    eSimTracking.getTracker().setUserProperties(new Pair(UserProperty.LEGITIMATION_STATUS, "retry"));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("esimTracking");
                    throw null;
                }
        }
    }
}
