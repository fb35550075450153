/*
 * Binds the PayPal association step of onboarding to two view models. The onboarding model
 * supplies the step title shown in footerView and a pending-request flag that drives iconButton;
 * the PayPal model supplies the flag for bodyView's visibility. A source change sets its bit in
 * mDirtyFlags, and executeBindings takes the bits, re-reads and re-registers the affected sources
 * at slots 0 to 2, and updates only the views those bits cover. Taps on iconButton go through one
 * ClickCallback to onClick, which forwards them to the onboarding model. A model that has not been
 * set makes its sources read as null.
 */
package app.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import adapters.ViewBindingAdapters;
import callback.ClickCallback;
import de.talvovio.fraenk.R;
import de.talvovio.fraenk.features.onboarding.AssociateWithPaypalViewModel;
import de.talvovio.fraenk.features.onboarding.OnboardingViewModel;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;
import de.talvovio.fraenk.shared.widgets.IconButton;
import observable.ObservableValue;
import observable.ObservableValue2;
import adapters.TextBindingAdapter;

public final class OnboardingAssociateWithPaypalBinding extends AssociatePaypalBinding implements ClickCallback.ClickHandler
 {

    /**
     * Maps three layout ids to slots 5, 6 and 7 of the 8 slots mapBindings fills; of these, only
     * slot 5 is passed to the base class.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit layout: 0x1 payment-survey flag (slot 0), 0x2 step title (slot 1), 0x4 pending request
     * (slot 2), 0x8 onboarding model, 0x10 PayPal model, 0x20 full refresh. The all-ones start
     * value is replaced by invalidateAll in the constructor.
     */
    public long mDirtyFlags = -1L;
    /**
     * The only click source, built with id 1; onClick does not look at the id.
     */
    public final ClickCallback mCallback;

    static {
        sViewsWithIds.put(R.id.onboarding_associate_with_paypal_main_container, 5);
        sViewsWithIds.put(R.id.onboarding_associate_with_paypal_subtitle, 6);
        sViewsWithIds.put(R.id.onboarding_associate_with_paypal_explanation, 7);
    }

    public OnboardingAssociateWithPaypalBinding(DataBindingComponent data, View root) {
        this(data, root, mapBindings(data, root, 8, null, sViewsWithIds));
    }
    private OnboardingAssociateWithPaypalBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (IconButton) bindings[3]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            );
        this.iconButton.setTag(null);
        ((NestedScrollView) bindings[0]).setTag(null);
        this.titleView.setTag(null);
        this.bodyView.setTag(null);
        this.footerView.setTag(null);
        // Stores this binding on the root under R.id.dataBinding, so it can be found from the root
        // view.
        root.setTag(R.id.dataBinding, this);
        mCallback = new ClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x20 alone runs every block, because every mask includes it.
                mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns false for every id; the models are set only through the two typed setters.
        return false;
    }

    @Override
    public final void setAssociatePaypalViewModel(AssociateWithPaypalViewModel AssociatePaypalViewModel) {
        this.associatePaypalViewModel = AssociatePaypalViewModel;
        synchronized(this) {
            // Bit 0x10 re-reads only the payment-survey source (mask 0x31); the onboarding blocks
            // are not affected.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public final void setOnboardingViewModel(OnboardingViewModel OnboardingViewModel) {
        this.onboardingViewModel = OnboardingViewModel;
        synchronized(this) {
            // Bit 0x8 re-reads both onboarding sources: the step title (mask 0x2a) and the pending
            // request (mask 0x2c).
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 2 match the updateLiveDataRegistration calls in executeBindings, and slot n
        // maps to bit 1 << n.
        switch (localFieldId) {
            case 0 :
                return onChangeAssociatePaypalViewModelShowPaymentSurvey((ObservableValue<Boolean>) object, fieldId);
            case 1 :
                return onChangeOnboardingViewModelCurrentStepTitle((LiveData<String>) object, fieldId);
            case 2 :
                return onChangeOnboardingViewModelLoading((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler acts only for fieldId 0: it sets its bit and returns true so that a rebind
     * follows.
     */
    private boolean onChangeAssociatePaypalViewModelShowPaymentSurvey(ObservableValue<Boolean> AssociatePaypalViewModelShowPaymentSurvey, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOnboardingViewModelCurrentStepTitle(LiveData<String> OnboardingViewModelCurrentStepTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOnboardingViewModelLoading(LiveData<Boolean> OnboardingViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so a change that arrives during the pass sets
        // fresh bits for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both models are read once, so the pass works on one pair even if a setter runs
        // meanwhile.
        OnboardingViewModel onboardingViewModel = this.onboardingViewModel;
        AssociateWithPaypalViewModel associatePaypalViewModel = this.associatePaypalViewModel;
        boolean associatePaypalViewModelShowPaymentSurvey = false;
        String onboardingViewModelCurrentStepTitleValue;
        boolean onboardingViewModelLoadingValue;
        boolean iconButtonEnabled;
        String iconButtonText;

        // 0x2e = full | onboarding model | pending request | step title; the onboarding-driven
        // values are computed only when one of these is set.
        if ((dirtyFlags & 0x2eL) != 0) {
            if ((dirtyFlags & 0x2aL) != 0) {
                LiveData<String> onboardingViewModelCurrentStepTitle;
                if (onboardingViewModel != null) {
                    // The title source is fetched with argument 4 and registered at slot 1, and
                    // its value goes straight to footerView.
                    onboardingViewModelCurrentStepTitle = onboardingViewModel.currentStepString(4);
                } else {
                    onboardingViewModelCurrentStepTitle = null;
                }
                updateLiveDataRegistration(1, onboardingViewModelCurrentStepTitle);
                if (onboardingViewModelCurrentStepTitle != null) {
                    onboardingViewModelCurrentStepTitleValue = onboardingViewModelCurrentStepTitle.getValue();
                } else {
                    onboardingViewModelCurrentStepTitleValue = null;
                }
            } else {
                onboardingViewModelCurrentStepTitleValue = null;
            }
            long loadingFlags = dirtyFlags & 0x2cL;
            if (loadingFlags != 0) {
                ObservableValue2 OnboardingViewModelLoading;
                if (onboardingViewModel != null) {
                    OnboardingViewModelLoading = onboardingViewModel.getPendingRequest();
                } else {
                    OnboardingViewModelLoading = null;
                }
                updateLiveDataRegistration(2, OnboardingViewModelLoading);
                // A missing model, source or value unboxes to false, which counts as not loading.
                onboardingViewModelLoadingValue = ViewDataBinding.safeUnbox(OnboardingViewModelLoading != null ? (Boolean) OnboardingViewModelLoading.getValue() : null);
                boolean notLoading = !onboardingViewModelLoadingValue;
                if (loadingFlags != 0) {
                    // Records the text branch in local bits only, 0x80 for not loading and 0x40
                    // for loading; they never reach mDirtyFlags.
                    dirtyFlags |= notLoading ? 0x80L : 0x40L;
                }
                iconButtonEnabled = ViewDataBinding.safeUnbox(notLoading);
                Resources resources;
                int textId;
                // Pending request true gives notLoading false: the button is disabled, its text
                // comes from R.string.empty, and setLoading receives true. When false, the button
                // is enabled and its text comes from onboarding_associate_with_paypal_button.
                if (notLoading) {
                    resources = this.iconButton.getResources();
                    textId = R.string.onboarding_associate_with_paypal_button;
                } else {
                    resources = this.iconButton.getResources();
                    textId = R.string.empty;
                }
                iconButtonText = resources.getString(textId);
            } else {
                iconButtonText = null;
                onboardingViewModelLoadingValue = false;
                iconButtonEnabled = false;
            }
        } else {
            onboardingViewModelCurrentStepTitleValue = null;
            iconButtonText = null;
            onboardingViewModelLoadingValue = false;
            iconButtonEnabled = false;
        }
        // 0x31 = full | PayPal model | survey flag. The survey source does not depend on the
        // onboarding model, so this block sits outside the 0x2e gate.
        long showPaymentSurveyFlags = dirtyFlags & 0x31L;
        if (showPaymentSurveyFlags != 0) {
            ObservableValue<Boolean> AssociatePaypalViewModelShowPaymentSurvey;
            if (associatePaypalViewModel != null) {
                AssociatePaypalViewModelShowPaymentSurvey = associatePaypalViewModel.getShowPaymentSurvey();
            } else {
                AssociatePaypalViewModelShowPaymentSurvey = null;
            }
            updateLiveDataRegistration(0, AssociatePaypalViewModelShowPaymentSurvey);
            associatePaypalViewModelShowPaymentSurvey = ViewDataBinding.safeUnbox(AssociatePaypalViewModelShowPaymentSurvey != null ? AssociatePaypalViewModelShowPaymentSurvey.getValue() : null);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            // Enabled state, text and loading state are applied in one place from the same
            // pending-request value.
            this.iconButton.setEnabled(iconButtonEnabled);
            TextBindingAdapter.setText(this.iconButton, iconButtonText);
            DataBindingAdapters.setLoading(this.iconButton, onboardingViewModelLoadingValue);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // On a full refresh only, the listener is attached once and titleView's marked text is
            // refreshed.
            this.iconButton.setOnClickListener(mCallback);
            DataBindingAdapters.refreshMarkedText(this.titleView);
        }
        if (showPaymentSurveyFlags != 0) {
            // A missing PayPal model, source or value passes false to setVisible for bodyView.
            ViewBindingAdapters.setVisible(associatePaypalViewModelShowPaymentSurvey, this.bodyView);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            // Only the title and full-refresh bits update footerView; a loading change leaves it
            // alone.
            TextBindingAdapter.setText(this.footerView, onboardingViewModelCurrentStepTitleValue);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        OnboardingViewModel onboardingViewModel = this.onboardingViewModel;
        boolean onboardingViewModelJavaLangObjectNull = false;

        // A tap with no onboarding model set is dropped; otherwise the tapped view is forwarded to
        // the model.
        onboardingViewModelJavaLangObjectNull = (onboardingViewModel) != (null);
        if (onboardingViewModelJavaLangObjectNull) {
            onboardingViewModel.onConnectPaypalClicked(callbackArg_0);
        }
    }
}
