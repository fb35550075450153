/*
 * Models a mobile contract as kotlinx.serialization decodes it. Every property has a default, so a
 * missing key gives a neutral value rather than a decoding error. The file-level annotation sends
 * every LocalDate property through LocalDateSerializer, including those in the nested classes.
 * Nested data classes hold termination, allowance, number-porting and feature-flag details, and
 * computed properties derive the eSIM flag and porting state from the raw fields.
 */
@file:UseSerializers(LocalDateSerializer::class)

package de.talvovio.fraenk.features.contracts.mars

import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.contracts.ContractType
import de.talvovio.fraenk.features.contracts.InnerOrderState
import de.talvovio.fraenk.features.contracts.Status
import de.talvovio.fraenk.features.onboarding.mars.Provider
import de.talvovio.fraenk.shared.mars.MSISDN
import de.talvovio.fraenk.shared.mars.Product
import de.talvovio.fraenk.shared.mars.RecurringPrice
import java.time.LocalDate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import serializers.LocalDateSerializer

@Serializable
data class Contract(
        val id: String = "",
        @get:JvmName("getMsisdn") val msisdn: MSISDN? = null,
        val simType: String? = null,
        val product: Product = Product(),
        val state: Status = Status(),
        val contractNumber: String = "",
        val startDate: LocalDate? = null,
        val endDate: LocalDate? = null,
        val type: ContractType = ContractType.UNKNOWN,
        val offerNewContract: Boolean = false,
        val lastTermination: LastTermination? = null,
        val earliestEndDate: LocalDate? = null,
        val recurringPrice: RecurringPrice? = null,
        val contingents: List<Contingent>? = null,
        val mnpIn: MnpIn? = null,
        val features: Features = Features(),
        val statusesTariffChange: List<String> = emptyList(),
        val statusesPendingOrder: List<String> = emptyList(),
        val statusesRegistration: List<String> = emptyList(),
        val innerOrderState: InnerOrderState = InnerOrderState.OK
) {
    val contractId get() = id
    val contractState get() = state
    /**
     * The match is exact and case-sensitive, so a null simType or "esim" both give false.
     */
    val esim get() = simType == "eSim"
    // a porting with a status code to show; 1000 is the code of a porting that is still requested
    val isMnpActive get() = (mnpIn?.status?.code ?: 0) > 0
    /**
     * With no mnpIn the comparison is null == 1000, which is false, so a contract without porting
     * data is never pending.
     */
    val isMnpPending get() = mnpIn?.status?.code == 1000

    @Serializable
    data class LastTermination(
            val text: String = "",
            val date: LocalDate? = null
    )

    @Serializable
    data class Contingent(
            val amount: Int = 0,
            val description: String = "",
            val type: ContingentType = ContingentType.OTHER
    )


    /**
     * Binding the serializer on the enum itself replaces the generated enum serializer, so
     * Contingent.type and any other ContingentType property decode through
     * ContingentTypeSerializer.
     */
    @Serializable(with = ContingentTypeSerializer::class)
    enum class ContingentType(val labelRes: Int) {
        /**
         * labelRes holds the string resource id used to show each type.
         */
        DATA(R.string.contingent_type_data),
        SMS(R.string.contingent_type_sms),
        TELEPHONY(R.string.contingent_type_telephony),
        OTHER(R.string.contingent_type_other)
    }

    @Serializable
    data class MnpIn(
            val status: MnpInStatus = MnpInStatus(),
            val provider: Provider? = null,
            val portingDate: LocalDate? = null,
            val renewalAllowed: Boolean = false
    )

    /**
     * Because code defaults to 1000, an mnpIn object whose status has no code counts as pending,
     * and isMnpActive is also true since 1000 > 0.
     */
    @Serializable
    data class MnpInStatus(
            val code: Int = 1000,
            val subtitle: String? = null,
            val description: String? = null
    )

    /**
     * The flags are nullable but default to false: an absent key gives false, while an explicit
     * JSON null gives null, so readers must handle three states.
     */
    @Serializable
    data class Features(
            val mgm: Boolean? = false,
            val termination: Boolean? = false,
            val cancelTermination: Boolean? = false
    )

    // Decode-only: unknown contingent types fall back to OTHER.
    object ContingentTypeSerializer : KSerializer<ContingentType> {
        /**
         * Declaring a primitive STRING kind tells formats to expect a single string value, not an
         * object.
         */
        override val descriptor: SerialDescriptor =
                PrimitiveSerialDescriptor("ContingentTypeSerializer", PrimitiveKind.STRING)

        override fun deserialize(decoder: Decoder): ContingentType {
            // The mapping compares raw strings, so "data" or an empty string both become OTHER.
            return when (decoder.decodeString()) {
                "DATA" -> ContingentType.DATA
                "SMS" -> ContingentType.SMS
                "TELEPHONY" -> ContingentType.TELEPHONY
                else -> ContingentType.OTHER
            }
        }

        override fun serialize(encoder: Encoder, value: ContingentType) {
            TODO()
        }
    }
}
