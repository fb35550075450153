package app.network

import java.time.ZoneId

/** The backend's time zone. */
object TimeZones {
    val berlin: ZoneId = ZoneId.of("Europe/Berlin")
    @JvmField val ZONE: ZoneId = berlin
}
