/*
 * Declares the binding for the fragment_onboarding_mnp_providers layout, exposing its container
 * and provider list. It holds an OnboardingMnpProvidersViewModel that a concrete subclass receives
 * through setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.talvovio.fraenk.features.onboarding.OnboardingMnpProvidersViewModel;

public abstract class OnboardingProvidersBinding extends ViewDataBinding {
   public static final int DEFAULT_VALUE;
   public final ConstraintLayout container;
   public final RecyclerView providerList;
   public OnboardingMnpProvidersViewModel viewModel;

   static {
      DEFAULT_VALUE = 0;
   }

   public OnboardingProvidersBinding(Object bindingComponent, View root, ConstraintLayout container, RecyclerView providerList) {
      // One local field slot, so a subclass can observe one object.
      super(bindingComponent, root, 1);
      this.container = container;
      this.providerList = providerList;
   }

   public abstract void setViewModel(OnboardingMnpProvidersViewModel viewModel);

   public static OnboardingProvidersBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
      // DataBindingUtil returns the generated binding for this layout. If attachToRoot is false,
      // root only supplies layout parameters and the view is not added to it.
      return androidx.databinding.DataBindingUtil.inflate(inflater, de.talvovio.fraenk.R.layout.fragment_onboarding_mnp_providers, root, attachToRoot);
   }
}
