/*
 * Provides View extension helpers for navigation and for message banners shown over the window
 * content. The navigation wrappers look up the NavController from the view and log any exception
 * instead of throwing it. Every message helper first finds the nearest ancestor FrameLayout with
 * the id android.R.id.content, and createMessageView inflates the user_message layout into it
 * after removing an existing view with the container id. showFadingMessage schedules the banner's
 * removal on a Timer. showMessage wires up a button, back handling, navigation tracking and
 * tap-to-dismiss, and it unregisters the back and navigation hooks when the banner detaches.
 */
package de.talvovio.fraenk.shared.utils

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.doOnDetach
import androidx.core.view.updatePadding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.findFragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.transition.Slide
import androidx.transition.TransitionManager
import de.talvovio.fraenk.R
import de.talvovio.injection.Injector
import de.talvovio.injection.Keys
import logging.AppLog
import utils.KeyboardUtils
import java.util.Timer
import kotlin.concurrent.schedule

/**
 * Extension du to navigate to other screen
 */

fun View.navigateToId(resId: Int) {
    // Any failure is logged and swallowed, including a view with no NavController or an unknown
    // destination id, so the caller gets no signal that navigation did not happen.
    try {
        val navController = findNavController()
        requireNotNull(navController)
        navController.navigate(resId, null)
    } catch (e : Exception) {
        AppLog.e(e, "Error when navigating")
    }
}

/**
 * Pops the back stack of the navigation controller
 */

fun View.clearBackStack() {
    try {
        // popBackStack() with no arguments pops only the current top destination, and its Boolean
        // result is discarded.
        findNavController().popBackStack()
    } catch (e : Exception) {
        AppLog.e(e, "Error when clearing back stack")
    }
}

/**
 * Navigates to other screen with the given directions
 */

fun View.navigateToDirections(directions: NavDirections) {
    try {
        findNavController().navigate(directions)
    } catch (e : Exception) {
        AppLog.e(e, "Error when navigating")
    }
}

/**
 * Navigates to other screen with optional arguments and options
 */

fun View.navigateWithOptions(
        resId: Int,
        args: Bundle? = null,
        options: NavOptions? = null
) {
    try {
        findNavController().navigate(resId, args, options)
    } catch (e : Exception) {
        AppLog.e(e, "Error when navigating")
    }
}

/**
 * Moves up one level in the navigation hierarchy; failures are logged rather than thrown.
 */
fun View.navigateUp() {
    try {
        findNavController().navigateUp()
    } catch (e : Exception) {
        AppLog.e(e, "Error when navigating")
    }
}

/**
 * Show a message to the user which disappears automatically
 */

fun View.showFadingMessage(messageText: String?, @DrawableRes iconRes: Int = R.drawable.ic_info) {
    // If no content FrameLayout is among the ancestors, nothing is shown. Posting defers building
    // the banner to the view's message queue on the UI thread.
    findParentGroup { it.id == android.R.id.content && it is FrameLayout }?.let {
        post {
            showFadingMessage(this, it, iconRes, messageText)
        }
    }
}

/**
 * The transition starts before the removal so that the removal itself is animated.
 */
private fun removeMessageView(container: ViewGroup, messageView: View) {
    container.applyFadeTransition()
    container.removeView(messageView)
}

/**
 * The search starts at the direct parent, not at this view, and returns the first matching
 * ViewGroup. It returns null once the chain of parents runs out.
 */
fun View.findParentGroup(filter: (ViewGroup) -> Boolean): ViewGroup? {
    var parent = this.parent
    while (parent != null) {
        if (parent is ViewGroup && filter(parent)) return parent
        parent = parent.parent
    }
    return null
}

/**
 * Builds an info banner without a button and dismisses it on tap or after five seconds when a
 * lifecycle owner is found.
 */
private fun showFadingMessage(sender: View, parent: ViewGroup, @DrawableRes iconRes: Int, messageText: String?) {
    val messageView = parent.createMessageView(sender, iconRes)

    messageView.setOnClickListener {
        removeMessageView(parent, messageView)
    }

    messageView.findViewById<TextView>(R.id.user_message_text).text = messageText
    messageView.findViewById<View>(R.id.user_message_button).visibility = View.GONE

    // The timed dismissal is set up only when the found component is a LifecycleOwner; otherwise
    // the banner stays until it is tapped.
    val keyboardSource = KeyboardUtils.findComponent(messageView)
    if (keyboardSource is LifecycleOwner) {
        val injector = Injector.get()
        val key = Keys.get(Timer::class.java)
        // Reuses a Timer from the injector's provider map if one is registered for the key, and
        // otherwise has the injector create one.
        val timer = (injector.providers[key]?.get()
                ?: injector.createDependency(Timer::class.java, key)) as Timer
        // launchWhenResumed holds back the scheduling until the owner is resumed, so the five
        // seconds count from then.
        keyboardSource.lifecycleScope.launchWhenResumed {
            // dismiss the message automatically after five seconds
            timer.schedule(5000L) {
                // Timer tasks run on the timer's background thread, so the removal is posted back
                // to the UI thread that owns the views.
                parent.post { removeMessageView(parent, messageView) }
            }
        }
    }
}

/**
 * Hides the shown message
 */

fun View.hideMessage() {
    // Removes the banner immediately, without the slide transition, and does nothing if no banner
    // is shown.
    findParentGroup { it.id == android.R.id.content && it is FrameLayout }?.let { parent ->
        parent.findViewById<View>(R.id.user_message_container)?.let {
            parent.removeView(it)
        }
    }
}

/**
 * Shows a message to the user
 */

fun View.showMessage(
        message: String?,
        buttonText: String? = resources.getString(R.string.dialog_positive),
        action: (View) -> Unit = {},
        dismissable: Boolean = true,
        cancellationAction: (View) -> Unit = {},
        isError: Boolean = true,
        buttonUnderline: Boolean = dismissable
): View? = if (message.isNullOrBlank()) null else resources?.let {
    // Returns null when the message is null or blank or when no content parent is found. This
    // component decides whether back presses can be intercepted.
    val keyboardSource = KeyboardUtils.findComponent(this)

    findParentGroup { it.id == android.R.id.content && it is FrameLayout }?.let { parent ->
        parent.findViewById<View>(R.id.user_message_container)?.let {
            parent.removeView(it)
        }

        val messageView: View = parent.createMessageView(
                this,
                if (isError) {
                    R.drawable.ic_error
                } else {
                    R.drawable.ic_info
                }
        )

        var activityCallback: OnBackPressedCallback? = null

        // The back callback is registered only for a FragmentActivity host when the banner is
        // dismissable or its button is not underlined. For example, with dismissable = false,
        // buttonUnderline defaults to false, so the enabled callback is still added. It then
        // consumes every back press and does nothing, which blocks back navigation while the
        // banner is shown.
        if (keyboardSource is FragmentActivity && (dismissable || !buttonUnderline)) {
            val callback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (dismissable) {
                        // Unregistering first lets later back presses reach the other handlers
                        // again.
                        remove()
                        removeMessageView(parent, messageView)
                        cancellationAction.invoke(this@showMessage)
                    }
                }
            }
            keyboardSource.onBackPressedDispatcher.addCallback(callback)
            activityCallback = callback
        }

        messageView.findViewById<TextView>(R.id.user_message_text).text = message

        val buttonTextView: TextView = messageView.findViewById(R.id.user_message_button)

        // A null buttonText hides the button. A click first removes the banner and then passes the
        // clicked button view to action.
        buttonText?.let {
            buttonTextView.apply {
                setText(it)
                setOnClickListener { clicked ->
                    removeMessageView(parent, messageView)
                    action.invoke(clicked)
                }
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }
        } ?: run {
            buttonTextView.visibility = View.GONE
        }

        // The lookup order is the view's own controller, then the host fragment's controller. A
        // dialog fragment's view lives in its own window, so its parent fragment's view is used
        // instead. If all of these fail, the value is null.
        val navController = try {
            findNavController()
        } catch (e: Exception) {
            try {
                val hostFragment: Fragment = findFragment()
                if (hostFragment is DialogFragment) {
                    hostFragment.requireParentFragment().requireView().findNavController()
                } else {
                    hostFragment.findNavController()
                }
            } catch (e: Exception) {
                null
            }
        }

        if (navController != null) {
            // The graph is captured when the banner is shown. Navigating within that graph keeps
            // the banner, while reaching a destination in another parent graph removes it. The
            // isAttachedToWindow check skips banners that are already gone.
            val graph = navController.currentDestination?.parent
            val listener = NavController.OnDestinationChangedListener { _, destination, _ ->
                val removalDueToDifferentNavGraph = messageView.isAttachedToWindow && graph != destination.parent
                if (removalDueToDifferentNavGraph) {
                    removeMessageView(parent, messageView)
                }
            }

            navController.addOnDestinationChangedListener(listener)

            messageView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {

                }

                // Detaching covers every removal path (button, tap, back, hideMessage, replacement
                // by a new banner), so the listener and callback never outlive the banner.
                override fun onViewDetachedFromWindow(v: View) {
                    navController.removeOnDestinationChangedListener(listener)
                    activityCallback?.remove()
                }
            })
        } else if (activityCallback != null) {
            // Without a NavController, only the back callback needs cleaning up on detach.
            messageView.doOnDetach { activityCallback?.remove() }
        }

        if (dismissable) {
            // A touch-down anywhere on the banner dismisses it, and returning true consumes the
            // gesture. Touches on clickable children such as the button are handled by those
            // children first.
            messageView.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    removeMessageView(parent, messageView)

                    // click is handled
                    true
                } else {
                    false
                }
            }
        }

        messageView
    }
}

/**
 * Replaces a shown message with a new message view added to this group
 */

private fun ViewGroup.createMessageView(anchorSource: View, @DrawableRes iconRes: Int): View {
    // Keeps at most one banner with the container id in this group.
    findViewById<View>(R.id.user_message_container)?.let { removeView(it) }

    // The banner is inflated with the sender's context and without attaching it, so it can be
    // added after the transition has begun and its insertion is animated.
    val inflater = anchorSource.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val messageView = inflater.inflate(R.layout.user_message, this, false) as ViewGroup

    // This replaces any earlier insets listener on the container. It pads the banner's bottom by
    // the system window inset so the banner stays clear of the bottom system bars.
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        messageView.updatePadding(bottom = insets.systemWindowInsetBottom)
        insets
    }

    applyFadeTransition()
    addView(messageView)

    // The icon is replaced only when a component is found, and it is sized to the drawable's
    // intrinsic dimensions. The !! throws if the drawable resource cannot be loaded.
    KeyboardUtils.findComponent(anchorSource)?.let {
        messageView.findViewById<ImageView>(R.id.user_message_icon).let {
            val drawable = ContextCompat.getDrawable(it.context, iconRes)!!
            it.setImageDrawable(drawable)
            it.layoutParams.height = drawable.intrinsicHeight
            it.layoutParams.width = drawable.intrinsicWidth
            it.requestLayout()
        }
    }

    // Requesting insets makes the listener run and set the bottom padding right away.
    ViewCompat.requestApplyInsets(messageView)

    return messageView
}

private fun ViewGroup.applyFadeTransition() {
    // Without transition support, views are added and removed instantly. Otherwise the next change
    // to this group slides in from the top over 600 ms.
    if (KeyboardUtils.supportsTransitions) {
        Slide(Gravity.TOP).apply {
            duration = 600
            TransitionManager.beginDelayedTransition(this@applyFadeTransition, this)
        }
    }
}

/**
 * Shows a message with the default button ("OK") unless another label is given.
 */
fun View.showMessageWithDefaults(
        content: String?,
        actionLabel: String? = resources.getString(R.string.dialog_positive),
        action: (View) -> Unit = {},
        cancellationAction: (View) -> Unit = {},
        dismissable: Boolean = true
): View? = showMessage(content, actionLabel, action, dismissable, cancellationAction)

/** Shows [messageText] with the info icon; it disappears automatically. */
fun View.showFadingInfoMessage(messageText: String?) = showFadingMessage(messageText, R.drawable.ic_info)

/**
 * Uses every default of showMessage: the error icon, the positive button label, and a dismissable
 * banner.
 */
fun showError(view: View, message: String?) = view.showMessage(message)

/**
 * Unlike the wrappers above, this helper lets any navigation exception reach the caller.
 */
fun navigate(view: View, directions: NavDirections, navOptions: NavOptions?) = view.findNavController().navigate(directions, navOptions)
