/*
 * Renders caller-supplied row content followed by a small footnote icon, with both aligned to the
 * top of the row. Only the icon reacts to taps and forwards them to onClick. The text parameter is
 * never displayed; it only becomes the icon's test tag.
 */
package de.talvovio.fraenk.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.theme.AppTheme

@Composable
fun Footnote(
    modifier: Modifier = Modifier,
    text: String = "",
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) = Row(
    modifier = modifier,
    verticalAlignment = Alignment.Top
) {
    // Caller content comes first and runs in RowScope, so it can use row modifiers such as weight
    // before the icon.
    content()

    // A theme-defined gap keeps the content and the icon apart.
    Spacer(
        modifier = Modifier.width(AppTheme.current.contentIconSpacing)
    )

    // The footnote icon carries the given text as its test tag
    Image(
        painter = painterResource(R.drawable.ic_footnote),
        contentDescription = stringResource(R.string.footnote_icon_description),
        modifier = Modifier
            .size(16.dp)
            .align(Alignment.Top)
            .testTag(text)
            .clickable(onClick = onClick)
    )
}
