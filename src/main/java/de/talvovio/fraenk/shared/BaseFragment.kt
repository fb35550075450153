/*
 * Shared base for the app's fragments that wires injection, back handling, screen tracking,
 * tracking consent and toolbar, keyboard and chat helpers. onCreate injects dependencies and grabs
 * the input method service. onViewCreated registers the back callback, observes the view model's
 * navigation events and calls setupCurrentScreen; each event either navigates or, when no move is
 * needed, tracks the screen and calls onScreenReady. onStart first checks tracking consent and may
 * redirect to the opt-in screen; otherwise it observes authState, whose emissions ask the view
 * model for the next view action using the subclass's overridable flags.
 */
package de.talvovio.fraenk.shared

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton

import androidx.activity.OnBackPressedCallback
import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController

import de.talvovio.fraenk.MainActivity
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.tracking.FirebaseAnalyticsTracker
import de.talvovio.fraenk.shared.utils.showMessage
import de.talvovio.injection.InjectedViewModelFactory
import de.talvovio.injection.Injector

import datastore.SystemDataStore

import navigation.EsimNavigator

import logging.Logger

import navigation.clearBackStack
import navigation.navigateSafe

import java.time.Clock
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

import javax.inject.Inject

import kotlin.Pair

import analytics.AnalyticsParameter
import tracking.GlobalTracking

open class BaseFragment : Fragment() {

    /**
     * Injected fields are filled by the Injector call in onCreate; reading them earlier throws
     * because they are lateinit.
     */
    @Inject
    private lateinit var systemDataStore: SystemDataStore

    @Inject
    private lateinit var clock: Clock

    /**
     * Assigned in onCreate, so hideKeyboard and showKeyboard work only after onCreate has run.
     */
    lateinit var inputMethodManager: InputMethodManager

    @Inject
    lateinit var firebaseAnalyticsTracker: FirebaseAnalyticsTracker

    @Inject
    lateinit var globalTracking: GlobalTracking

    @Inject
    private lateinit var externalUrls: EsimNavigator

    /**
     * Fixed defaults behind the open getters below; subclasses change behaviour by overriding the
     * getters, not these fields.
     */
    private val trackingParams: List<Pair<AnalyticsParameter, Any?>> = emptyList()

    private val trackingEnabled: Boolean = true

    private val backEnabled: Boolean = true

    /**
     * When null, trackScreen logs nothing, handleBack tracks the class's simple name and the chat
     * button uses "screenNameNotSet".
     */
    open val screenName: String?
        get() = null

    open val isTrackingEnabled: Boolean
        get() = trackingEnabled

    open val isBackEnabled: Boolean
        get() = backEnabled

    open fun getTrackingParams(): List<Pair<AnalyticsParameter, Any?>> {
        return trackingParams
    }

    /**
     * Assigned in onViewCreated; handleBack reads it, so calling handleBack before the view exists
     * throws.
     */
    lateinit var onBackPressedCallback: OnBackPressedCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        inputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        super.onCreate(savedInstanceState)
        // The injector is looked up by the hosting activity's class.
        Injector.get(requireActivity().javaClass).inject(this)
    }

    /**
     * If the action targets the screen already shown, nothing is navigated and the screen counts
     * as ready; otherwise the back stack is optionally cleared first so the new destination
     * becomes the only entry before navigateSafe runs.
     */
    open fun navigateTo(navigateToAction: BaseFragmentViewModel.NavigationAction.NavigateTo) {
        if (isCurrentDestination(navigateToAction.destinationId)) {
            if (isTrackingEnabled) {
                trackScreen()
            }
            onScreenReady()
        } else {
            findNavController().apply {
                if (navigateToAction.clearBackStack) {
                    clearBackStack()
                }
                navigateSafe(
                    navigateToAction.actionId,
                    navigateToAction.args,
                    navigateToAction.navOptions
                )
            }
        }
    }

    fun isCurrentDestination(@IdRes destId: Int): Boolean {
        // Returns false when the controller has no current destination, because a null id never
        // equals destId.
        return findNavController().currentDestination?.id == destId
    }

    override fun onStart() {
        super.onStart()
        // Each start shows the toolbar with an empty title, so subclasses set their title after
        // calling super.onStart.
        getToolbar()?.visibility = View.VISIBLE
        getToolbar()?.title = ""

        var shouldStopAndOptInToTracking = false
        // A null or false consent flag always forces the opt-in screen. A true flag expires three
        // months after its timestamp: consent saved on the 10th of one month at noon is stale once
        // the local time passes noon on the 10th three months later. A true flag with a missing or
        // zero timestamp never expires.
        if (systemDataStore.evriLio.value == null || systemDataStore.evriLio.value == false) {
            shouldStopAndOptInToTracking = true
        } else if ((systemDataStore.evriLioTimestamp.value ?: 0L) != 0L) {
            val startDate: LocalDateTime =
                LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(systemDataStore.evriLioTimestamp.value ?: 0L),
                    ZoneId.systemDefault()
                )
            // Current time comes from the injected clock and is compared in the system default
            // zone.
            if (LocalDateTime.now(clock).isAfter(startDate.plusMonths(3L))) {
                shouldStopAndOptInToTracking = true
            }
        }
        var navigatedToTrackingOptIn = false
        if (shouldStopAndOptInToTracking) {
            // The opt-in and privacy screens are exempt so they do not redirect to the opt-in
            // screen themselves.
            if (!isCurrentDestination(R.id.trackingOptInFragment) && !isCurrentDestination(
                    R.id.privacyFragment
                )
            ) {
                findNavController().apply {
                    navigateSafe(
                        R.id.trackingOptInFragment,
                        navOptions = NavOptions.Builder().setLaunchSingleTop(true).build()
                    )
                }
                navigatedToTrackingOptIn = true
            }
        }
        // After a redirect the authState observation is skipped for this start. The observer is
        // removed before re-adding because the view lifecycle owner changes when the view is
        // recreated, and LiveData rejects the same observer under a different owner.
        if (!navigatedToTrackingOptIn && isTrackingEnabled) {
            getViewModel().authState.removeObserver(dataObserver)
            getViewModel().authState.observe(viewLifecycleOwner, dataObserver)
        }
    }

    /**
     * Ignores the emitted value; any authState change triggers a fresh next-view decision.
     */
    private val dataObserver = Observer<Any?> {
        val viewModel = getViewModel()
        viewModel.loadCorrectNextViewAction(isTrackingEnabled, isBackEnabled, shouldShowChat())
    }

    open fun onScreenReady() {

    }

    /**
     * Built through defaultViewModelProviderFactory below, so the view model comes from
     * InjectedViewModelFactory with this fragment's arguments.
     */
    private val viewModelLazy = viewModels<BaseFragmentViewModel>()
    fun getViewModel(): BaseFragmentViewModel {
        return viewModelLazy.value
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Enabled from the start and bound to the view lifecycle, so it is dropped when the view
        // is destroyed.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBack()
            }
        }
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, onBackPressedCallback)

        // With tracking disabled the screen is tracked here at once; with it enabled, tracking
        // waits for a navigation event that keeps the user on this screen.
        if (!isTrackingEnabled) {
            trackScreen()
        }

        getViewModel().navigationEvents.observe(viewLifecycleOwner) { navigationAction ->
            when (navigationAction) {
                is BaseFragmentViewModel.NavigationAction.NoNavigation -> {
                    trackScreen()
                    onScreenReady()
                }
                is BaseFragmentViewModel.NavigationAction.NavigateTo -> {
                    navigateTo(navigationAction)
                }
            }

        }
        // Runs after the navigation observer is attached, so the view model can answer through
        // navigationEvents.
        getViewModel().setupCurrentScreen(isTrackingEnabled)
    }

    open fun handleBack() {
        globalTracking.trackBack(screenName ?: this::class.java.simpleName)
        hideKeyboard()

        // No previous entry means this is the first screen; the callback is disabled before
        // delegating so the activity's back press falls through to default handling instead of
        // calling handleBack again.
        if (findNavController().previousBackStackEntry == null) {
            onBackPressedCallback.isEnabled = false
            requireActivity().onBackPressed()
        } else {
            findNavController().popBackStack()
        }
    }

    /**
     * Final so every subclass gets injected view models; a missing arguments bundle becomes an
     * empty one.
     */
    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            val arguments = this.arguments ?: Bundle()
            return InjectedViewModelFactory(
                requireContext(), this, arguments
            )
        }

    fun getToolbar(): Toolbar? {
        // Null when the host is not MainActivity or the fragment is detached.
        return (activity as? MainActivity)?.getToolbar()
    }

    /**
     * Adds a chat button to the activity's root ConstraintLayout, pinned bottom-right, and removes
     * it when this fragment stops; it only logs and returns when that root is absent.
     */
    fun addChatFloatingActionButton(contentView: View?) {
        val mainActivity = requireActivity()
        val rootView = mainActivity.findViewById<ConstraintLayout?>(R.id.root)
        if (rootView == null) {
            Logger.error("Root view of activity not found.")
            return
        }

        val chatFloatingActionButton =
            layoutInflater.inflate(R.layout.floating_action_button_start_chat, rootView, false)

        if (contentView != null) {
            // Runs once, after the button is measured, to give the content a bottom padding equal
            // to the button's height so content is not hidden under it, then unregisters itself.
            chatFloatingActionButton.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    contentView.setPadding(
                        contentView.paddingLeft,
                        contentView.paddingTop,
                        contentView.paddingRight,
                        chatFloatingActionButton.height
                    )
                    chatFloatingActionButton.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
            })
        }

        chatFloatingActionButton.setOnClickListener {
            trackChatOpened()
        }
        rootView.addView(chatFloatingActionButton)

        // Cloned after addView so the set includes the new button; the constraints target it by
        // the startChatFab id from the inflated layout.
        ConstraintSet()
            .run {
                clone(rootView)
                connect(
                    R.id.startChatFab,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM
                )
                connect(
                    R.id.startChatFab,
                    ConstraintSet.RIGHT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT
                )
                applyTo(rootView)
            }

        // Remove the button again when this fragment stops.
        lifecycle.addObserver(object : LifecycleObserver {
            // On stop the bottom padding is reset to default_padding rather than to the content's
            // earlier value, and the button is removed; it appears again only when this method is
            // called again.
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStop() {
                contentView?.run {
                    val padding = this@BaseFragment.resources.getDimensionPixelSize(R.dimen.default_padding)
                    contentView.setPadding(paddingLeft, paddingTop, paddingRight, padding)
                }
                rootView.removeView(chatFloatingActionButton)
            }
        })
    }

    private fun trackChatOpened() {
        val fragmentTag = screenName ?: "screenNameNotSet"
        globalTracking.trackChatClick(fragmentTag)

        externalUrls
            .openChat(
                requireActivity(),
                fragmentTag,
                "Chat"
            )
    }

    open fun shouldShowChat(): Boolean = false

    /**
     * cancellable follows indefinite unless given, and nothing is shown when the fragment has no
     * view.
     */
    fun showErrorMessage(
        message: String,
        actionName: String = resources.getString(R.string.dialog_positive),
        action: (view: View) -> Unit = { },
        indefinite: Boolean = true,
        cancellationAction: (view: View) -> Unit = { },
        cancellable: Boolean = indefinite
    ) {
        view?.showMessage(
            message,
            actionName,
            action,
            indefinite,
            cancellationAction,
            true,
            cancellable
        )
    }

    fun setCloseNavigationIcon() {
        getToolbar()?.setNavigationIcon(R.drawable.ic_abort)
    }

    fun findNavigationButton(): ImageButton? {
        // Takes the toolbar's first ImageButton child as the navigation button; returns null
        // without a toolbar or such a child.
        var hamburgerButton: ImageButton? = null
        val toolbar = getToolbar() ?: return hamburgerButton
        for (child in toolbar.children) {
            if (child is ImageButton) {
                hamburgerButton = child
                break
            }
        }
        return hamburgerButton
    }

    fun hideKeyboard() {
        val view = this.view
        if (view != null) {
            // Uses the fragment view's window token, so this does nothing before the view is
            // created or after it is destroyed.
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun showKeyboard(view: View, inputEditText: EditText) {
        inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideToolbar() {
        getToolbar()?.visibility = View.GONE
    }

    fun trackScreen() {
        // Nothing is logged when screenName is null; parameters come from the overridable
        // getTrackingParams.
        screenName?.let { name ->
            firebaseAnalyticsTracker.logScreenView(
                requireActivity(),
                name,
                getTrackingParams()
            )
        }
    }

    /** Dims and locks the screen while its data loads. */
    fun showLoading() {
        view?.apply { alpha = 0.5f; isEnabled = false }
    }

    /**
     * Reverses showLoading by restoring full opacity and re-enabling the root view.
     */
    fun hideLoading() {
        view?.apply { alpha = 1f; isEnabled = true }
    }
}
