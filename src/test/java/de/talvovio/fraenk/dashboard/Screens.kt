/*
 * Top-level helpers for dashboard tests on the main activity. They log a user in without going
 * through the login screen, read the current navigation destination, and collect the views of one
 * class from the window's tree in depth-first order.
 */
package de.talvovio.fraenk.dashboard

import android.view.View
import android.view.ViewGroup
import app.network.AuthService
import datastore.SystemDataStore
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.MainActivity
import de.talvovio.fraenk.features.auth.AuthModel
import de.talvovio.injection.Injector
import de.talvovio.injection.Keys
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import userdata.UserDataStore

/** Starts the app (tracking consent given) and logs [user] in against the backend stand-in. */
fun AppTest.startLoggedIn(user: String, password: String): MainActivity {
    // Set before startApp, so the app starts with the flag already on.
    SystemDataStore(RuntimeEnvironment.getApplication()).evriLio.value = true
    val activity = startApp()
    val tokens = runBlocking { Injector.get().createDependency<AuthService>(AuthService::class.java, Keys.get(AuthService::class.java)).login(user, password) }
    // The customer id and tokens are stored after the app has started, and no screen is opened
    // here; callers navigate themselves.
    UserDataStore(activity).customerIdStore.set(tokens.customerId)
    Injector.get().createDependency<AuthModel>(AuthModel::class.java, Keys.get(AuthModel::class.java)).saveAuthTokens(tokens.accessToken, tokens.refreshToken)
    return activity
}

/**
 * Null when the controller has no current destination.
 */
fun MainActivity.destination() = getNavController().currentDestination?.id

/** The views of the shown screen of class [type]. */
fun <T : View> MainActivity.views(type: Class<T>): List<T> = window.decorView.all().filterIsInstance(type).toList()

/**
 * Lazy, depth-first, parent before children. A view that is not a ViewGroup yields only itself.
 */
private fun View.all(): Sequence<View> = sequenceOf(this) +
    ((this as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { group.getChildAt(it).all() } } ?: emptySequence())
