/*
 * Decodes backend error bodies: a missing or undecodable body yields null, and toMarsError copies
 * message, errorCode and errorType, with the HTTP status, into a MarsError.
 */
package errors

import de.talvovio.fraenk.shared.mars.MarsError
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import okio.BufferedSource
import retrofit2.HttpException

/** The error body the backend sends with a 4xx/5xx answer (OAuth errors fill [error]). */
@Serializable
data class ErrorResponse(
    val error: String = "",
    val errorCode: Int = 0,
    val message: String = "",
    val errorType: String = "",
    val details: String = "",
) {
    val errorMessage get() = message
}

/**
 * Unknown keys are skipped and missing ones take their defaults, so partial or extended bodies
 * still decode.
 */
private val json = Json { ignoreUnknownKeys = true }

fun parseErrorResponse(source: BufferedSource?): ErrorResponse? =
    try {
        // readUtf8 consumes the source, so the body can be read only once.
        source?.let { json.decodeFromString(ErrorResponse.serializer(), it.readUtf8()) }
    } catch (e: Exception) {
        null
    }

fun HttpException.parseErrorResponse(): ErrorResponse? = parseErrorResponse(response()?.errorBody()?.source())

fun ErrorResponse.toMarsError(statusCode: Int): MarsError = MarsError(message, errorCode, statusCode, errorType)
