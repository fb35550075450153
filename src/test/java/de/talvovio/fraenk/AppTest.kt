package de.talvovio.fraenk

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.NavController
import de.talvovio.fraenk.backend.BackendStandIn
import de.talvovio.injection.Injector
import org.junit.After
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/**
 * Base of the tests that run the app: the backend stand-in on loopback, the app's start through
 * its launcher activity, and waiting for the main thread and the backend calls.
 */
abstract class AppTest {

    companion object {
        lateinit var backend: BackendStandIn

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendStandIn.start()
            System.setProperty("fraenk.baseUrl", backend.url)
        }
    }

    /**
     * These are the activities this test started, ended in clearInjector.
     */
    private val started = mutableListOf<ActivityController<MainActivity>>()

    /**
     * The injector's scopes are static: every test starts the app anew; its activities end, so none of their work
     * runs into the next test, and FileProvider forgets the roots it cached (each test has other app folders).
     */
    @After
    fun clearInjector() {
        // runCatching means a failure ending one activity skips neither the others nor the
        // clearing. Activities end before the injector is cleared.
        started.forEach { runCatching { it.pause().stop().destroy() } }
        Injector.clearAll()
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Robolectric creates none of the manifest's providers, so androidx.startup does not attach the process
     * lifecycle: it is put in the foreground here, as that provider and the app's first activity would.
     */
    fun startApp(): MainActivity {
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = Lifecycle.State.STARTED
        // The controller is recorded before setup, so it is ended even if setup throws.
        return Robolectric.buildActivity(MainActivity::class.java).also { started += it }.setup().get().also { idle() }
    }

    fun MainActivity.navController(): NavController = getNavController()

    /** Runs the main looper until [condition] holds, giving background calls time. */
    fun waitUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
        // With the default of 10_000 ms and 20 ms sleeps this polls at most about 500 times. Idle
        // time comes on top.
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            idle()
            if (condition()) return
            // The condition is checked before the timeout, so one that holds on the last pass
            // still passes.
            check(System.currentTimeMillis() < end) { "condition not reached in $timeoutMillis ms" }
            Thread.sleep(20)
        }
    }

    /**
     * This runs the main looper's queued tasks. Background threads are not waited for, which is
     * why waitUntil polls.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The shown views (visible, with visible parents) whose text is [text]. */
    fun MainActivity.textViews(text: String): List<TextView> =
        window.decorView.allViews().filterIsInstance<TextView>().filter { it.text.toString() == text && it.isShown }.toList()

    /** The texts of all shown views, in layout order. */
    fun MainActivity.shownTexts(): List<String> =
        window.decorView.allViews().filterIsInstance<TextView>().filter { it.isShown && it.text.isNotBlank() }.map { it.text.toString() }.toList()

    /**
     * Depth-first, parent before children, so the order follows the layout.
     */
    private fun View.allViews(): Sequence<View> = sequenceOf(this) +
        ((this as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { group.getChildAt(it).allViews() } } ?: emptySequence())
}
