/*
 * Retrofit request-body converter that passes each outgoing value to the shared Serializer,
 * together with its serialization strategy and the factory's content type.
 */
package converter

import kotlinx.serialization.SerializationStrategy
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Converter

internal class RequestBodyConverter<T : Any>(
    private val contentType: MediaType,
    private val saver: SerializationStrategy<T>,
    private val serializer: Serializer
) : Converter<T, RequestBody> {
    override fun convert(value: T): RequestBody =
        serializer.serialize(contentType, saver, value)
}
