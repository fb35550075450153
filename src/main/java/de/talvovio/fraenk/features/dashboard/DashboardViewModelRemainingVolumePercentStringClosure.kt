/*
 * Formats the remaining volume percent for display, giving "-" when it is disabled or the percent
 * is null.
 */
package de.talvovio.fraenk.features.dashboard

object DashboardViewModelRemainingVolumePercentStringClosure : (Boolean, Int?) -> String {
    override fun invoke(enabled: Boolean, percentRemaining: Int?) = (if (enabled) {
        percentRemaining?.toString()
    } else null) ?: "-"
}
