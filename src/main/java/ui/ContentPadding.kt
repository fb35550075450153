package ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Space below a screen's content, so the last element stays clear of the chat button. */
@Composable
fun bottomContentPadding(): Dp = 88.dp
