/*
 * Checks that the wrapping text component breaks an overlong word at a syllable boundary with a
 * hyphen and leaves text that fits as it is. Each test composes the text in a 150 dp wide box at
 * 16 sp. It reads the single text value from the first semantics node that has one. A field counts
 * the component's finished callbacks.
 */
package de.talvovio.fraenk.compose

import android.app.Application
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.talvovio.fraenk.compose.components.WrappingText
import de.talvovio.fraenk.compose.theme.AppTheme
import hyphenation.Hyphenator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WrappingTextTest {
    /**
     * Incremented by onFinished; each test expects exactly one call for its shown text.
     */
    private var finished = 0

    private fun shown(text: String) = showInActivity {
        AppTheme { Box(Modifier.width(150.dp)) { WrappingText(text, style = TextStyle(fontSize = 16.sp), onFinished = { finished++ }) } }
    }.semanticsNodes.firstNotNullOf { it.config.getOrNull(SemanticsProperties.Text)?.single()?.text }

    @Test
    fun breaksAWordTooLongForTheLineBetweenSyllablesWithAHyphen() {
        val word = "Vertragslaufzeitverlängerung"
        val shown = shown("Die $word endet")

        // Strips the surrounding words, then splits at every hyphen followed by a line break,
        // leaving the pieces of the word.
        val parts = shown.removePrefix("Die ").removeSuffix(" endet").split("-\n")
        // Cumulative syllable prefixes: syllables a, b, c give a, ab, abc, which are the places
        // where a break may fall.
        val syllableEnds = Hyphenator.getInstance(RuntimeEnvironment.getApplication()).hyphenate(word).runningReduce { a, b -> a + b }
        assertEquals(word, parts.joinToString(""))
        // At least one break is required, and every joined prefix except the full word must end on
        // a syllable boundary. The shown text serves as the failure message.
        assertTrue(shown, parts.size > 1 && parts.runningReduce { a, b -> a + b }.dropLast(1).all { it in syllableEnds })
        assertEquals(1, finished)
    }

    @Test
    fun leavesTextThatFitsAsItIs() {
        assertEquals("Kurzer Text", shown("Kurzer Text"))
        assertEquals(1, finished)
    }
}
