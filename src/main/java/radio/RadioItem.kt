package radio

import androidx.compose.runtime.Composable

/** An item of a radio group: its label (a string resource) and what it shows at its position [index]. */
interface RadioItem {
    val label: Int

    @Composable
    fun Content(index: Int)
}
