/*
 * Renders a scrollable consent screen with a looping Lottie animation, a headline and HTML body
 * text above a pair of accept and decline buttons. The screen holds no state of its own: the body
 * text comes from viewModel.htmlText, and every user action goes back to the view model. Link taps
 * in the body call handleAction, and the two buttons call acceptAll or declineAll. Each element
 * carries a fixed test tag so UI tests can find it by that string.
 */
package de.talvovio.fraenk.features.tracking

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.components.FraenkButtonHollow
import de.talvovio.fraenk.compose.components.FraenkButtonPrimary
import de.talvovio.fraenk.compose.components.FraenkHtmlText
import de.talvovio.fraenk.compose.components.MarkedText
import de.talvovio.fraenk.compose.components.PaddedColumn
import f6.e_2
import xe.AppTheme

@Composable
fun TrackingOptInScreen(viewModel: TrackingOptInViewModel) {
    // Delegating with by makes composition a nullable value that stays null until the animation
    // has loaded, and the screen recomposes once it arrives.
    val composition by rememberLottieComposition(e_2.e_3())
    PaddedColumn(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.Bottom
    ) {

        Spacer(Modifier.weight(1f))

        Column(modifier = Modifier.fillMaxWidth()) {
            // The animation is given a fixed 212 dp height and is centered in the column. It keeps
            // looping for as long as the screen is shown, because isPlaying is always true.
            LottieAnimation(
                composition = composition,
                modifier = Modifier
                    .height(212.dp)
                    .padding(bottom = AppTheme.spacing.large)
                    .align(Alignment.CenterHorizontally)
                    .testTag("tracking opt in icon"),
                iterations = LottieConstants.IterateForever, isPlaying = true
            )

            MarkedText(
                text = stringResource(R.string.tracking_opt_in_headline),
                modifier = Modifier
                    .padding(bottom = AppTheme.spacing.medium)
                    .testTag("tracking opt in headline")
            )

            // Link clicks are not opened here: the clicked link is passed unchanged to
            // viewModel.handleAction, which decides what happens.
            FraenkHtmlText(
                modifier = Modifier.testTag("tracking opt in text"),
                text = viewModel.htmlText,
                color = AppTheme.colors.text,
                onLinkClicked = {
                    viewModel.handleAction(it)
                },
            )
        }

        Spacer(Modifier.weight(1f))

        // The filled button accepts tracking through viewModel.acceptAll(). It gets extra top
        // padding so it stays apart from the text above it.
        FraenkButtonPrimary(
            modifier = Modifier
                .padding(top = AppTheme.spacing.medium, bottom = AppTheme.spacing.small)
                .testTag("tracking opt in button allow"),
            textModifier = Modifier.testTag("tracking opt in button allow text"),
            text = stringResource(R.string.tracking_opt_in_button_confirm),
            onClick = { viewModel.acceptAll() })
        // The hollow button declines tracking through viewModel.declineAll(). It sits directly
        // below the accept button and has no padding of its own.
        FraenkButtonHollow(
            modifier = Modifier.testTag("tracking opt in button deny"),
            textModifier = Modifier.testTag("tracking opt in button deny text"),
            text = stringResource(R.string.tracking_opt_in_button_deny),
            onClick = { viewModel.declineAll() })
    }
}
