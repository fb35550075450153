/*
 * Holds a shared composable lambda that renders the MNP info section: a title, then a description
 * with small top spacing, each tagged for UI tests. Keeping it in an object field lets callers
 * reuse one lambda instance instead of creating a new one on each use.
 */
package de.talvovio.fraenk.features.onboarding

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.theme.DescriptionText
import de.talvovio.fraenk.compose.theme.TitleText
import theme.FraenkTheme

internal object ComposableSingletonsOnboardingSelectMnpFragmentKt {
  @JvmField
  val lambda_1: @Composable () -> Unit = {
      val selectMnpInfoSectionTitle = stringResource(R.string.onboarding_select_mnp_info_section_title)
      TitleText(
          text = selectMnpInfoSectionTitle,
          modifier = Modifier.testTag("select mnp info title"))
      val selectMnpInfoSectionText = stringResource(R.string.onboarding_select_mnp_info_section_text)
      DescriptionText(
          text = selectMnpInfoSectionText,
          modifier = Modifier
              .padding(top = FraenkTheme.spacing.small)
              .testTag("select mnp info description"))
  }
}
