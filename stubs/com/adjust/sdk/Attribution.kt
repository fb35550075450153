// Stand-in for the Adjust SDK's attribution types (4.x): LogLevel, AdjustAttribution and
// OnAttributionChangedListener.
package com.adjust.sdk

enum class LogLevel { WARN }

class AdjustAttribution(val trackerName: String? = null, val network: String? = null, val campaign: String? = null) {
    override fun toString() = "tracker=$trackerName network=$network campaign=$campaign"
}

fun interface OnAttributionChangedListener {
    fun onAttributionChanged(attribution: AdjustAttribution?)
}
