// Stand-in for the Adjust SDK's AdjustEvent (4.x): holds the token, parameters and revenue.
package com.adjust.sdk

class AdjustEvent(val eventToken: String) {
    val partnerParameters = mutableMapOf<String, String?>()
    val callbackParameters = mutableMapOf<String, String?>()
    var revenue: Pair<Double, String>? = null

    fun addPartnerParameter(key: String, value: String?) {
        partnerParameters[key] = value
    }

    fun addCallbackParameter(key: String, value: String?) {
        callbackParameters[key] = value
    }

    fun setRevenue(revenue: Double, currency: String) {
        this.revenue = revenue to currency
    }
}
