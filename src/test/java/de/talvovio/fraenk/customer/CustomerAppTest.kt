/*
 * Base for tests of the customer screens on the main activity, plus the view helpers they share.
 * openMyData sets evriLio, starts the app and logs in through the injected auth service. It then
 * stores the customer id and tokens, waits for the auth state and navigates to the customer data
 * screen. The other helpers read the current fragment and its data binding, walk the view tree,
 * and tap or type followed by an idle. activity is assigned only in openMyData, so those helpers
 * must be called after it.
 */
package de.talvovio.fraenk.customer

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import app.network.AuthService
import datastore.SystemDataStore
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.MainActivity
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.auth.AuthModel
import de.talvovio.fraenk.features.login.mars.TokenResponse
import de.talvovio.injection.Injector
import de.talvovio.injection.Keys
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import userdata.UserDataStore

/** The app started and a customer (anna unless given) logged in against the backend stand-in, on the "my data" screen. */
abstract class CustomerAppTest : AppTest() {

    lateinit var activity: MainActivity

    /**
     * Asks the injector for T under the key derived from T's class.
     */
    private inline fun <reified T> dependency(): T = Injector.get().createDependency(T::class.java, Keys.get(T::class.java))

    fun login(user: String, password: String): TokenResponse = runBlocking { dependency<AuthService>().login(user, password) }

    fun openMyData(user: String = "anna.aktiv", password: String = "Sommer2024") {
        SystemDataStore(RuntimeEnvironment.getApplication()).evriLio.value = true
        activity = startApp()
        val token = login(user, password)
        dependency<UserDataStore>().customerIdStore.set(token.customerId)
        dependency<AuthModel>().run {
            saveAuthTokens(token.accessToken, token.refreshToken)
            // Navigation starts only after authState reads true, once the tokens have been saved.
            waitUntil { authState.value }
        }
        activity.navController().navigate(R.id.customerDataFragment)
        // The screen counts as loaded once its shown text contains the user name.
        waitUntil { destination() == R.id.customerDataFragment && user in shownText() }
    }

    /**
     * Takes the activity's primary navigation fragment, then that fragment's own primary child. If
     * either is missing, the !! throws.
     */
    fun fragment(): Fragment = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!

    @Suppress("UNCHECKED_CAST")
    fun <B : ViewDataBinding> binding(): B = fragment().requireView().getTag(R.id.dataBinding) as B

    /**
     * Joins the text of every shown TextView under the window, one per line, so substring checks
     * cover the whole screen.
     */
    fun shownText(): String = activity.window.decorView.all().filterIsInstance<TextView>().filter { it.isShown }.joinToString("\n") { it.text }

    /**
     * Lazy, depth-first, parent before children. A view that is not a ViewGroup yields only
     * itself.
     */
    fun View.all(): Sequence<View> = sequenceOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).all() } } ?: emptySequence())

    fun tap(view: View) { view.performClick(); idle() }

    fun EditText.type(text: String) { setText(text); idle() }

    fun compose(): ComposeView = fragment().requireView() as ComposeView

    /**
     * Waits until the text appears on the Compose screen, then taps the node that was found.
     */
    fun tapText(text: String) = compose().run { tap(waitFor { findByText(text) }) }

    /** Types [text] into the [index]th input of the Compose screen. */
    fun typeInto(text: String, index: Int = 0) = compose().run {
        // index counts only nodes that offer SetText, in semantics order. An index past them
        // throws.
        semanticsNodes.filter { SemanticsActions.SetText in it.config }[index].config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        settle()
    }

    /**
     * Keeps the first non-null result of find inside the wait, so the returned value is the one
     * that ended the wait.
     */
    fun <T : Any> waitFor(find: () -> T?): T { var found: T? = null; waitUntil { find()?.also { found = it } != null }; return found!! }

    fun destination() = activity.navController().currentDestination?.id
}
