package de.talvovio.fraenk.features.esim

enum class TrackedScreen(val trackingName: String) {
    START_LEGI("start_esim_legitimation"),
    RETRY_LEGI("esim_legitimation_retry"),
    LEGI_IN_REVIEW("esim_legitimation_check"),
    LEGI_FAILED("esim_legitimation_contract_fail"),
    ACTIVATION_NOT_POSSIBLE("esim_activation_not_possible"),
    ACTIVATE_ESIM("esim_activation")
}
