/*
 * Observes LiveData for ContractDetailsFragment, with behavior chosen by kind. Kind 0 shows the
 * PIN/PUK view when the Boolean turns true. Any other kind shows an error message with a retry
 * action on every change.
 */
package de.talvovio.fraenk.features.contractdetails;

import androidx.lifecycle.Observer;

import de.talvovio.fraenk.R;
import de.talvovio.fraenk.shared.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ContractDetailsObserver implements Observer {
    // Selects which of the merged observer bodies runs
    private final int kind;
    private final ContractDetailsFragment fragment;

    public ContractDetailsObserver(ContractDetailsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        switch (this.kind) {
            case 0:
                ContractDetailsFragment fragment = this.fragment;
                Boolean it = (Boolean) o;
                ContractDetailsFragment.Companion companion = ContractDetailsFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A null value throws here rather than being treated as false.
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // False does nothing, so hiding the PIN/PUK view is not handled by this observer.
                if (it) {
                    fragment.showPinPuk();
                }

                break;
            default:
                fragment = this.fragment;
                Boolean it0 = (Boolean) o;
                companion = ContractDetailsFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The emitted value is ignored; each emission builds new closures bound to the
                // fragment for the retry action and the second callback.
                fragment.showErrorMessage(fragment.getString(R.string.error_dialog_message), fragment.getString(R.string.dialog_retry), new ContractDetailsFragmentShowRetryMessageClosure(fragment), true, new ContractDetailsFragmentShowRetryMessageClosure2(fragment), true);
        }
    }
}
