/*
 * Exception for failed backend calls; errorMessage, displayMessage and error all return
 * detailMessage, and the status checks read statusCode. GenericException is a plain exception with
 * a shared DEFAULT instance.
 */
package de.talvovio.fraenk.shared.mars

/** A failed backend call: the backend's [errorCode] and message, the HTTP [statusCode]. */
open class MarsError(
    val detailMessage: String,
    val errorCode: Int = 0,
    val statusCode: Int = 0,
    val errorType: String = "",
    val subCode: Int = 0,
    cause: Throwable? = null,
) : Exception(detailMessage, cause) {
    val errorMessage get() = detailMessage
    val displayMessage get() = detailMessage
    val error get() = detailMessage
    val code get() = errorCode.toString()
    /**
     * For example, 404 is client-side and recoverable, 503 is neither, and the default 0 is not
     * client-side but recoverable.
     */
    val isClientSideError get() = statusCode in 400..499

    fun hasMessage() = detailMessage.isNotBlank()
    fun hasDisplayMessage() = hasMessage()
    fun hasDisplayableMessage() = hasMessage()
    fun isRecoverable() = statusCode !in 500..599
}

class GenericException(message: String = "") : Exception(message) {
    companion object {
        val DEFAULT = GenericException()
    }
}
