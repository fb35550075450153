/*
 * Drives the code input group through its semantics actions rather than key events. The group is
 * composed once per test instance, with a state whose callback appends each finished code to a
 * list. Typing finds the one node that offers SetText, invokes that action and lets the view
 * settle. Cells are then read back by their on-screen position.
 */
package de.talvovio.fraenk.compose

import android.app.Application
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import de.talvovio.fraenk.compose.components.FraenkCodeInputGroup
import de.talvovio.fraenk.compose.components.FraenkCodeInputGroupState
import de.talvovio.fraenk.compose.theme.AppTheme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FraenkCodeInputGroupTest {
    private val codes = mutableListOf<String>()
    /**
     * JUnit builds a new instance for each test method, so codes, state and view start fresh every
     * time.
     */
    private val state = FraenkCodeInputGroupState { codes += it }
    private val view = showInActivity { AppTheme { FraenkCodeInputGroup(state = state, onDone = {}) } }

    private fun type(text: String) {
        view.semanticsNodes.first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        view.settle()
    }

    /**
     * Sorting by the left edge gives the visual order, whatever the order of the semantics tree.
     * Each node's text list is joined into one string.
     */
    private fun ComposeView.cells() = semanticsNodes.filter { SemanticsProperties.Text in it.config }
        .sortedBy { it.boundsInRoot.left }.map { it.config.getOrNull(SemanticsProperties.Text)!!.joinToString { s -> s.text } }

    @Test
    fun takesSixDigitsIntoSixCellsWithADashAfterTheThird() {
        // The letter and the space are dropped and digits past the sixth are ignored, so "12a3
        // 45678" produces the single code 123456.
        type("12a3 45678")

        assertEquals(listOf("123456"), codes)
        assertEquals(listOf("1", "2", "3", "-", "4", "5", "6"), view.cells())
    }

    @Test
    fun takesNoInputWhileDisabled() {
        // Flips the state's observable flag. The assertion expects the input to lose its SetText
        // action entirely, not just to ignore it.
        state.isEnabled.value = false

        assertEquals(emptyList<Any>(), view.semanticsNodes.filter { SemanticsActions.SetText in it.config })
    }
}
