/*
 * Declares the request and response bodies of the onboarding backend calls, serialized with
 * kotlinx.serialization, plus a provider type that can also travel in a Parcel. Most response
 * fields have defaults, so missing JSON keys still decode. Most request fields have none and must
 * be given. The credentials error enum holds backend codes and groups them into username and
 * password errors.
 */
package de.talvovio.fraenk.features.onboarding.mars

import android.os.Parcel
import android.os.Parcelable
import de.talvovio.fraenk.shared.mars.Salutation
import kotlinx.serialization.Serializable

/** A mobile provider a number can be ported from; [type] is its kind of contract. */
@Serializable
data class Provider(
    val id: String = "",
    val name: String = "",
    val infoText: String? = null,
    val type: Int = 0,
    val provider: String? = null,
) : Parcelable {
    val displayName get() = name

    override fun describeContents() = 0

    /**
     * The field order must match createFromParcel exactly: id, name, infoText, type, provider.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(infoText)
        out.writeInt(type)
        out.writeString(provider)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Provider> = object : Parcelable.Creator<Provider> {
            // Reads in write order. id and name use !! because non-null strings were written for
            // them; infoText and provider may come back null.
            override fun createFromParcel(parcel: Parcel) =
                Provider(parcel.readString()!!, parcel.readString()!!, parcel.readString(), parcel.readInt(), parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<Provider>(size)
        }
    }
}

enum class RequestedMnpDate { ASAP, VTEN }

/** Number porting wish of an order. */
@Serializable
data class MnpIn(val requestedMnpDate: RequestedMnpDate, val msisdn: String, val previousContractType: Int)

@Serializable
data class MnpInAllowed(val isAllowed: Boolean = false)

/**
 * simCardType has no default, so every order must state it; the porting, number, friend and
 * voucher fields are optional.
 */
@Serializable
data class CreateCustomerRequest(
    val loginName: String,
    val password: String,
    val eMail: String,
    val street: String,
    val houseNumber: String,
    val zip: String,
    val city: String,
    val salutation: Salutation,
    val firstName: String,
    val lastName: String,
    val dateOfBirth: String,
    val productId: String,
    val paymentObject: PaymentMethod,
    val mnpInObject: MnpIn? = null,
    val mobileNumber: String? = null,
    val discountIds: List<String> = emptyList(),
    val invitationFriendId: String? = null,
    val voucherId: String? = null,
    val simCardType: String,
)

@Serializable
data class CreateCustomerResponse(val orderNumber: String)

/** A checked voucher or friend ("MGM") code. */
@Serializable
data class CouponCodeData(val couponCode: String = "", val type: String = "", val description: String = "") {
    /**
     * An exact, case-sensitive match; any other type, including an empty one, gives false.
     */
    fun isMgm() = type == "MGM"
}

@Serializable
data class EmailValidateRequest(val email: String)

@Serializable
data class IbanValidateRequest(val iban: String)

@Serializable
data class IbanValidateResponse(val bic: String = "")

@Serializable
data class ValidateCredentialsRequest(val username: String, val password: String)

/** The backend's error codes of the credentials check ([errorCode]). */
enum class ValidateCredentialsErrorType(val errorCode: Int) {
    USERNAME_ALREADY_IN_USE(3001),
    USERNAME_INVALID(3002),
    PWD_TO_SHORT(3003),
    PWD_TO_LONG(3004),
    PWD_INVALID(3005),
    UNEXPECTED(0);

    /**
     * Lets a caller send an error to the username or the password field; UNEXPECTED belongs to
     * neither set.
     */
    companion object {
        val usernameErrors = setOf(USERNAME_ALREADY_IN_USE, USERNAME_INVALID)
        val passwordErrors = setOf(PWD_TO_SHORT, PWD_TO_LONG, PWD_INVALID)
    }
}

/** A started PayPal authorization: its [token] and the PayPal page to open. */
@Serializable
data class PaypalAuthorizationStart(val token: String, val uriString: String)
