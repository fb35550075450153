/*
 * Models a named tracking parameter whose value is either a String or an Int; @Parcelize makes
 * each variant Parcelable for Bundles and Intents.
 */
package de.talvovio.fraenk.shared.tracking

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class TrackingParameter(open val parameterName: String) : Parcelable {

    @Parcelize
    data class StringParam(
        override val parameterName: String,
        val value: String
    ) : TrackingParameter(parameterName)

    @Parcelize
    data class IntParam(override val parameterName: String, val value: Int) :
        TrackingParameter(parameterName)
}
