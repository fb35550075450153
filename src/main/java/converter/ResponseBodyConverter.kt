/*
 * Retrofit response-body converter that decodes each body with the stored deserialization
 * strategy, delegating the work to the shared Serializer.
 */
package converter

import kotlinx.serialization.DeserializationStrategy
import okhttp3.ResponseBody
import retrofit2.Converter

internal class ResponseBodyConverter<T : Any>(
    private val loader: DeserializationStrategy<T>,
    private val serializer: Serializer
) : Converter<ResponseBody, T> {
    override fun convert(value: ResponseBody) =
        serializer.deserialize(loader, value)
}
