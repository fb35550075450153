/*
 * Models a group of options that a client can book or has already booked, for use with
 * kotlinx.serialization. Each of the two lists is nullable and null by default, so an absent list
 * stays distinct from an empty one. A booked option's status code travels as an integer through
 * the nested custom serializer. Its earliest change date is read by LocalDateSerializer.
 */
package de.talvovio.fraenk.shared.mars

import java.time.LocalDate
import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import serializers.LocalDateSerializer

@Serializable
data class OptionGroup(
    val availableOptions: List<BookableOption>? = null,
    val bookedOptions: List<BookedOption>? = null,
) {
    /**
     * Most string fields default to empty, but status has no default, so decoding fails when a
     * booked option lacks it.
     */
    @Serializable
    data class BookedOption(
        val productId: String = "",
        val id: String = "",
        val name: String = "",
        val description: String = "",
        val status: BookedOptionStatus,
        @Serializable(with = LocalDateSerializer::class)
        val earliestChangeDate: LocalDate? = null,
        val allowCancel: Boolean? = null,
        val endDateRequested: String? = null,
    )

    @Serializable
    data class BookedOptionStatus(
        val code: StatusCode,
        val name: String
    )


    /**
     * The wire form of this enum is the integer table in StatusCodeAsIntSerializer, not the
     * constant names.
     */
    @Serializable(with = StatusCodeAsIntSerializer::class)
    enum class StatusCode {
        ORDERED,
        ACTIVE,
        TERMINATION_REQUESTED,
        CANCEL_REQUESTED,
        UNKNOWN,
    }

    // Maps status codes to and from their numeric wire values; unknown numbers decode to UNKNOWN.
    object StatusCodeAsIntSerializer : KSerializer<StatusCode> {
        /**
         * Declaring an INT primitive makes formats such as JSON read and write a bare number.
         */
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("StatusCodeAsIntSerializer", PrimitiveKind.INT)

        /**
         * For example, wire 7 decodes to TERMINATION_REQUESTED, while any unlisted number such as
         * 3 or -1 becomes UNKNOWN.
         */
        override fun deserialize(decoder: Decoder): StatusCode =
            when (decoder.decodeInt()) {
                0 -> StatusCode.ORDERED
                1 -> StatusCode.ACTIVE
                7 -> StatusCode.TERMINATION_REQUESTED
                12 -> StatusCode.CANCEL_REQUESTED
                else -> StatusCode.UNKNOWN
            }

        override fun serialize(encoder: Encoder, value: StatusCode) {
            val status = when (value) {
                StatusCode.ORDERED -> 0
                StatusCode.ACTIVE -> 1
                StatusCode.TERMINATION_REQUESTED -> 7
                StatusCode.CANCEL_REQUESTED -> 12
                // UNKNOWN has no wire number, so encoding a status that was decoded from an
                // unlisted number throws rather than writing it back.
                StatusCode.UNKNOWN -> throw IllegalArgumentException("can't convert $value to Int")
            }
            return encoder.encodeInt(status)
        }
    }

    @Serializable
    data class BookableOption(
        val productId: String = "",
        val name: String = "",
        val description: String = "",
        val predecessorId: String? = null,
        val legalInfoBullets: List<Bullet> = listOf(),
        val footnotes: List<Footnote> = listOf(),
        val recurringPrice: RecurringPrice = RecurringPrice(),
        val dataContingent: Int? = null,
    )

    @Serializable
    data class RecurringPrice(
        val durationLabel: String = "",
        val chargedPrice: Double = 0.0,
    )

    @Serializable
    data class Bullet(
        val type: String = "",
        val description: String = "",
    )
}
