/*
 * Serializable data holder carrying a PIN and a PUK as strings.
 */
package de.talvovio.fraenk.features.pinpuk.mars

import kotlinx.serialization.Serializable

@Serializable
data class PinPukResponse(
    val pin: String = "",
    val puk: String = ""
)
