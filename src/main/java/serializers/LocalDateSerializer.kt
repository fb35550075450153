/*
 * Lets kotlinx.serialization write a LocalDate as its toString text and read it back with
 * LocalDate.parse.
 */
package serializers

import java.time.LocalDate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** ISO-8601 dates ("2024-05-31") as JSON strings. */
object LocalDateSerializer : KSerializer<LocalDate> {
    /**
     * A primitive string kind, so the date is encoded as one plain string.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("LocalDate", PrimitiveKind.STRING)

    /**
     * LocalDate.parse throws a DateTimeParseException for text not in yyyy-MM-dd form, such as
     * "31.05.2024".
     */
    override fun deserialize(decoder: Decoder): LocalDate = LocalDate.parse(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: LocalDate) = encoder.encodeString(value.toString())
}
