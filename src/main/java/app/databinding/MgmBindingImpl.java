/*
 * Binds an MgmViewModel to a screen with a conditions switch, a title, a check mark list, a code
 * text, a progress bar, a share button and a footer text. Each observed value has its own dirty
 * bit, which onFieldChange sets when that value changes. setViewModel sets 0x80, and construction
 * or invalidateAll sets the one-time setup bit 0x100. executeBindings takes and clears the flags,
 * re-reads and re-registers each value whose mask matches, then updates only the affected views.
 * The switch writes back through toggleListener, and two ClickCallbacks route taps on the code
 * text and on the button into onClick for copying or sharing.
 */
package app.databinding;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import de.talvovio.fraenk.R;
import de.talvovio.fraenk.features.mgm.MgmViewModel;
import de.talvovio.fraenk.features.mgm.mars.MgmData;
import de.talvovio.fraenk.shared.utils.ViewUtilityKt;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;
import de.talvovio.fraenk.shared.widgets.CheckMarkListView;

import java.util.List;

import adapters.CompoundButtonAdapters;
import adapters.TextBindingAdapter;
import androidx.core.content.ContextCompat;
import callback.ClickCallback;
import visibility.VisibilityConverter;
import androidx.lifecycle.LiveData;
import observable.ObservableValue;
import timber.log.Timber;

public final class MgmBindingImpl extends MgmBinding implements ClickCallback.ClickHandler {

    /**
     * Views with no bound value sit in slots 9 to 12; together with slots 0 to 8 this is why
     * mapBindings is asked for 13 entries.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mgm_nestedscrollview, 9);
        sViewsWithIds.put(R.id.mgm, 10);
        sViewsWithIds.put(R.id.mgm_your_code_label, 11);
        sViewsWithIds.put(R.id.mgm_barrier, 12);
    }

    // Writes the switch state back into viewModel.conditionsAccepted
    public InverseBindingListener toggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Invoked through the listener handed to CompoundButtonAdapters.setListeners in the
            // setup pass. With no view model or no conditionsAccepted value, the toggle is not
            // stored.
            boolean isChecked = switchOne.isChecked();
            MgmViewModel viewModel = MgmBindingImpl.this.mViewModel;
            if (viewModel != null) {
                ObservableValue<Boolean> viewModelConditionsAccepted = viewModel.getConditionsAccepted();
                if (viewModelConditionsAccepted != null) {
                    viewModelConditionsAccepted.setValue(isChecked);
                }
            }
        }
    };
    /**
     * Starts with every bit set until the constructor narrows it to the setup bit.
     */
    public long mDirtyFlags = -1L;
    /**
     * The numbers given to these callbacks are the viewId values that onClick switches on: 2
     * shares and 1 copies.
     */
    public final ClickCallback shareClickCallback;
    public final ClickCallback copyClickCallback;

    public MgmBindingImpl(DataBindingComponent bindingComp, View root) {
        this(bindingComp, root, mapBindings(bindingComp, root, 13, null, sViewsWithIds));
    }

    private MgmBindingImpl(DataBindingComponent bindingComp, View root, Object[] bindings) {
        // Slot order fixed by the layout: 7 switchOne, 6 titleText, 4 checkMarkList, 5
        // subtitleText, 1 progressBar, 8 actionButton, 3 footerText, 2 linkText; slot 0 is the
        // root LinearLayout.
        super(bindingComp, root, (SwitchCompat) bindings[7], (TextView) bindings[6], (CheckMarkListView) bindings[4], (TextView) bindings[5], (ProgressBar) bindings[1], (AppCompatButton) bindings[8], (TextView) bindings[3], (TextView) bindings[2]);
        switchOne.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        titleText.setTag(null);
        checkMarkList.setTag(null);
        subtitleText.setTag(null);
        progressBar.setTag(null);
        actionButton.setTag(null);
        footerText.setTag(null);
        linkText.setTag(null);
        root.setTag(R.id.dataBinding, this);

        shareClickCallback = new ClickCallback(this, 2);
        copyClickCallback = new ClickCallback(this, 1);
        synchronized (this) {
            // Only the setup bit is set, yet every per-value mask below contains 0x100, so the
            // first pass reads all seven values; for example 0x100 & 0x181 is 0x100, which is
            // nonzero.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int viewId, View view) {
        switch (viewId) {
            case 1: {
                // copy the share link to the clipboard
                MgmViewModel viewModel = this.mViewModel;
                if (viewModel != null) {
                    // When checkConditionsAccepted returns false, neither the copy nor the share
                    // goes ahead.
                    if (viewModel.checkConditionsAccepted()) {
                        Context context = view.getContext();
                        // The copied text is the mgmCode value, the same string shown in
                        // subtitleText, whereas sharing below uses the shareLink of mgmData.
                        String shareLink = viewModel.getMgmCode().getValue();
                        // isBlank also rejects empty and whitespace-only strings, so "" and " "
                        // both go to the error log.
                        if (shareLink != null && !kotlin.text.StringsKt.isBlank(shareLink)) {
                            // The event is logged before the clipboard lookup, so it is recorded
                            // even if no ClipboardManager is returned and nothing is copied.
                            viewModel.getMgmTracking().getAnalytics().logEvent("tap_copy_link_mgm");
                            ClipboardManager manager = ContextCompat.getSystemService(context, ClipboardManager.class);
                            if (manager != null) {
                                manager.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.mgm_share_title), shareLink));
                                // The fading message appears only after setPrimaryClip has been
                                // called, and it is anchored to the tapped view.
                                ViewUtilityKt.showFadingMessage(view, context.getString(R.string.mgm_share_link_copied_to_clipboard), R.drawable.ic_info);
                            }
                        } else {
                            Timber.e("Copy to clipboard failed: Share link must not be null or empty");
                        }
                    }
                }
                break;
            }
            case 2: {
                // share the link
                MgmViewModel viewModel = this.mViewModel;
                if (viewModel != null && viewModel.checkConditionsAccepted()) {
                    MgmData data = viewModel.getMgmData().getValue();
                    String shareLink;
                    if (data != null) {
                        // A missing MgmData leaves shareLink null, which takes the error branch
                        // below.
                        shareLink = data.getShareLink();
                    } else {
                        shareLink = null;
                    }
                    if (shareLink != null && !kotlin.text.StringsKt.isBlank(shareLink)) {
                        viewModel.getMgmTracking().getAnalytics().logEvent("tap_share_link_mgm");
                        // No share sheet is opened here; SHARE_LINK is posted to nextViewActions
                        // for whatever observes it.
                        viewModel.getNextViewActions().setValue(MgmViewModel.NextViewAction.SHARE_LINK);
                    } else {
                        Timber.e("Share link must not be null or empty");
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing under the lock means a change arriving during this pass sets a
            // bit for the next pass rather than being lost.
            mDirtyFlags = 0L;
        }
        MgmViewModel viewModel = this.mViewModel;
        List checkMarkItems;
        boolean viewModelMgmDataHasData;
        CharSequence conditionsText;
        boolean viewModelConditionsTextHasData;
        String mgmCode;
        boolean isLoading;
        boolean conditionsAccepted;
        String subheading;

        // 0x1ff covers all nine bits; a pass with no bit set skips every read and every view
        // update.
        if ((dirtyFlags & 0x1ffL) != 0L) {
            // Each value's mask is its own bit plus the view model bit 0x80 and the setup bit
            // 0x100. For example, 0x181 = 0x1 | 0x80 | 0x100, so a new view model or an
            // invalidateAll re-reads conditionsAccepted as well as a change to it.
            if ((dirtyFlags & 0x181L) != 0L) {
                ObservableValue<Boolean> viewModelConditionsAccepted;
                if (viewModel != null) {
                    viewModelConditionsAccepted = viewModel.getConditionsAccepted();
                } else {
                    viewModelConditionsAccepted = null;
                }
                // Slot 0 matches case 0 in onFieldChange; registering a different object, or null
                // when there is no view model, replaces the observer previously held in that slot.
                updateLiveDataRegistration(0, viewModelConditionsAccepted);
                // safeUnbox turns a null Boolean into false, so an unset value unchecks the
                // switch.
                conditionsAccepted = ViewDataBinding.safeUnbox(viewModelConditionsAccepted != null ? viewModelConditionsAccepted.getValue() : null);
            } else {
                conditionsAccepted = false;
            }
            if ((dirtyFlags & 0x182L) != 0L) {
                LiveData<java.util.List<String>> viewModelCheckMarkItems;
                if (viewModel != null) {
                    viewModelCheckMarkItems = viewModel.getBullets();
                } else {
                    viewModelCheckMarkItems = null;
                }
                // Slot 1 pairs with onChangeViewModelCheckMarkItems, which sets 0x2 when the
                // bullets change.
                updateLiveDataRegistration(1, viewModelCheckMarkItems);
                if (viewModelCheckMarkItems != null) {
                    checkMarkItems = (List) viewModelCheckMarkItems.getValue();
                } else {
                    checkMarkItems = null;
                }
            } else {
                checkMarkItems = null;
            }
            if ((dirtyFlags & 0x184L) != 0L) {
                ObservableValue<MgmData> viewModelMgmData;
                if (viewModel != null) {
                    viewModelMgmData = viewModel.getMgmData();
                } else {
                    viewModelMgmData = null;
                }
                updateLiveDataRegistration(2, viewModelMgmData);
                // Only whether an MgmData value exists is used here; it later enables the code
                // text and the share button.
                viewModelMgmDataHasData = (viewModelMgmData != null ? viewModelMgmData.getValue() : null) != null;
            } else {
                viewModelMgmDataHasData = false;
            }
            if ((dirtyFlags & 0x188L) != 0L) {
                LiveData<String> viewModelSubheading;
                if (viewModel != null) {
                    viewModelSubheading = viewModel.getSubheading();
                } else {
                    viewModelSubheading = null;
                }
                updateLiveDataRegistration(3, viewModelSubheading);
                if (viewModelSubheading != null) {
                    subheading = (String) viewModelSubheading.getValue();
                } else {
                    subheading = null;
                }
            } else {
                subheading = null;
            }
            if ((dirtyFlags & 0x190L) != 0L) {
                ObservableValue<Boolean> viewModelIsLoading;
                if (viewModel != null) {
                    viewModelIsLoading = viewModel.isLoading();
                } else {
                    viewModelIsLoading = null;
                }
                updateLiveDataRegistration(4, viewModelIsLoading);
                isLoading = ViewDataBinding.safeUnbox(viewModelIsLoading != null ? viewModelIsLoading.getValue() : null);
            } else {
                isLoading = false;
            }
            if ((dirtyFlags & 0x1a0L) != 0L) {
                ObservableValue<CharSequence> viewModelConditionsText;
                if (viewModel != null) {
                    viewModelConditionsText = viewModel.getConditionsText();
                } else {
                    viewModelConditionsText = null;
                }
                updateLiveDataRegistration(5, viewModelConditionsText);
                if (viewModelConditionsText != null) {
                    conditionsText = viewModelConditionsText.getValue();
                } else {
                    conditionsText = null;
                }
                // An empty text counts as no text: for "" the length is 0, 0 > 0 is false, and the
                // switch is given the visibility for false.
                viewModelConditionsTextHasData = (conditionsText != null ? conditionsText.length() : 0) > 0;
            } else {
                conditionsText = null;
                viewModelConditionsTextHasData = false;
            }
            if ((dirtyFlags & 0x1c0L) != 0L) {
                LiveData<String> viewModelMgmCode;
                if (viewModel != null) {
                    viewModelMgmCode = viewModel.getMgmCode();
                } else {
                    viewModelMgmCode = null;
                }
                updateLiveDataRegistration(6, viewModelMgmCode);
                if (viewModelMgmCode != null) {
                    mgmCode = (String) viewModelMgmCode.getValue();
                } else {
                    mgmCode = null;
                }
            } else {
                mgmCode = null;
            }
        } else {
            // These defaults only satisfy definite assignment: every update block below is guarded
            // by a mask inside 0x1ff, so none of them runs on this path.
            mgmCode = null;
            subheading = null;
            conditionsText = null;
            checkMarkItems = null;
            viewModelMgmDataHasData = false;
            conditionsAccepted = false;
            viewModelConditionsTextHasData = false;
            isLoading = false;
        }
        if ((dirtyFlags & 0x181L) != 0L) {
            CompoundButtonAdapters.setChecked(this.switchOne, conditionsAccepted);
        }
        if ((dirtyFlags & 0x1a0L) != 0L) {
            // The switch's visibility follows whether conditions text exists, while titleText
            // shows that text itself.
            this.switchOne.setVisibility(VisibilityConverter.toVisibility(viewModelConditionsTextHasData));
            TextBindingAdapter.setText(this.titleText, conditionsText);
        }
        if ((dirtyFlags & 0x100L) != 0L) {
            // Listeners and click callbacks are attached only in the setup pass; invalidateAll
            // sets 0x100 again, so calling it re-attaches them.
            CompoundButtonAdapters.setListeners(this.switchOne, toggleListener);
            this.subtitleText.setOnClickListener(this.copyClickCallback);
            this.actionButton.setOnClickListener(this.shareClickCallback);
            // linkText receives no model value; the setup pass only calls refreshMarkedText on it.
            DataBindingAdapters.refreshMarkedText(this.linkText);
        }
        if ((dirtyFlags & 0x182L) != 0L) {
            // A null list is skipped, so checkMarkList keeps whatever items it showed before.
            if (checkMarkItems != null) {
                this.checkMarkList.setItems(checkMarkItems);
            }
        }
        if ((dirtyFlags & 0x184L) != 0L) {
            // Copying and sharing can only be tapped while mgmData holds a value.
            this.subtitleText.setEnabled(viewModelMgmDataHasData);
            this.actionButton.setEnabled(viewModelMgmDataHasData);
        }
        if ((dirtyFlags & 0x1c0L) != 0L) {
            // subtitleText displays the code that a tap on it copies.
            TextBindingAdapter.setText(this.subtitleText, mgmCode);
        }
        if ((dirtyFlags & 0x190L) != 0L) {
            this.progressBar.setVisibility(VisibilityConverter.toVisibility(isLoading));
        }
        if ((dirtyFlags & 0x188L) != 0L) {
            TextBindingAdapter.setText(this.footerText, subheading);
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
            // Setting only 0x100 is enough to redo everything, because every mask in
            // executeBindings contains it.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateLiveDataRegistration; an unknown slot
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelConditionsAccepted((ObservableValue) object, fieldId);
            case 1 :
                return onChangeViewModelCheckMarkItems((LiveData) object, fieldId);
            case 2 :
                return onChangeViewModelMgmData((ObservableValue) object, fieldId);
            case 3 :
                return onChangeViewModelSubheading((LiveData) object, fieldId);
            case 4 :
                return onChangeViewModelIsLoading((ObservableValue) object, fieldId);
            case 5 :
                return onChangeViewModelConditionsText((ObservableValue) object, fieldId);
            case 6 :
                return onChangeViewModelMgmCode((LiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler accepts only fieldId 0, meaning the whole value changed. It then sets that
     * value's bit and returns true, so the base class schedules a rebind.
     */
    private boolean onChangeViewModelConditionsAccepted(ObservableValue observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCheckMarkItems(LiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMgmData(ObservableValue observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubheading(LiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(ObservableValue observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConditionsText(ObservableValue observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMgmCode(LiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(MgmViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x80 is inside every per-value mask, so the next pass re-reads all seven values from
            // the new model and moves each observer registration onto it.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted here, so the view model can only be attached by calling
        // setViewModel directly.
        return false;
    }
}

// flag mapping
//   flag 0 (0x1L): viewModel.conditionsAccepted
//   flag 1 (0x2L): viewModel.checkMarkItems
//   flag 2 (0x4L): viewModel.mgmData
//   flag 3 (0x8L): viewModel.subheading
//   flag 4 (0x10L): viewModel.isLoading
//   flag 5 (0x20L): viewModel.conditionsText
//   flag 6 (0x40L): viewModel.mgmCode
//   flag 7 (0x80L): viewModel
//   flag 8 (0x100L): one-time setup
// flag mapping end
