package animation

import androidx.annotation.RawRes

/** One page of an animated tutorial: a Lottie animation with its title and text. */
class AnimationContent(
    @JvmField @RawRes val animationRes: Int,
    @JvmField val title: String,
    @JvmField val subtitle: String,
)
