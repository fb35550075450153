/*
 * Update urgency chosen by AppUpdateHelper from priority and staleness.
 */
package de.talvovio.fraenk.features.update

enum class UpdateType {
    NONE, FLEXIBLE, IMMEDIATE
}
