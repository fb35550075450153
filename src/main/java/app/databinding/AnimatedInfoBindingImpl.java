/*
 * Copies an AnimationContent's title, animation resource and subtitle into the animated info
 * views. setViewModel or invalidateAll mark bits in dirtyFlags and request a rebind, and
 * executeBindings takes the mask and pushes all three values together. The content's fields are
 * read directly and nothing is observed. Later changes to those fields therefore show only after
 * setViewModel or invalidateAll runs again.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import animation.AnimationContent;

import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters;

public final class AnimatedInfoBindingImpl extends AnimatedInfoBinding  {

    // dirty flag
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
    public long dirtyFlags = -1;

    public AnimatedInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four views are mapped with no includes and no extra id table. Slot 0 is the root
        // LinearLayout, which only has its tag cleared.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }
    private AnimatedInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.TextView) bindings[3]
            , (com.airbnb.lottie.LottieAnimationView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.titleText.setTag(null);
        this.animationView.setTag(null);
        this.subtitleText.setTag(null);
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x2 alone forces a full pass, because executeBindings tests only the combined
                // mask 0x3.
                dirtyFlags = 0x2L;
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
    public final void setViewModel(AnimationContent ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // id of the bound data binding variable
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because the constructor registered zero observed fields, so no field
        // notices can arrive here.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the mask under the lock keeps bits set during this pass for the
            // next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        int viewModelAnimationRes = 0;
        java.lang.String viewModelSubtitle = null;
        AnimationContent viewModel = mViewModel;

        // With a null view model the title and subtitle stay null and the animation resource stays
        // 0, and those defaults are what reach the views.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                    // read viewModel.animationRes
                    viewModelAnimationRes = viewModel.animationRes;
                    // read viewModel.subtitle
                    viewModelSubtitle = viewModel.subtitle;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
            this.animationView.setAnimation(viewModelAnimationRes);
            // The subtitle goes through the marked-text adapter, while the title uses plain
            // setText.
            DataBindingAdapters.setMarkedText(this.subtitleText, viewModelSubtitle);
        }
    }
}
