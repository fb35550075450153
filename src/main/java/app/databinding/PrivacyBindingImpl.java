/*
 * Binds a PrivacyViewModel to a consent screen with a title, a progress bar, a description text,
 * two consent switches and a save button. Each observed value has a dirty bit that onFieldChange
 * sets. setViewModel sets 0x20, and construction or invalidateAll sets the setup bit 0x40.
 * executeBindings takes and clears the flags, re-reads and re-registers the matching values, and
 * updates only the views they feed. The two switches write back through their inverse listeners,
 * and the save button's ClickCallback marks consent as answered and navigates to the dashboard.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import de.talvovio.fraenk.R;
import de.talvovio.fraenk.features.privacy.PrivacyViewModel;
import de.talvovio.fraenk.shared.utils.Pref;
import de.talvovio.fraenk.shared.utils.ViewUtilityKt;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;

import callback.ClickCallback;
import visibility.VisibilityConverter;
import observable.ObservableValue;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

public final class PrivacyBindingImpl extends PrivacyBinding implements ClickCallback.ClickHandler {

    /**
     * Slots 7 to 13 hold views without a bound value, which is why mapBindings is asked for 14
     * entries.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.privacy, 7);
        sViewsWithIds.put(R.id.privacy_subtitle, 8);
        sViewsWithIds.put(R.id.privacy_analytic_tracking_subheadline, 9);
        sViewsWithIds.put(R.id.privacy_analytic_tracking_info, 10);
        sViewsWithIds.put(R.id.privacy_tracking_divider, 11);
        sViewsWithIds.put(R.id.privacy_marketing_tracking_subheadline, 12);
        sViewsWithIds.put(R.id.privacy_marketing_tracking_info, 13);
    }

    // Writes the analytics switch state back into viewModel.analyticsConsent
    public InverseBindingListener analyticToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The analytics switch writes into the object returned by getCheckedText, the same
            // object executeBindings reads for this switch; without a view model or that object,
            // the toggle is dropped.
            boolean analyticsSwitchIsChecked = analyticsSwitch.isChecked();
            PrivacyViewModel viewModel = PrivacyBindingImpl.this.mViewModel;
            if (viewModel != null) {
                Pref.PrefLiveData viewModelAnalyticsConsent = viewModel.getCheckedText();
                if (viewModelAnalyticsConsent != null) {
                    viewModelAnalyticsConsent.setValue(analyticsSwitchIsChecked);
                }
            }
        }
    };
    // Writes the marketing switch state back into viewModel.marketingConsent
    public InverseBindingListener marketingToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The marketing switch pairs with getChecked, both here and when its checked state is
            // bound.
            boolean marketingSwitchIsChecked = marketingSwitch.isChecked();
            PrivacyViewModel viewModel = PrivacyBindingImpl.this.mViewModel;
            if (viewModel != null) {
                Pref.PrefLiveData viewModelMarketingConsent = viewModel.getChecked();
                if (viewModelMarketingConsent != null) {
                    viewModelMarketingConsent.setValue(marketingSwitchIsChecked);
                }
            }
        }
    };
    /**
     * Starts with every bit set until the constructor narrows it to the setup bit.
     */
    public long mDirtyFlags = -1L;
    /**
     * This is the only click callback, so onClick does not need to look at its id.
     */
    public final ClickCallback dashboardClickCallback;

    public PrivacyBindingImpl(DataBindingComponent bindingComp, View root) {
        this(bindingComp, root, mapBindings(bindingComp, root, 14, null, sViewsWithIds));
    }

    private PrivacyBindingImpl(DataBindingComponent bindingComp, View root, Object[] bindings) {
        // Slot order from the layout: 4 analyticsSwitch, 5 marketingSwitch, 3 descriptionText, 2
        // progressBar, 1 titleText, 6 saveButton; slot 0 is the root NestedScrollView.
        super(bindingComp, root, (SwitchCompat) bindings[4], (SwitchCompat) bindings[5], (TextView) bindings[3], (ProgressBar) bindings[2], (TextView) bindings[1], (AppCompatButton) bindings[6]);
        ((NestedScrollView) bindings[0]).setTag(null);
        analyticsSwitch.setTag(null);
        marketingSwitch.setTag(null);
        descriptionText.setTag(null);
        progressBar.setTag(null);
        titleText.setTag(null);
        saveButton.setTag(null);
        root.setTag(R.id.dataBinding, this);

        dashboardClickCallback = new ClickCallback(this, 1);
        synchronized (this) {
            // Every per-value mask below contains 0x40, so this lone bit makes the first pass read
            // all five values; for example 0x40 & 0x61 = 0x40.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int viewId, View view) {
        PrivacyViewModel viewModel = this.mViewModel;
        if (viewModel != null) {
            // Consent is recorded as answered before navigating, and with no view model the tap
            // does nothing at all.
            viewModel.getSystemDataStore().setConsentAnswered();
            ViewUtilityKt.navigateToId(view, R.id.dashboardFragment);
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets a change that arrives during this pass set a bit for
            // the next pass.
            mDirtyFlags = 0L;
        }
        PrivacyViewModel viewModel = this.mViewModel;
        boolean isChecked;
        boolean viewModelAnalyticsConsentBoolean;
        boolean isLoading;
        CharSequence statusText;
        boolean viewModelMarketingConsentBoolean;

        // 0x7f covers all seven bits; with none set, the defaults below are used and no view is
        // touched.
        if ((dirtyFlags & 0x7fL) != 0L) {
            // 0x61 = 0x1 | 0x20 | 0x40, so this value is re-read on its own change, on a new view
            // model, or in the setup pass.
            if ((dirtyFlags & 0x61L) != 0L) {
                ObservableValue<Boolean> viewModelIsChecked;
                if (viewModel != null) {
                    // getFinish supplies the value that decides the save button's visibility.
                    viewModelIsChecked = viewModel.getFinish();
                } else {
                    viewModelIsChecked = null;
                }
                updateLiveDataRegistration(0, viewModelIsChecked);
                isChecked = ViewDataBinding.safeUnbox(viewModelIsChecked != null ? viewModelIsChecked.getValue() : null);
            } else {
                isChecked = false;
            }
            if ((dirtyFlags & 0x62L) != 0L) {
                Pref.PrefLiveData viewModelAnalyticsConsent;
                if (viewModel != null) {
                    viewModelAnalyticsConsent = viewModel.getCheckedText();
                } else {
                    viewModelAnalyticsConsent = null;
                }
                updateLiveDataRegistration(1, viewModelAnalyticsConsent);
                // safeUnbox maps a null value to false, so an unset preference unchecks the
                // switch.
                viewModelAnalyticsConsentBoolean = ViewDataBinding.safeUnbox(viewModelAnalyticsConsent != null ? (Boolean) viewModelAnalyticsConsent.getValue() : null);
            } else {
                viewModelAnalyticsConsentBoolean = false;
            }
            if ((dirtyFlags & 0x64L) != 0L) {
                ObservableValue<Boolean> viewModelIsLoading;
                if (viewModel != null) {
                    viewModelIsLoading = viewModel.isLoading();
                } else {
                    viewModelIsLoading = null;
                }
                updateLiveDataRegistration(2, viewModelIsLoading);
                isLoading = ViewDataBinding.safeUnbox(viewModelIsLoading != null ? viewModelIsLoading.getValue() : null);
            } else {
                isLoading = false;
            }
            if ((dirtyFlags & 0x68L) != 0L) {
                ObservableValue<CharSequence> viewModelStatusText;
                if (viewModel != null) {
                    // getFullyCheckedText supplies the text shown in descriptionText.
                    viewModelStatusText = viewModel.getFullyCheckedText();
                } else {
                    viewModelStatusText = null;
                }
                updateLiveDataRegistration(3, viewModelStatusText);
                if (viewModelStatusText != null) {
                    statusText = viewModelStatusText.getValue();
                } else {
                    statusText = null;
                }
            } else {
                statusText = null;
            }
            if ((dirtyFlags & 0x70L) != 0L) {
                Pref.PrefLiveData viewModelMarketingConsent;
                if (viewModel != null) {
                    viewModelMarketingConsent = viewModel.getChecked();
                } else {
                    viewModelMarketingConsent = null;
                }
                updateLiveDataRegistration(4, viewModelMarketingConsent);
                viewModelMarketingConsentBoolean = ViewDataBinding.safeUnbox(viewModelMarketingConsent != null ? (Boolean) viewModelMarketingConsent.getValue() : null);
            } else {
                viewModelMarketingConsentBoolean = false;
            }
        } else {
            // These are defaults for definite assignment only; every update block is guarded by a
            // mask inside 0x7f, so none runs on this path.
            viewModelMarketingConsentBoolean = false;
            isChecked = false;
            statusText = null;
            viewModelAnalyticsConsentBoolean = false;
            isLoading = false;
        }
        if ((dirtyFlags & 0x62L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.analyticsSwitch, viewModelAnalyticsConsentBoolean);
        }
        if ((dirtyFlags & 0x40L) != 0L) {
            // Attached only in the setup pass; the null argument means no plain change listener,
            // only the inverse listener that writes the switch state back.
            CompoundButtonBindingAdapter.setListeners(this.analyticsSwitch, null, analyticToggleListener);
            CompoundButtonBindingAdapter.setListeners(this.marketingSwitch, null, marketingToggleListener);
            // titleText receives no model value; the setup pass only calls refreshMarkedText on
            // it.
            DataBindingAdapters.refreshMarkedText(this.titleText);
            this.saveButton.setOnClickListener(this.dashboardClickCallback);
        }
        if ((dirtyFlags & 0x70L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.marketingSwitch, viewModelMarketingConsentBoolean);
        }
        if ((dirtyFlags & 0x68L) != 0L) {
            TextViewBindingAdapter.setText(this.descriptionText, statusText);
        }
        if ((dirtyFlags & 0x64L) != 0L) {
            this.progressBar.setVisibility(VisibilityConverter.toVisibility(isLoading));
        }
        if ((dirtyFlags & 0x61L) != 0L) {
            // The save button's visibility follows getFinish; a null value counts as false.
            this.saveButton.setVisibility(VisibilityConverter.toVisibility(isChecked));
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any remaining bit, including the setup bit, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x40 alone redoes all bindings and re-attaches the listeners, because every mask
            // contains it.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 getFinish, 1
        // getCheckedText, 2 isLoading, 3 getFullyCheckedText, 4 getChecked.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsChecked((ObservableValue) object, fieldId);
            case 1 :
                return onChangeViewModelAnalyticsConsent((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeViewModelIsLoading((ObservableValue) object, fieldId);
            case 3 :
                return onChangeViewModelStatusText((ObservableValue) object, fieldId);
            case 4 :
                return onChangeViewModelMarketingConsent((MutableLiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a change of the whole value, sets the bit; returning true makes the base
     * class schedule a rebind.
     */
    private boolean onChangeViewModelIsChecked(ObservableValue observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAnalyticsConsent(MutableLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(ObservableValue observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatusText(ObservableValue observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMarketingConsent(MutableLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(PrivacyViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x20 is part of every per-value mask, so all five values are re-read and their
            // observers are moved onto the new model.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object o) {
        // No variable id is accepted, so the view model must be set through setViewModel.
        return false;
    }
}

// flag mapping
//   flag 0 (0x1L): viewModel.isChecked
//   flag 1 (0x2L): viewModel.analyticsConsent
//   flag 2 (0x4L): viewModel.isLoading
//   flag 3 (0x8L): viewModel.statusText
//   flag 4 (0x10L): viewModel.marketingConsent
//   flag 5 (0x20L): viewModel
//   flag 6 (0x40L): one-time setup
// flag mapping end
