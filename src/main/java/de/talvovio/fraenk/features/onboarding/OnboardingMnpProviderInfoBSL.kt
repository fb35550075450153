/*
 * Shows a full-screen modal bottom sheet that opens expanded and holds a marked title, a
 * description and a primary button, each tagged for UI tests. One sheet state is shared by the
 * back handler, the button and the expansion callback. Back presses and the button both hide the
 * sheet through a coroutine in the composition's scope, and the caller is told whether the sheet
 * is fully expanded.
 */
package de.talvovio.fraenk.features.onboarding

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.tween
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.components.MarkedText
import de.talvovio.fraenk.compose.components.MarkedTextStyle
import de.talvovio.fraenk.compose.components.PaddedColumn
import de.talvovio.fraenk.compose.components.FraenkButtonPrimary as primaryButton
import de.talvovio.fraenk.compose.theme.CopyText as styledText
import kotlinx.coroutines.launch
import de.talvovio.fraenk.compose.theme.AppTheme

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun OnboardingMnpProviderInfoBSL(
    onExpandedChange: (Boolean) -> Unit = {},
) {
    // Vetoing HalfExpanded means a drag can only settle at Expanded or Hidden; the 500 ms tween
    // sets the pace of the show and hide animations.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Expanded,
        animationSpec = tween(durationMillis = 500),
        confirmValueChange = { it != ModalBottomSheetValue.HalfExpanded }
    )
    val scope = rememberCoroutineScope()

    // Enabled only while the sheet is not Hidden, so once it is hidden, back presses fall through
    // to handlers beneath this one.
    BackHandler(sheetState.currentValue != ModalBottomSheetValue.Hidden) {
        scope.launch { sheetState.hide() }
    }

    // This runs during composition rather than in an effect, so it fires on every recomposition,
    // possibly repeating the same value, and reports false while the sheet moves or is hidden.
    onExpandedChange(sheetState.currentValue == ModalBottomSheetValue.Expanded)
    // The content lambda is empty, so only the 32 % scrim shows behind the sheet.
    ModalBottomSheetLayout(
        modifier = Modifier.fillMaxSize(),
        sheetContent = {
            PaddedColumn(
                modifier = Modifier.testTag("mnp provider info bsl")
            ) {
                MarkedText(
                    text = stringResource(id = R.string.onboarding_use_selected_mnp_provider_info_title),
                    style = MarkedTextStyle.PEN_MARK,
                    modifier = Modifier
                        .padding(top = AppTheme.dimensions.titleSpacing)
                        .testTag("mnp provider info bsl title")
                )

                styledText(
                    text = stringResource(id = R.string.onboarding_use_selected_mnp_provider_info_description),
                    modifier = Modifier
                        .padding(top = AppTheme.dimensions.textSpacing)
                        .testTag("mnp provider info bsl description")
                )

                // Hides the sheet on the same path as the back handler.
                primaryButton(
                    text = stringResource(id = R.string.onboarding_use_selected_mnp_provider_info_button),
                    modifier = Modifier
                        .padding(top = AppTheme.dimensions.buttonSpacing)
                        .focusable(enabled = true)
                        .testTag("mnp provider info bsl button"),
                    textModifier = Modifier.testTag("mnp provider info bsl button label"),
                ) { scope.launch { sheetState.hide() } }
            }
        },
        sheetState = sheetState,
        scrimColor = AppTheme.colors.scrim.copy(alpha = .32f)
    ) {}
}
