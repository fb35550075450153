// Stand-in for the Airship SDK's UAirship (com.urbanairship.android:urbanairship-core): takeOff
// and the channel the app tags; nothing is sent.
package com.urbanairship

import android.app.Application
import com.urbanairship.channel.AirshipChannel

class UAirship private constructor(val application: Application) {
    val channel = AirshipChannel()

    companion object {
        private var airship: UAirship? = null

        @JvmStatic
        fun takeOff(application: Application) {
            if (airship == null) airship = UAirship(application)
        }

        @JvmStatic
        fun shared(): UAirship = checkNotNull(airship) { "takeOff must be called first" }
    }
}
