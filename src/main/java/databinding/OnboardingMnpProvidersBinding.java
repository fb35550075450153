/*
 * Binds the provider list to OnboardingMnpProvidersViewModel: executeBindings observes the model's
 * filtered providers and hands their current value, the item layout and the model to
 * DataBindingAdapters.setRecyclerItems for the RecyclerView. Bit 2 of the dirty flags marks a new
 * view model and bit 1 a change of the observed list; any set bit makes hasPendingBindings true,
 * and executeBindings clears them all before binding.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.OnboardingProvidersBinding;
import de.talvovio.fraenk.R;
import de.talvovio.fraenk.features.onboarding.OnboardingMnpProvidersViewModel;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;

/** Binding of `fragment_onboarding_mnp_providers`: the filtered providers, a tap reported to the view model. */
public class OnboardingMnpProvidersBinding extends OnboardingProvidersBinding {
    /**
     * All bits set until the constructor's invalidateAll sets 3.
     */
    private long mDirtyFlags = -1;

    public OnboardingMnpProvidersBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private OnboardingMnpProvidersBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (ConstraintLayout) bindings[0], (RecyclerView) bindings[1]);
        this.container.setTag(null);
        this.providerList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 3;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        setViewModel((OnboardingMnpProvidersViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(OnboardingMnpProvidersViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // Returning true makes the base class schedule a rebind when the filtered list
            // changes.
            mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        OnboardingMnpProvidersViewModel viewModel = this.viewModel;
        java.util.List<?> items = null;
        if (viewModel != null) {
            // Registering under id 0 on each pass moves the observation to the current model's
            // LiveData when the model is replaced.
            updateLiveDataRegistration(0, viewModel.getFilteredProviders());
            items = viewModel.getFilteredProviders().getValue();
        }
        // Runs even without a view model, then with null items and a null model.
        DataBindingAdapters.setRecyclerItems(this.providerList, items, R.layout.list_item_provider, viewModel);
    }
}
