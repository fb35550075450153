/*
 * Renders Compose content inside a Robolectric activity and tests it there. The top-level helper
 * builds and sets up a ComponentActivity, installs a ComposeView as its content view, and drains
 * the main looper so the content has been composed before the view is returned. The test then
 * shows a string resource through Compose, taps the shown text, and counts the clicks that reach
 * the clickable modifier.
 */
package de.talvovio.fraenk.compose

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import de.talvovio.fraenk.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Shows [content] in a ComposeView that is an activity's content view. */
fun showInActivity(content: @Composable () -> Unit): ComposeView {
    val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    val view = ComposeView(activity).apply { setContent(content) }
    activity.setContentView(view)
    // Runs the tasks queued on the main looper, so composition and layout are done before callers
    // search the returned view.
    shadowOf(Looper.getMainLooper()).idle()
    return view
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ComposeViewTest {
    @Test
    fun showsStringResourceAndPassesClicks() {
        var clicks = 0
        val view = showInActivity { Text(stringResource(R.string.app_name), Modifier.clickable { clicks++ }) }

        // The searched text must equal the app_name resource; if the lookup yields null, the !!
        // fails the test before any tap.
        view.tap(view.findByText("fraenk")!!)
        assertEquals(1, clicks)
    }
}
