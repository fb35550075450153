/*
 * Shows one bullet row: an icon followed by description text, vertically centered against each
 * other.
 */
package de.talvovio.fraenk.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import de.talvovio.fraenk.compose.theme.descriptionText
import de.talvovio.fraenk.compose.theme.AppTheme

@Composable
fun FraenkBulletItem(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    description: String,
    number: Int
) = Row(
    modifier = modifier,
    verticalAlignment = Alignment.CenterVertically
) {
    // With a null contentDescription, accessibility services treat the icon as decorative.
    Image(
        painter = painterResource(icon),
        contentDescription = null,
        modifier = Modifier.padding(end = AppTheme.current.iconTextSpacing)
    )

    // The number only builds the test tag and is never shown on screen; for example, 3 gives
    // "bullet item description 3".
    descriptionText(
        description,
        modifier = Modifier.testTag("bullet item description %s".format(number))
    )
}
