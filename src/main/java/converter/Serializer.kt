/*
 * Keeps the serialization format behind a sealed class, so converters only use getFormat,
 * deserialize and serialize. The text-based subclass reads each response fully into a string and
 * decodes it. It encodes each request to a string, then to bytes in the content type's charset,
 * falling back to UTF-8 when none is declared.
 */
package converter

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerialFormat
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.StringFormat
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import java.nio.charset.Charset

internal sealed class Serializer {
    // for example Json
    abstract fun getFormat(): SerialFormat

    // converts a response body to an object
    abstract fun <T> deserialize(loader: DeserializationStrategy<T>, body: ResponseBody): T

    // converts an object to a request body
    abstract fun <T> serialize(
        contentType: MediaType,
        saver: SerializationStrategy<T>,
        value: T
    ): RequestBody

    // serializer backed by a string format
    class FormatSerializer constructor(private val format: StringFormat) : Serializer() {
        override fun getFormat(): SerialFormat {
            return format
        }

        override fun <T> deserialize(loader: DeserializationStrategy<T>, body: ResponseBody): T {
            // string() reads the whole body into memory and closes it, so the body cannot be read
            // again afterwards.
            val string = body.string()
            return format.decodeFromString(loader, string)
        }

        override fun <T> serialize(
            contentType: MediaType,
            saver: SerializationStrategy<T>,
            value: T
        ): RequestBody {
            val string = format.encodeToString(saver, value)
            val mediaType: MediaType
            val charset: Charset
            val contentCharset = contentType.charset()
            // For example, application/json without a charset becomes application/json;
            // charset=utf-8 with UTF-8 bytes. A type declaring charset=iso-8859-1 is kept and used
            // to encode, so the header always matches the bytes.
            if (contentCharset == null) {
                mediaType = "$contentType; charset=utf-8".toMediaType()
                charset = Charsets.UTF_8
            } else {
                mediaType = contentType
                charset = contentCharset
            }
            val bytes = string.toByteArray(charset)
            return bytes.toRequestBody(mediaType, 0, bytes.size)
        }
    }
}
