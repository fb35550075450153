/*
 * Test helpers for onboarding tests: they resolve objects from the injector, walk the activity's
 * view tree, drive the app from the landing screen into sign-up, and reach the shown destination's
 * data binding, the onboarding graph's shared view model and the visible Compose content.
 * sharedViewModel only works once navigation is inside the onboarding graph, as signUp leaves it,
 * because getBackStackEntry throws for a graph that is not on the back stack.
 */
package de.talvovio.fraenk.features.onboarding

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import datastore.SystemDataStore
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.MainActivity
import de.talvovio.fraenk.R
import de.talvovio.injection.Injector
import de.talvovio.injection.Keys
import org.robolectric.RuntimeEnvironment

/**
 * Looks the dependency up by the reified class and the key Keys returns for that class.
 */
inline fun <reified T> dependency(): T = Injector.get().createDependency(T::class.java, Keys.get(T::class.java)) as T

fun MainActivity.views(): Sequence<View> {
    // Depth-first and pre-order: each view comes before its children, so a "last" match is the one
    // latest in this order.
    fun View.all(): Sequence<View> = sequenceOf(this) +
        ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).all() } } ?: emptySequence())
    return window.decorView.all()
}

/** From the landing screen's "let's go" to the product information. */
fun AppTest.signUp(start: () -> MainActivity = { startApp() }): MainActivity {
    // Set before the activity is started, so the app finds the flag already set.
    SystemDataStore(RuntimeEnvironment.getApplication()).evriLio.value = true
    val activity = start()
    // The landing text must exist before the click below, or first() would throw on an empty list.
    waitUntil { activity.textViews(activity.getString(R.string.landing_screen_lets_go)).isNotEmpty() }
    activity.textViews(activity.getString(R.string.landing_screen_lets_go)).first().performClick()
    waitUntil { activity.getNavController().currentDestination?.id == R.id.onboardingProductInformationFragment }
    return activity
}

/** The data binding of the shown destination (a dialog's too). */
fun <T : ViewDataBinding> MainActivity.binding(): T {
    val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
    // The nav host lists the shown destination last among its child fragments, so a dialog on top
    // of a fragment is the one picked. Either !! throws if there is no host or the view has no
    // binding.
    return DataBindingUtil.getBinding(host.childFragmentManager.fragments.last().requireView())!!
}

fun MainActivity.sharedViewModel(): OnboardingViewModel =
    ViewModelProvider(getNavController().getBackStackEntry(R.id.onboarding))[OnboardingViewModel::class.java]

/**
 * Throws NoSuchElementException when no ComposeView is shown.
 */
fun MainActivity.compose() = views().filterIsInstance<ComposeView>().last { it.isShown }

fun ComposeView.type(text: String) {
    // Writes through the first node that offers SetText, then settles so the recomposition runs
    // before the next step.
    semanticsNodes.first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
    settle()
}
