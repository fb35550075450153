/*
 * Role of a SIM card, read and written through a custom serializer; the PIN/PUK lookup selects
 * MAIN_CARD.
 */
package de.talvovio.fraenk.features.pinpuk.mars

import kotlinx.serialization.Serializable
import yf.SimRoleSerializer

@Serializable(SimRoleSerializer::class)
enum class SimRole {
    MAIN_CARD, OTHER;

    companion object
}
