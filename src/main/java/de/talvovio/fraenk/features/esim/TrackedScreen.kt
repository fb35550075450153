/*
 * Gives each tracked eSim screen a fixed tracking name, and the companion folds many view model
 * screen states onto these six entries.
 */
package de.talvovio.fraenk.features.esim

enum class TrackedScreen(val trackingName: String) {
    START_LEGI("start_esim_legitimation"),
    RETRY_LEGI("esim_legitimation_retry"),
    LEGI_IN_REVIEW("esim_legitimation_check"),
    LEGI_FAILED("esim_legitimation_contract_fail"),
    ACTIVATION_NOT_POSSIBLE("esim_activation_not_possible"),
    ACTIVATE_ESIM("esim_activation");

    // The view model's screens, on the screens tracked above
    companion object {
        /**
         * Aliases are the same enum instances, so ActivateEsimPending, ActivateEsimActivated and
         * the other ACTIVATE_ESIM aliases all report "esim_activation" and compare equal.
         */
        val ActivateEsimLegiRequired = START_LEGI
        val ActivateEsimLegiError = RETRY_LEGI
        val ActivateEsimLegiFailed = LEGI_FAILED
        val ActivateEsimLegiInProgress = LEGI_IN_REVIEW
        val ActivateEsimLegiSucceed = ACTIVATE_ESIM
        val ActivationErrorEsim = ACTIVATION_NOT_POSSIBLE
        val ActivateEsimReadyForActivation = ACTIVATE_ESIM
        val ActivateEsimReadyForActivationNeedSim = ACTIVATION_NOT_POSSIBLE
        val ActivateEsimPending = ACTIVATE_ESIM
        val ActivateEsimNeedSim = ACTIVATION_NOT_POSSIBLE
        val ActivateEsimActivating = ACTIVATE_ESIM
        val ActivateEsimActivated = ACTIVATE_ESIM
        val ActivateEsim = ACTIVATE_ESIM
        val ActivateEsimWaitingForCustomerSim = ACTIVATE_ESIM
    }
}
