/*
 * Holds shared composable lambdas as object properties, so each is created only once: an empty
 * bottom sheet body and an external link icon.
 */
package de.talvovio.fraenk.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import de.talvovio.fraenk.R

object ComposableSingletonsKt {

    object FraenkBottomSheetContentKt {

        // Bottom sheet content without any entries
        val emptyContent: @Composable ColumnScope.() -> Unit = {}
    }

    /**
     * The icon's String parameter is ignored. The image fills whatever size its container gives it
     * and has no content description, so accessibility services skip it.
     */
    object FraenkHtmlTextKt {

        // Icon shown next to external links
        val externalLinkIcon: @Composable (String) -> Unit = {
            Image(
                painter = painterResource(R.drawable.external_link),
                contentDescription = null,
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}
