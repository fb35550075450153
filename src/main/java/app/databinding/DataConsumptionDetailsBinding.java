/*
 * Binds the data consumption details screen to a DataConsumptionDetailsViewModel. It observes
 * msisdn, the data pass, the last-update time and a text derived from the data pass in slots 0 to
 * 3, and writes them into four text views with matching visibility. Changes arrive as bits in
 * mDirtyFlags from the constructor, invalidateAll, setViewModel and onFieldChange. executeBindings
 * takes and clears them under lock and updates only the affected views. Whether priceText shows
 * depends on two checks on the data pass, carried between steps through the local bits 0x40 and
 * 0x80.
 */
package app.databinding;

import android.content.Context;
import android.text.Spannable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import dataconsumption.ContextLiveDataMapper;
import de.talvovio.fraenk.features.dataconsumption.DataConsumptionDetailsViewModel;
import de.talvovio.fraenk.R;
import de.talvovio.fraenk.features.dataconsumption.mars.DataPass;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;
import spannable.SpannableFactory;
import adapters.TextBindingAdapter;
import adapters.ViewBindingAdapters;

public final class DataConsumptionDetailsBinding extends OverviewBinding {

    /**
     * One layout id with no binding expressions, mapped to slot 6 of the seven-element array;
     * slots 0 to 5 hold the bound views.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Bits 0-3: observed live data, bit 4: viewModel, bit 5: initial binding,
    // bits 6/7: data pass without/with a formatted used volume
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.data_consumption_details_datapass, 6);
    }

    public DataConsumptionDetailsBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills seven slots under root; the private constructor casts slots 0 to 5 to
        // the types the base constructor expects.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private DataConsumptionDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(
                bindingComponent,
                root,
                (TextView) bindings[5],
                (NestedScrollView) bindings[0],
                (TextView) bindings[2],
                (TextView) bindings[3],
                (TextView) bindings[4],
                (TextView) bindings[1]);
        this.titleText.setTag(null);
        this.scrollView.setTag(null);
        this.balanceText.setTag(null);
        this.priceText.setTag(null);
        this.dueText.setTag(null);
        this.footerText.setTag(null);
        // Stores this binding on the root under R.id.dataBinding so it can be found from the root
        // view.
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Only the initial bit 0x20 is set; every value mask includes it, so the first pass
            // reads all four values and sets the footer's movement method.
            this.mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with 0x20, which alone forces every branch of executeBindings.
            this.mDirtyFlags = 0x20L;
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
        // Observer slot n maps to bit 1 << n for fieldId 0 only; for example, a lastUpdate change
        // in slot 2 sets 0x4. Anything else returns false.
        boolean changed = false;
        switch (localFieldId) {
            case 0: {
                LiveData data = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x1L;
                        changed = true;
                    }
                }
                return changed;
            }
            case 1: {
                LiveData data = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x2L;
                        changed = true;
                    }
                }
                return changed;
            }
            case 2: {
                LiveData data = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x4L;
                        changed = true;
                    }
                }
                return changed;
            }
            case 3: {
                LiveData data = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x8L;
                        changed = true;
                    }
                }
                return changed;
            }
        }
        return false;
    }

    @Override
    public final void setViewModel(DataConsumptionDetailsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x10 is in each value mask, so a new or null view model makes the next pass re-read
            // all four values and re-register each slot.
            this.mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing under the lock keeps any change reported during this pass for
            // the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        DataConsumptionDetailsViewModel viewModel = this.viewModel;
        boolean dataPassDetailsAvailable = true;
        boolean priceTextVisible = false;
        Spannable msisdnText;
        DataPass dataPass;
        boolean speedStepDown;
        boolean hasUsedVolume;
        boolean lastUpdateVisible;
        Spannable lastUpdateText;
        Spannable dataPassText;
        boolean msisdnVisible;

        // 0x3f covers bits 0 to 5; the bits 0x40 and 0x80 are never stored in mDirtyFlags, only
        // added to this pass's local copy.
        if ((dirtyFlags & 0x3fL) != 0) {
            boolean hasMsisdn = false;
            if ((dirtyFlags & 0x31L) != 0) {
                LiveData viewModelMsisdn;
                if (viewModel != null) {
                    viewModelMsisdn = viewModel.getMsisdn();
                } else {
                    viewModelMsisdn = null;
                }
                updateLiveDataRegistration(0, viewModelMsisdn);
                String msisdn;
                if (viewModelMsisdn != null) {
                    msisdn = (String) viewModelMsisdn.getValue();
                } else {
                    msisdn = null;
                }
                // Formatted even when msisdn is null; balanceText then gets false for visibility
                // because hasMsisdn stays false.
                msisdnText = SpannableFactory.format(getRoot().getContext(), R.string.data_consumption_details_msisdn, msisdn);
                if (msisdn != null) {
                    hasMsisdn = true;
                }
            } else {
                msisdnText = null;
            }
            if ((dirtyFlags & 0x32L) != 0) {
                LiveData viewModelDataPass;
                if (viewModel != null) {
                    viewModelDataPass = viewModel.getDataPass();
                } else {
                    viewModelDataPass = null;
                }
                updateLiveDataRegistration(1, viewModelDataPass);
                if (viewModelDataPass != null) {
                    dataPass = (DataPass) viewModelDataPass.getValue();
                } else {
                    dataPass = null;
                }
                String usedVolume;
                if (dataPass != null) {
                    speedStepDown = dataPass.getSpeedStepDown();
                    usedVolume = dataPass.formatUsedVolume();
                } else {
                    speedStepDown = false;
                    usedVolume = null;
                }
                hasUsedVolume = usedVolume != null;
                // Marks only this pass's copy: 0x80 when formatUsedVolume gave a value, 0x40 when
                // it gave null, so the checks below can test the outcome by bit.
                dirtyFlags |= hasUsedVolume ? 0x80L : 0x40L;
            } else {
                speedStepDown = false;
                hasUsedVolume = false;
                dataPass = null;
            }
            if ((dirtyFlags & 0x34L) != 0) {
                LiveData viewModelLastUpdate;
                if (viewModel != null) {
                    viewModelLastUpdate = viewModel.getLastUpdate();
                } else {
                    viewModelLastUpdate = null;
                }
                updateLiveDataRegistration(2, viewModelLastUpdate);
                String lastUpdate;
                if (viewModelLastUpdate != null) {
                    lastUpdate = (String) viewModelLastUpdate.getValue();
                } else {
                    lastUpdate = null;
                }
                lastUpdateVisible = lastUpdate != null;
                lastUpdateText = SpannableFactory.format(getRoot().getContext(), R.string.data_consumption_details_last_update, lastUpdate);
            } else {
                lastUpdateVisible = false;
                lastUpdateText = null;
            }
            if ((dirtyFlags & 0x38L) != 0) {
                LiveData viewModelDataPassText;
                if (viewModel != null) {
                    Context context = getRoot().getContext();
                    // Transformations.map builds a new derived LiveData from getDataPass each time
                    // this branch runs, and slot 3 is moved to observe it; its text comes from
                    // ContextLiveDataMapper with the root's context.
                    viewModelDataPassText = androidx.lifecycle.Transformations.map(viewModel.getDataPass(), new ContextLiveDataMapper(context));
                } else {
                    viewModelDataPassText = null;
                }
                updateLiveDataRegistration(3, viewModelDataPassText);
                if (viewModelDataPassText != null) {
                    dataPassText = (Spannable) viewModelDataPassText.getValue();
                } else {
                    dataPassText = null;
                }
            } else {
                dataPassText = null;
            }
            // When 0x31 is clear, hasMsisdn stays false, but balanceText is untouched then because
            // its setters share the same guard.
            msisdnVisible = hasMsisdn;
        } else {
            msisdnVisible = false;
            speedStepDown = false;
            hasUsedVolume = false;
            dataPassText = null;
            lastUpdateText = null;
            msisdnText = null;
            dataPass = null;
            lastUpdateVisible = false;
        }
        // dataPassDetailsAvailable stays true only if this pass set 0x80 and getUsedVolume is
        // non-null. For example, a pass with a formatted volume and a non-null used volume keeps
        // it true; a null formatted volume sets 0x40 instead and makes it false.
        if ((dirtyFlags & 0x80L) == 0 || (dataPass != null ? dataPass.getUsedVolume() : null) == null) {
            dataPassDetailsAvailable = false;
        }
        // priceText gets true only when both checks pass; when 0x32 is clear, its visibility is
        // left as it was, since the setter below is guarded too.
        if ((dirtyFlags & 0x32L) != 0 && hasUsedVolume) {
            priceTextVisible = dataPassDetailsAvailable;
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextBindingAdapter.setText(this.titleText, lastUpdateText);
            ViewBindingAdapters.setVisible(lastUpdateVisible, this.titleText);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextBindingAdapter.setText(this.balanceText, msisdnText);
            ViewBindingAdapters.setVisible(msisdnVisible, this.balanceText);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            TextBindingAdapter.setText(this.priceText, dataPassText);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // dueText visibility follows getSpeedStepDown directly; with no data pass, it is
            // false.
            ViewBindingAdapters.setVisible(priceTextVisible, this.priceText);
            ViewBindingAdapters.setVisible(speedStepDown, this.dueText);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Set once per initial or invalidateAll pass, so links inside footerText respond to
            // taps.
            this.footerText.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused, so the view model arrives only through setViewModel.
        return false;
    }

}
