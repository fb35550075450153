/*
 * Binds a PinPukViewModel's pin and puk holders to text views. Slot 0 observes puk and slot 1
 * observes pin, and onFieldChange turns their change notices into dirtyFlags bits. executeBindings
 * takes the mask, rereads only the holders whose own bit, the view model bit or the
 * full-invalidation bit is set, and sets the texts. A full invalidation also refreshes the pin
 * title's marked text. setViewModel and invalidateAll only set bits and request a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.talvovio.fraenk.R;
import de.talvovio.fraenk.features.pinpuk.PinPukViewModel;
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;

import observable.ObservableValue;

public final class PinPukBindingImpl extends PinPukBinding  {
    public static final SparseIntArray viewIdMap;

    static {
        // Views with ids but no expressions sit in slots 4 to 7. The close icon comes from this
        // table and is the only view passed to the superclass whose tag is not cleared.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.close_dialog_icon, 4);
        viewIdMap.put(R.id.pin_puk_hint, 5);
        viewIdMap.put(R.id.pin_title, 6);
        viewIdMap.put(R.id.puk_title, 7);
    }

    // dirty flag
    /* flag mapping
        flag 0 (0x1L): viewModel.puk
        flag 1 (0x2L): viewModel.pin
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
    public long dirtyFlags = -1;

    public PinPukBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, viewIdMap));
    }
    private PinPukBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.pinPukHint.setTag(null);
        this.pinTitleLayout.setTag(null);
        this.pinTitle.setTag(null);
        this.pukTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in every mask executeBindings checks, so it triggers a complete
                // refresh, including the pin title.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Slot 0 is the puk holder and slot 1 the pin holder, matching the registrations in
        // executeBindings. Other slots, or a fieldId other than 0, report no change.
        switch (localFieldId) {
            case 0:
                // viewModel.puk
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags |= 0x1L;
                        changed = true;
                    }
                }
                return changed;
            case 1:
                // viewModel.pin
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags |= 0x2L;
                        changed = true;
                    }
                }
                return changed;
            default:
                return false;
        }
    }

    @Override
    public final void setViewModel(PinPukViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is inside both 0xd and 0xe, so a new view model rereads and re-registers both
            // holders but leaves the pin title alone.
            dirtyFlags |= 0x4L;
        }
        // id of the bound data binding variable
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Taking and clearing the mask under the lock keeps bits set during this pass for the
            // next one.
            this.dirtyFlags = 0;
        }
        ObservableValue<java.lang.String> viewModelPuk = null;
        ObservableValue<java.lang.String> viewModelPin = null;
        PinPukViewModel viewModel = mViewModel;
        java.lang.String viewModelPinGetValue = null;
        java.lang.String viewModelPukGetValue = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is puk (0x1) plus view model (0x4) plus full (0x8). A puk change gives 0x1,
            // which passes 0xd but not 0xe, so only the puk text is rewritten.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.puk
                        viewModelPuk = viewModel.getPuk();
                    }
                    // Registering even a null holder drops the observer left on the previous view
                    // model's holder.
                    updateLiveDataRegistration(0, viewModelPuk);


                    if (viewModelPuk != null) {
                        // read viewModel.puk.getValue()
                        viewModelPukGetValue = viewModelPuk.getValue();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pin
                        viewModelPin = viewModel.getPin();
                    }
                    updateLiveDataRegistration(1, viewModelPin);


                    if (viewModelPin != null) {
                        // read viewModel.pin.getValue()
                        viewModelPinGetValue = viewModelPin.getValue();
                    }
            }
        }
        // When the view model or holder is absent, the value stays null and is passed to setText
        // unchanged.
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.pinPukHint, viewModelPinGetValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Runs only on a full invalidation, because this step reads no view model value.
            DataBindingAdapters.refreshMarkedText(this.pinTitle);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.pukTitle, viewModelPukGetValue);
        }
    }
}
