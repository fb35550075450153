/*
 * Holds the container, street and city views of one address proposal layout plus the Address they
 * show; setAddress is left to a subclass. The zero passed to the superclass means this binding
 * registers no observed fields, so it re-renders only when a new address is set or it is
 * invalidated.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import de.talvovio.fraenk.shared.domain.Address;

public abstract class AddressProposalBinding extends ViewDataBinding {
    public Address mAddress;

    public final ConstraintLayout proposalContainer;

    public final TextView streetText;

    public final LinearLayout cityContainer;

    public final TextView cityText;

    public AddressProposalBinding(Object _bindingComponent, View _root,
            ConstraintLayout proposalContainer, TextView streetText, LinearLayout cityContainer,
            TextView cityText) {
        super(_bindingComponent, _root, 0);
        this.proposalContainer = proposalContainer;
        this.streetText = streetText;
        this.cityContainer = cityContainer;
        this.cityText = cityText;
    }

    public abstract void setAddress(Address address);
}
