/*
 * Lays out the camera permission onboarding page: an icon, a title, a subtitle and body text,
 * followed by an open-settings button and a cancel button. Both buttons get function objects built
 * from the current Context and hosting View. The open-settings one also carries the caller's
 * setSettingsOpened callback, so the host learns that settings were launched. Every element has a
 * test tag for UI tests to find it by.
 */
package de.talvovio.fraenk.features.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.components.FraenkButtonPrimary
import de.talvovio.fraenk.compose.components.FraenkButtonSecondary
import de.talvovio.fraenk.compose.components.MarkedText
import de.talvovio.fraenk.compose.components.PaddedColumn
import de.talvovio.fraenk.compose.theme.ParagraphText
import de.talvovio.fraenk.compose.theme.SmallParagraphText
import de.talvovio.fraenk.compose.theme.AppTheme

@Composable
internal fun OnboardingCameraPermissionScreen(
    setSettingsOpened: () -> Unit
) {

    val context = LocalContext.current
    // The hosting ComposeView; findNavController on it walks up the view tree to the
    // NavController, which NavigateBackAction relies on.
    val view = LocalView.current

    // Vertical scrolling keeps the buttons reachable when the content is taller than the screen.
    PaddedColumn(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Bottom
    ) {
        Spacer(modifier = Modifier.weight(1f))
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // contentDescription is null, so accessibility services treat the icon as decorative.
            Image(
                modifier = Modifier
                    .padding(
                        bottom = AppTheme.spacings.mSpacing
                    )
                    .testTag("ask for camera permission scan icon"),
                painter = painterResource(id = R.drawable.ic_scan_marked),
                contentDescription = null
            )

            MarkedText(
                modifier = Modifier
                    .padding(bottom = AppTheme.spacings.sSpacing)
                    .testTag("ask for camera permission title"),
                text = stringResource(id = R.string.onboarding_camera_permission_title)
            )

            ParagraphText(
                modifier = Modifier
                    .padding(bottom = AppTheme.spacings.fSpacing)
                    .testTag("ask for camera permission sub title"),
                text = stringResource(id = R.string.onboarding_camera_permission_sub_title),
                textAlign = TextAlign.Center
            )

            SmallParagraphText(
                modifier = Modifier
                    .testTag("ask for camera permission body"),
                text = stringResource(id = R.string.onboarding_camera_permission_text),
                textAlign = TextAlign.Center
            )
        }
        Spacer(modifier = Modifier.weight(1f))
        // The action buttons sit in their own column after the text block, centred horizontally.
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            FraenkButtonPrimary(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = AppTheme.spacings.fSpacing,
                        bottom = AppTheme.spacings.fSpacing
                    )
                    .testTag("ask for camera permission open settings button"),
                textModifier = Modifier
                    .testTag("ask for camera permission open settings button text"),
                text = stringResource(id = R.string.onboarding_camera_permission_primary_button_text),
                onClick = OpenAppSettingsAction(
                    onOpenSettings = setSettingsOpened,
                    context = context,
                    view = view
                )
            )

            FraenkButtonSecondary(
                modifier = Modifier.testTag("ask for camera permission cancel button"),
                text = stringResource(id = R.string.onboarding_camera_permission_secondary_button_text),
                onClick = NavigateBackAction(view)
            )

        }
    }
}
