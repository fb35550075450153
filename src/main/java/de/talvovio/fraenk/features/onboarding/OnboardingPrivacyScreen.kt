/*
 * Renders the onboarding privacy consent screen as one scrolling column: a title, three consent
 * toggles (marketing tracking, analytic tracking, push notifications), two action buttons and the
 * policy text at the bottom. The screen keeps no consent state of its own. Each switch reads its
 * value from the view model during composition and writes changes back through its callback. The
 * view model's isLoading stream decides whether the bottom area shows a spinner or the policy
 * HTML. SwitchParagraph lays out one toggle block, so the three blocks share spacing and test tag
 * naming.
 */
package de.talvovio.fraenk.features.onboarding

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.components.FraenkButtonPrimary
import de.talvovio.fraenk.compose.components.FraenkButtonPrimary as FraenkButtonPrimaryOutlined
import de.talvovio.fraenk.compose.components.FraenkHtmlText
import de.talvovio.fraenk.compose.components.FraenkProgressIndicator
import de.talvovio.fraenk.compose.components.FraenkSwitchGroup
import de.talvovio.fraenk.compose.components.MarkedText
import de.talvovio.fraenk.compose.components.PaddedColumn
import de.talvovio.fraenk.compose.theme.BodyText
import de.talvovio.fraenk.compose.theme.headline as HeadlineText
import de.talvovio.fraenk.compose.theme.AppTheme
import ui.bottomContentPadding

@Composable
fun OnboardingPrivacyScreen(viewModel: OnboardingPrivacyViewModel) {
    // Starts as false, so the policy text is shown until isLoading first emits true.
    val requestPending = viewModel.isLoading.observeAsState(initial = false)

    // The vertical scroll lets the long policy text and buttons be reached on small screens, and
    // the bottom padding keeps the last item clear of the screen edge.
    PaddedColumn(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(bottom = bottomContentPadding()),
    ) {
        MarkedText(
            modifier = Modifier
                .padding(top = AppTheme.spacing.medium)
                .testTag("onboarding privacy headline"),
            text = stringResource(R.string.onboarding_privacy_title),
        )

        HeadlineText(
            modifier = Modifier
                .padding(top = AppTheme.spacing.large)
                .testTag("onboarding privacy subheadline"),
            text = stringResource(R.string.onboarding_privacy_subtitle),
        )

        // The switch is controlled: checked comes from the view model field and the lambda writes
        // the new value back. The toggle only moves if that field changes.
        SwitchParagraph(
            testTagPrefix = "onboarding privacy marketing",
            headline = stringResource(R.string.onboarding_privacy_marketing_tracking_subheadline),
            description = stringResource(R.string.onboarding_privacy_marketing_tracking_info),
            switchText = stringResource(R.string.onboarding_privacy_marketing_tracking_switch),
            checked = viewModel.marketingTrackingChecked.value,
            onCheckedChange = { viewModel.marketingTrackingChecked.value = it }
        )

        // Each divider sits between two toggle blocks, so three blocks need exactly two dividers.
        Divider(
            modifier = Modifier.padding(top = AppTheme.spacing.xxLarge),
            color = AppTheme.colors.primary
        )

        // This block follows the same read and write pattern as the marketing block, using
        // analyticTrackingChecked.
        SwitchParagraph(
            testTagPrefix = "onboarding privacy analytics",
            headline = stringResource(R.string.onboarding_privacy_analytic_tracking_subheadline),
            description = stringResource(R.string.onboarding_privacy_analytic_tracking_info),
            switchText = stringResource(R.string.onboarding_privacy_analytic_tracking_switch),
            checked = viewModel.analyticTrackingChecked.value,
            onCheckedChange = { viewModel.analyticTrackingChecked.value = it }
        )

        Divider(
            modifier = Modifier.padding(top = AppTheme.spacing.xxLarge),
            color = AppTheme.colors.primary
        )

        // This block follows the same pattern with pushNotificationsChecked. Its test tag prefix
        // "onboarding privacy push" must match what UI tests look up.
        SwitchParagraph(
            testTagPrefix = "onboarding privacy push",
            headline = stringResource(R.string.onboarding_privacy_push_notification_subheadline),
            description = stringResource(R.string.onboarding_privacy_push_notification_info),
            switchText = stringResource(R.string.onboarding_privacy_push_notification_switch),
            checked = viewModel.pushNotificationsChecked.value,
            onCheckedChange = { viewModel.pushNotificationsChecked.value = it }
        )

        // Persistence is left to saveAndClose, which reads the toggle values held in the view
        // model. Nothing is passed from this screen.
        FraenkButtonPrimary(
            modifier = Modifier
                .padding(top = AppTheme.spacing.xxLarge)
                .focusable(true)
                .testTag("onboarding privacy allow selected button"),
            textModifier = Modifier.testTag("onboarding privacy allow selected button text"),
            text = stringResource(R.string.onboarding_privacy_allow_selected_button),
            onClick = viewModel::saveAndClose
        )
        // rejectAll is invoked regardless of the toggle positions. The screen does not reset the
        // switches itself.
        FraenkButtonPrimaryOutlined(
            modifier = Modifier
                .padding(top = AppTheme.spacing.small)
                .focusable(true)
                .testTag("onboarding privacy reject all button"),
            textModifier = Modifier.testTag("onboarding privacy reject all button text"),
            text = stringResource(R.string.onboarding_privacy_reject_all_button),
            onClick = viewModel::rejectAll
        )

        // While a request is pending, the policy text is swapped for a centred progress indicator
        // instead of being shown alongside it.
        if (requestPending.value) {
            Box(modifier = Modifier.fillMaxSize()) {
                FraenkProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
        } else {
            // The initial value is viewModel.policyText.current(). Whatever it returns is shown
            // until the LiveData delivers its own value.
            FraenkHtmlText(
                modifier = Modifier
                    .padding(top = AppTheme.spacing.xxxLarge)
                    .testTag("onboarding long privacy text"),
                text = viewModel.policyText.observeAsState(viewModel.policyText.current()).value,
                style = AppTheme.typography.body.copy(color = AppTheme.colors.primary),
                linkClickedHandler = { viewModel.launchLink(it) }
            )
        }
    }
}

/**
 * The test tags of headline, description and toggle are built from [testTagPrefix].
 */
@Composable
fun SwitchParagraph(
    modifier: Modifier = Modifier,
    testTagPrefix: String,
    headline: String,
    description: String,
    switchText: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // Only the outer Column receives the caller's modifier; the inner elements use their own fixed
    // padding.
    Column(modifier = modifier) {
        HeadlineText(
            modifier = Modifier
                .padding(top = AppTheme.spacing.large)
                .testTag("$testTagPrefix headline"),
            text = headline
        )
        // The same large top gap is used above both the headline and the description. The switch
        // below gets the wider xLarge gap.
        BodyText(
            modifier = Modifier
                .padding(top = AppTheme.spacing.large)
                .testTag("$testTagPrefix description"),
            text = description
        )
        // The switch label is passed as the group's trailing content slot, while checked and
        // onCheckedChange are forwarded untouched from the caller.
        FraenkSwitchGroup(
            modifier = Modifier
                .padding(top = AppTheme.spacing.xLarge)
                .testTag("$testTagPrefix toggle"),
            checked = checked,
            onCheckedChange = onCheckedChange
        ) { BodyText(text = switchText) }
    }
}
