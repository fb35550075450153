/*
 * Holds a SIM's role with its PIN and PUK for kotlinx.serialization, each field taking a default
 * when it is absent. Also declares a serializer that maps roles to and from strings.
 */
package yf

import de.talvovio.fraenk.features.pinpuk.mars.SimRole
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
data class SimInfo(val role: SimRole = SimRole.OTHER, val pin: String = "", val puk: String = "")

/** "MAIN_CARD"; any other role decodes to OTHER. */
object SimRoleSerializer : KSerializer<SimRole> {
    override val descriptor = PrimitiveSerialDescriptor("SimRole", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder) =
        if (decoder.decodeString() == "MAIN_CARD") SimRole.MAIN_CARD else SimRole.OTHER

    /**
     * Writes the enum name, while reading maps every name but "MAIN_CARD" to OTHER.
     */
    override fun serialize(encoder: Encoder, value: SimRole) = encoder.encodeString(value.name)
}
