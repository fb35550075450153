/*
 * Draws the tariff section heading on the contract details screen as a divider followed by a
 * localized title.
 */
package de.talvovio.fraenk.features.contractdetails

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.components.FraenkDivider
import de.talvovio.fraenk.compose.theme.TitleText

/**
 * Typed as an extension on AnimatedVisibilityScope so it can be passed where animated content is
 * expected, although the body uses nothing from that scope.
 */
val contractDetailsTariffTitle: @Composable AnimatedVisibilityScope.() -> Unit = {
    Column {
        FraenkDivider()
        TitleText(
            text = stringResource(id = R.string.contract_details_tariff),
            modifier = Modifier.testTag("contract details tariff title")
        )
    }
}
