package system

/** Tags of the app's Airship channel. */
enum class AirshipTag(val value: String) {
    ADDED_ACCOUNT("added_account"),
}
