package de.talvovio.fraenk.features.esim;

import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;

import utils.FragmentUtils;

import de.talvovio.fraenk.R;
import de.talvovio.fraenk.shared.dialogs.DialogBuilder;
import de.talvovio.fraenk.shared.utils.ViewUtilityKt;

import java.util.Objects;

import kotlin.Pair;
import kotlin.collections.EmptyList;

import runtime.Intrinsics;

import styling.ButtonStyler;

import esimtracking.UserProperty;
import esimtracking.EventParameter;
import esimtracking.EsimTracking;

import navutil.NavigationUtils;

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
                int index = action.ordinal();
                switch (index) {
                    case 0:
                        DialogBuilder dialog = new DialogBuilder(fragment.requireContext());
                        dialog.setMessage(R.string.esim_legitimation_terms);
                        dialog.applyDefaults();
                        dialog.prepare();

                        dialog.addButton(R.string.esim_legitimation_accept_terms, new ActivateEsimFragment$checkLegiTerms$dialog$1(fragment));

                        DialogBuilder.BuiltDialog builtDialog = (DialogBuilder.BuiltDialog) dialog.build();
                        builtDialog.show();
                        Button activateButton = builtDialog.getDialog()
                                .getButton();

                        if (activateButton != null) {
                            ButtonStyler buttonStyler = ButtonStyler.INSTANCE;
                            buttonStyler.style(activateButton);
                        }

                        return;
                    case 1:
                        NavController controller = FragmentUtils.findNavController(fragment);
                        controller.popBackStack();
                        NavigationUtils.navigateTo(controller, R.id.dashboardFragment, null, null, 14);
                        return;
                    case 2:
                        View view = fragment.mView;
                        if (view != null) {
                            ViewUtilityKt.showFadingMessage(view, fragment.getString(R.string.esim_activation_success_message), R.drawable.ic_success);
                        }

                        controller = FragmentUtils.findNavController(fragment);
                        controller.popBackStack();
                        NavigationUtils.navigateTo(controller, R.id.dashboardFragment, null, null, 14);
                }

                return;
            default:
                fragment = this.fragment;
                TrackedScreen screen = (TrackedScreen) o;
                defaultValue = ActivateEsimFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                EsimTracking eSimTracking = fragment.esimTracking;
                if (eSimTracking != null) {
                    FragmentActivity activity = fragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(screen, "it");
                    eSimTracking.tracker.trackScreen(activity, screen.trackingName, EmptyList.INSTANCE);
                    index = screen.ordinal();

                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                if (index != 5) {
                                    return;
                                }

                                eSimTracking.tracker.trackEvent("esim_legitimation", new Pair(EventParameter.LEGITIMATION_RESULT, "esim_legitimation_completed"));
                                eSimTracking.tracker.setUserProperties(new Pair(UserProperty.LEGITIMATION_STATUS, "completed"));
                                eSimTracking.tracker.trackEvent("esim_activation_possible");
                                return;
                            }

                            eSimTracking.tracker.trackEvent("esim_legitimation", new Pair(EventParameter.LEGITIMATION_RESULT, "esim_legitimation_contract_fail"));
                            eSimTracking.tracker.setUserProperties(new Pair(UserProperty.LEGITIMATION_STATUS, "contract_fail"));
                            return;
                        }

                        eSimTracking.tracker.trackEvent("esim_legitimation", new Pair(EventParameter.LEGITIMATION_RESULT, "esim_legitimation_check"));
                        eSimTracking.tracker.setUserProperties(new Pair(UserProperty.LEGITIMATION_STATUS, "check"));
                        return;
                    }

                    eSimTracking.tracker.trackEvent("esim_legitimation", new Pair(EventParameter.LEGITIMATION_RESULT, "esim_legitimation_retry"));
                    eSimTracking.tracker.setUserProperties(new Pair(UserProperty.LEGITIMATION_STATUS, "retry"));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("esimTracking");
                    throw null;
                }
        }
    }
}
