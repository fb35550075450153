/*
 * Holds one shared composable lambda that emits no content when invoked.
 */
package de.talvovio.fraenk.features.onboarding

import androidx.compose.runtime.Composable

internal object ComposableSingletonsOnboardingMnpProviderInfoBSLKt {
  @JvmField
  val lambda_1: @Composable () -> Unit = {}
}
