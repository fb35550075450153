/*
 * Converts LocalDateTime to and from a single ISO date-time string for kotlinx.serialization, so
 * that encoding and decoding agree on one text format.
 */
package app.widget

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object LocalDateTimeSerializer : KSerializer<LocalDateTime> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        serialName = "LocalDateTime", kind = PrimitiveKind.STRING
    )

    /**
     * A string that does not match ISO_DATE_TIME makes parse throw a DateTimeParseException, which
     * propagates out of deserialization.
     */
    override fun deserialize(decoder: Decoder) = LocalDateTime.parse(
        decoder.decodeString(), DateTimeFormatter.ISO_DATE_TIME
    )

    override fun serialize(encoder: Encoder, value: LocalDateTime) {
        val isoTimestamp = value.format(DateTimeFormatter.ISO_DATE_TIME)
        encoder.encodeString(isoTimestamp)
    }
}
