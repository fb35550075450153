package de.talvovio.fraenk.compose

import androidx.activity.ComponentActivity
import android.app.Application
import android.os.Looper
import androidx.compose.foundation.clickable
import androidx.compose.material.Text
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ComposeViewTest {
    @Test
    fun showsStringResourceAndPassesClicks() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var clicks = 0
        val view = ComposeView(activity).apply {
            setContent { Text(stringResource(R.string.app_name), Modifier.clickable { clicks++ }) }
        }
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()

        view.tap(view.findByText("fraenk")!!)
        assertEquals(1, clicks)
    }
}
