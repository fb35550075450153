/*
 * Models a contract as decoded from JSON with kotlinx.serialization, with nested classes for its
 * product, number porting, termination, feature flags and contingents. Every property has a
 * default, so a field missing from the input takes that default instead of failing the decode.
 * Dates go through LocalDateSerializer. Contingent types are mapped by a custom serializer into an
 * enum that carries a string resource for the label.
 */
package de.talvovio.fraenk.shared.mars

import androidx.annotation.StringRes
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.contracts.ContractType
import de.talvovio.fraenk.features.contracts.Status
import de.talvovio.fraenk.features.onboarding.mars.Provider
import java.time.LocalDate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import serializers.LocalDateSerializer

/**
 * The nullable dataSpeeds and features default to empty instances. They are null only when the
 * input holds an explicit null, so callers can get either form.
 */
@Serializable
data class Contract(
    val id: String = "",
    val msisdn: MSISDN? = null,
    val simType: String? = null,
    val product: Product = Product(),

    val state: Status = Status(),

    val contractNumber: String = "",

    @Serializable(with = LocalDateSerializer::class)
    val startDate: LocalDate? = null,
    @Serializable(with = LocalDateSerializer::class)
    val endDate: LocalDate? = null,
    val type: ContractType = ContractType.UNKNOWN,
    val offerNewContract: Boolean = false,

    val lastTermination: LastTermination? = null,
    @Serializable(with = LocalDateSerializer::class)
    val earliestEndDate: LocalDate? = null,
    val recurringPrice: RecurringPrice? = null,
    val contingents: List<Contingent>? = null,

    val dataSpeeds: DataSpeeds? = DataSpeeds(),

    val mnpIn: MnpIn? = null,

    val features: Features? = Features()
) {

    @Serializable
    data class Product(
        val id: String = "",
        val title: String = "",
        val informationSheetUrl: String? = null,
        val usp: List<Usp>? = emptyList(),
        val legalInfo: List<String>? = emptyList(),
        val footnotes: List<Footnote> = emptyList(),
    )

    @Serializable
    data class DataSpeeds(
        val downloadDescription: String = ""
    )

    @Serializable
    data class MnpIn(
        val status: MnpInStatus = MnpInStatus(),
        val provider: Provider? = null,
        @Serializable(with = LocalDateSerializer::class)
        val portingDate: LocalDate? = null,
        val renewalAllowed: Boolean = false
    )

    /**
     * When the status object is absent, the default code of 1000 applies, with no subtitle or
     * description.
     */
    @Serializable
    data class MnpInStatus(
        val code: Int = 1000,
        val subtitle: String? = null,
        val description: String? = null
    )

    @Serializable
    data class LastTermination(
        val text: String = "",
        @Serializable(with = LocalDateSerializer::class)
        val date: LocalDate? = null
    )

    /**
     * Each flag is false when the key is missing but null when the input sends null. Callers
     * therefore see three states, not two.
     */
    @Serializable
    data class Features(
        val mgm: Boolean? = false,
        val termination: Boolean? = false,
        val cancelTermination: Boolean? = false
    )

    /**
     * A contingent with no type key decodes as OTHER, and its amount as 0.
     */
    @Serializable
    data class Contingent(
        val amount: Int = 0,
        val description: String = "",
        @Serializable(with = ContingentTypeSerializer::class)
        val type: ContingentType = ContingentType.OTHER,
    )

    // Decode-only: unknown values fall back to OTHER
    object ContingentTypeSerializer : KSerializer<ContingentType> {
        /**
         * A primitive string kind makes the format hand over the raw JSON string for decodeString.
         */
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("ContingentTypeSerializer", PrimitiveKind.STRING)

        /**
         * The match is exact and case-sensitive, so "data" or "VOICE" both fall to OTHER instead
         * of raising an error.
         */
        override fun deserialize(decoder: Decoder): ContingentType =
            when (decoder.decodeString()) {
                "DATA" -> ContingentType.DATA
                "SMS" -> ContingentType.SMS
                "TELEPHONY" -> ContingentType.TELEPHONY
                else -> ContingentType.OTHER
            }

        override fun serialize(encoder: Encoder, value: ContingentType) {
            throw NotImplementedError()
        }
    }

    /**
     * Setting the serializer on the enum itself applies the same mapping wherever ContingentType
     * is serialized, not only on Contingent.type. labelRes gives the display label for each value.
     */
    @Serializable(with = ContingentTypeSerializer::class)
    enum class ContingentType(@StringRes val labelRes: Int) {
        DATA(R.string.contingent_type_data),
        SMS(R.string.contingent_type_sms),
        TELEPHONY(R.string.contingent_type_telephony),
        OTHER(R.string.contingent_type_other),
    }
}
