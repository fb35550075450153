/*
 * Binds the onboarding confirmation screen to an OnboardingViewModel. The getOrderInProgress value
 * is observed in slot 0 and switches between a progress bar and the content layout. The subtitle
 * and title text are picked from the getEsimSelected and isMnpIn flags. Those two flags are read
 * only on a view-model or initial pass, not observed, so a later change to them shows only after
 * setViewModel or invalidateAll. Taps on continueButton go through a single ClickCallback to
 * onGoToLoginClicked.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import callback.ClickCallback;
import de.talvovio.fraenk.R;
import de.talvovio.fraenk.features.onboarding.OnboardingViewModel;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;
import adapters.TextBindingAdapter;
import visibility.VisibilityConverter;

public final class OnboardingConfirmationBinding extends OnboardingBinding2 implements ClickCallback.ClickHandler {

    /**
     * One layout id without binding expressions, at slot 7 of the eight-element array.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Bit 0: esimAvailable, bit 1: viewModel, bit 2: initial binding
    public long mDirtyFlags = -1L;
    /**
     * Slot 1 of the bindings array; its visibility follows the order-in-progress value.
     */
    public final ProgressBar mboundView2;
    /**
     * Slot 2; its visibility follows the negated order-in-progress value, the opposite of
     * mboundView2.
     */
    public final LinearLayout mboundView1;
    public final ClickCallback mCallback1;

    static {
        sViewsWithIds.put(R.id.onboarding_confirmation_image, 7);
    }

    public OnboardingConfirmationBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private OnboardingConfirmationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(
                bindingComponent,
                root,
                (TextView) bindings[5],
                (NestedScrollView) bindings[0],
                (AppCompatButton) bindings[6],
                (TextView) bindings[4],
                (TextView) bindings[3]);
        this.mboundView2 = (ProgressBar) bindings[1];
        this.mboundView2.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[2];
        this.mboundView1.setTag(null);
        this.titleText.setTag(null);
        this.scrollView.setTag(null);
        this.continueButton.setTag(null);
        this.subtitleText.setTag(null);
        this.footerText.setTag(null);
        root.setTag(R.id.dataBinding, this);

        // The only callback; onClick does not check its id, so any tap source leads to
        // onGoToLoginClicked.
        this.mCallback1 = new ClickCallback(this, 1);
        synchronized (this) {
            // Only the initial bit 0x4 is set, which both masks in executeBindings include, so the
            // first pass sets every view.
            this.mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Only slot 0 is used; its fieldId 0 change sets bit 0x1, and any other input returns
        // false.
        if (localFieldId != 0) {
            return false;
        }
        androidx.lifecycle.MutableLiveData liveData = (androidx.lifecycle.MutableLiveData) object;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void setViewModel(OnboardingViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x2 is part of both 0x7 and 0x6, so a new view model re-reads the order state and
            // re-picks the texts.
            this.mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Clearing under the lock keeps any change reported during this pass for the next one.
            this.mDirtyFlags = 0;
        }
        OnboardingViewModel viewModel = this.viewModel;
        String confirmationText = null;
        int subtitleRes = 0;
        boolean esimAvailableValue = false;
        boolean contentVisible = false;

        if ((dirtyFlags & 0x7L) != 0) {
            LiveData viewModelEsimAvailable;
            if (viewModel != null) {
                viewModelEsimAvailable = viewModel.getOrderInProgress();
            } else {
                viewModelEsimAvailable = null;
            }
            updateLiveDataRegistration(0, viewModelEsimAvailable);
            // safeUnbox maps a missing holder or null value to false, so by default toVisibility
            // gets false for mboundView2 and true for mboundView1.
            esimAvailableValue = ViewDataBinding.safeUnbox(
                    viewModelEsimAvailable != null ? (Boolean) viewModelEsimAvailable.getValue() : null);
            contentVisible = ViewDataBinding.safeUnbox(!esimAvailableValue);

            // Subtitle and text are chosen only on a view-model or initial pass, and only with a
            // view model. For example, getEsimSelected and isMnpIn both true give the eSIM
            // subtitle and the combined eSIM-and-MNP-IN text; both false give the plain subtitle
            // and text.
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                subtitleRes = viewModel.getEsimSelected() ? R.string.onboarding_confirmation_eSIM_subtitle
                        : viewModel.isMnpIn() ? R.string.onboarding_confirmation_subtitle_mnp_in
                        : R.string.onboarding_confirmation_subtitle;
                if (viewModel.isMnpIn() && viewModel.getEsimSelected()) {
                    confirmationText = viewModel.getResources().getString(R.string.onboarding_confirmation_eSIM_and_MNP_IN_text);
                } else if (viewModel.getEsimSelected()) {
                    confirmationText = viewModel.getResources().getString(R.string.onboarding_confirmation_eSIM_text);
                } else if (viewModel.isMnpIn()) {
                    confirmationText = viewModel.getResources().getString(R.string.onboarding_confirmation_text_mnp_in);
                } else {
                    confirmationText = viewModel.getResources().getString(R.string.onboarding_confirmation_text);
                }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.mboundView2.setVisibility(VisibilityConverter.toVisibility(esimAvailableValue));
            this.mboundView1.setVisibility(VisibilityConverter.toVisibility(contentVisible));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextBindingAdapter.setText(this.titleText, confirmationText);
            this.subtitleText.setText(subtitleRes);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Attached on the initial or invalidateAll pass only; refreshMarkedText is also
            // applied to footerText then.
            this.continueButton.setOnClickListener(this.mCallback1);
            DataBindingAdapters.refreshMarkedText(this.footerText);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // sourceId is not checked: every callback tap hands the tapped view to onGoToLoginClicked,
        // and a null view model makes the tap do nothing.
        OnboardingViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onGoToLoginClicked(callbackArg_0);
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused, so the view model arrives only through setViewModel.
        return false;
    }

}
