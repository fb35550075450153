/*
 * Error states for consumption data; the dashboard subtitle is disabled only for DEVICE_IS_OFFLINE
 * and GENERIC_ERROR.
 */
package de.talvovio.fraenk.features.dataconsumption

enum class DataConsumptionError {
    NONE, NO_CONTRACT_SELECTED, LOGGED_OUT, DEVICE_IS_OFFLINE, GENERIC_ERROR;
}
