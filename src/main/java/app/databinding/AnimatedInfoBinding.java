/*
 * Holds the title text, Lottie animation view and subtitle text of an animated info layout, plus
 * the AnimationContent shown in them. A subclass fills the views from that content, and the slot
 * count of zero means no observable fields are registered.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import animation.AnimationContent;

public abstract class AnimatedInfoBinding extends ViewDataBinding {
    public AnimationContent mViewModel;

    public final TextView titleText;

    public final LottieAnimationView animationView;

    public final TextView subtitleText;

    public AnimatedInfoBinding(Object _bindingComponent, View _root,
            TextView titleText, LottieAnimationView animationView, TextView subtitleText) {
        super(_bindingComponent, _root, 0);
        this.titleText = titleText;
        this.animationView = animationView;
        this.subtitleText = subtitleText;
    }

    public abstract void setViewModel(AnimationContent viewModel);
}
