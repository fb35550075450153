/*
 * Lays out a bottom sheet body as a vertical stack: a title headline, body text, one primary
 * button, and then optional caller content below. Each element gets a fixed test tag beginning
 * with "bsl", and the column itself is tagged "bsl", so UI tests can find every piece.
 */
package de.talvovio.fraenk.compose.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import de.talvovio.fraenk.compose.theme.bodyText
import de.talvovio.fraenk.compose.theme.headline
import de.talvovio.fraenk.compose.theme.AppTheme

@Composable
fun FraenkBottomSheetContent(
    title: String,
    text: String,
    buttonLabel: String,
    onButtonClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit = {}
) = Column(
    modifier = Modifier
        .padding(
            start = AppTheme.current.sheetPadding,
            top = AppTheme.current.sheetPadding,
            end = AppTheme.current.sheetPadding,
            bottom = AppTheme.current.sheetBottomPadding
        )
        .testTag("bsl"),
    horizontalAlignment = Alignment.Start
) {
    headline(title, Modifier.testTag("bsl title"), true)

    // Theme padding above and below separates the description from the title and from the button.
    bodyText(
        modifier = Modifier
            .padding(
                top = AppTheme.current.textTopSpacing,
                bottom = AppTheme.current.textBottomSpacing
            )
            .testTag("bsl description"),
        text = text
    )
    // Button clicks go straight to onButtonClick; this component adds no other click handling.
    FraenkButtonPrimary(
        modifier = Modifier.testTag("bsl primary button"),
        textModifier = Modifier.testTag("bsl primary button label"),
        text = buttonLabel,
        onClick = onButtonClick
    )

    // Extra content defaults to empty, so callers that leave it out get only the title, text and
    // button. Anything supplied appears under the button and follows the column's start alignment.
    content()
}
