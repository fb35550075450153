/*
 * Binds the landing screen layout to a LandingScreenViewModel. It maps the layout's views once,
 * watches the view model's tutorial pages LiveData, and shows either a progress bar or the
 * scrolling content depending on whether that list is empty. It also routes two clicks to tracking
 * and navigation. Setters and observed LiveData changes only OR bits into dirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the lock and updates just the
 * views whose bits are set. The view model may be null: the visibility inputs then fall back to
 * defaults and clicks do nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.tabs.TabLayout;

import callback.ClickCallback;
import kotlin.collections.CollectionsKt;
import visibility.VisibilityConverter;
import de.talvovio.fraenk.R;
import de.talvovio.fraenk.features.landingscreen.LandingScreenViewModel;
import de.talvovio.fraenk.shared.tracking.AdjustEventToken;
import de.talvovio.fraenk.shared.tracking.AdjustParameterName;
import de.talvovio.fraenk.shared.tracking.AdjustTracker;
import de.talvovio.fraenk.shared.utils.ViewUtilityKt;
import de.talvovio.fraenk.shared.widgets.WrapContentViewPager;

import java.util.List;

import kotlin.Pair;

public final class LandingScreenBinding2 extends LandingScreenBinding implements ClickCallback.ClickHandler {

    /**
     * Maps two view ids to fixed slots in the array built by mapBindings: the pager goes to index
     * 5 and the tabs to index 6.
     */
    public static final SparseIntArray VIEW_ID_INDEX;

    static {
        VIEW_ID_INDEX = new SparseIntArray();
        VIEW_ID_INDEX.put(R.id.landing_screen_view_pager, 5);
        VIEW_ID_INDEX.put(R.id.landing_screen_tabs, 6);
    }

    public final NestedScrollView scrollContainer;
    public final ProgressBar progressBar;
    public final ClickCallback existingCustomerCallback;
    public final ClickCallback letsGoCallback;
    /**
     * Pending-update bits: 1 means the tutorial pages LiveData changed, 2 means the view model was
     * replaced, and 4 means a full rebind including click listeners. The constructor overwrites
     * this initial -1 with 4.
     */
    public long dirtyFlags = -1;

    public LandingScreenBinding2(DataBindingComponent bindingComponent, View root) {
        // Asks mapBindings for 7 slots, indices 0 to 6, which the private constructor then casts
        // to the concrete view types.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, VIEW_ID_INDEX));
    }

    // The views are mapped before the superclass is constructed with them.
    private LandingScreenBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[4], (AppCompatButton) bindings[3],
                (FrameLayout) bindings[0], (TabLayout) bindings[6], (WrapContentViewPager) bindings[5]);

        // Clears the tags on the mapped views now that mapBindings has located them.
        this.titleText.setTag(null);
        this.continueButton.setTag(null);
        this.container.setTag(null);

        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);

        this.scrollContainer = (NestedScrollView) bindings[2];
        this.scrollContainer.setTag(null);

        // Stores this binding on the root view under R.id.dataBinding so it can later be looked up
        // from that view.
        root.setTag(R.id.dataBinding, this);

        // Each callback forwards its click to onClick with its own id: 2 for the existing-customer
        // path and 1 for the lets-go path.
        this.existingCustomerCallback = new ClickCallback(this, 2);
        this.letsGoCallback = new ClickCallback(this, 1);

        // Starting with bit 4 makes the first executeBindings attach the click listeners. Because
        // 4 lies inside mask 7, that pass also computes the visibilities.
        synchronized (this) {
            dirtyFlags = 4;
        }

        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes and clears the pending bits in one locked step. A change that arrives while
            // the views are being updated sets fresh bits and causes another pass instead of being
            // lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        boolean progressBarVisible = false;
        boolean scrollContainerVisible = false;
        LandingScreenViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 7) != 0) {
            LiveData<?> tutorialPages = null;

            if (viewModel != null) {
                tutorialPages = viewModel.getTutorialPages();
            }

            // Registers the observer for local field 0 on the current LiveData, or clears it when
            // null, so later value changes arrive at onFieldChange as case 0.
            updateLiveDataRegistration(0, tutorialPages);

            List<?> tutorialPagesValue = null;

            if (tutorialPages != null) {
                tutorialPagesValue = (List<?>) tutorialPages.getValue();
            }

            // A missing list counts as not empty. With a null view model or a null value, the
            // progress bar is hidden and the scroll container shown. A loaded list of size 0 shows
            // the progress bar and hides the content.
            boolean tutorialPagesValueEmpty = false;
            if (tutorialPagesValue != null) {
                tutorialPagesValueEmpty = tutorialPagesValue.isEmpty();
            }

            progressBarVisible = tutorialPagesValueEmpty;

            scrollContainerVisible = !progressBarVisible;
        }

        // Listeners are attached only on a full rebind (bit 4). A new view model alone (bit 2)
        // leaves them in place, since the callbacks read this.viewModel at click time.
        if ((dirtyFlags & 4) != 0) {
            this.titleText.setOnClickListener(this.existingCustomerCallback);
            this.continueButton.setOnClickListener(this.letsGoCallback);
        }

        // The two views are always passed opposite flags.
        if ((dirtyFlags & 7) != 0) {
            this.progressBar.setVisibility(VisibilityConverter.toVisibility(progressBarVisible));
            this.scrollContainer.setVisibility(VisibilityConverter.toVisibility(scrollContainerVisible));
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any remaining bit, from a change not yet applied, counts as pending.
            if (this.dirtyFlags != 0) {
                return true;
            }

            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, but bit 4 alone still passes the mask 7 check, so
            // everything is recomputed and the listeners are reattached.
            this.dirtyFlags = 4;
        }

        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the tutorial pages LiveData, is observed; any other id reports no
        // change.
        switch (localFieldId) {
            case 0: {
                return onChangeViewModelTutorialPages((androidx.lifecycle.MutableLiveData) object, fieldId);
            }
        }

        return false;
    }

    private boolean onChangeViewModelTutorialPages(androidx.lifecycle.MutableLiveData ViewModeltutorialPages, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Marks bit 1 and returns true, after which ViewDataBinding schedules the
                    // rebind itself.
                    this.dirtyFlags |= 0x1L;
                }
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every variable id, so the view model can only be supplied through
        // setViewModel.
        return false;
    }

    @Override
    public void setViewModel(LandingScreenViewModel viewModel) {
        this.viewModel = viewModel;

        synchronized (this) {
            // Bit 2 triggers the visibility recomputation but not the listener setup.
            this.dirtyFlags |= 0x2L;
        }

        notifyPropertyChanged(9);

        requestRebind();
    }

    @Override
    public void onClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            // Lets-go click from the continue button. With a view model bound, it sends a
            // TAP_LETS_GO event with contract status "Unsigned", records the tap_plan_overview
            // action, and navigates from the clicked view to the product information destination.
            // Without a view model the click is ignored.
            case 1: {
                LandingScreenViewModel viewModel = this.viewModel;

                boolean viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    AdjustTracker tracker = viewModel.getAdjustTracker();
                    tracker.trackEvent(AdjustEventToken.TAP_LETS_GO,
                            CollectionsKt.listOf(new Pair<>(AdjustParameterName.CONTRACT_STATUS, "Unsigned")), null);
                    viewModel.getTracking().getTracker().trackAction("tap_plan_overview");
                    ViewUtilityKt.navigateWithOptions(callbackArg_0,
                            R.id.action_landingScreen_to_onboardingProductInformationFragment, null, null);
                }
                break;
            }
            // Existing-customer click from the title text. It marks the user as not a new
            // customer, records the action, and then sets navigateToLogin to TRUE.
            case 2: {
                LandingScreenViewModel viewModel = this.viewModel;

                boolean viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    viewModel.getUserState().getNewCustomer().set(Boolean.FALSE);
                    viewModel.getTracking().getTracker().trackAction("tap_login_existing_customer");
                    viewModel.getNavigateToLogin().setValue(Boolean.TRUE);
                }
                break;
            }
        }
    }
}
