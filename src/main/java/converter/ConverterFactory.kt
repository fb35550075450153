/*
 * Connects a kotlinx.serialization format to Retrofit. For each reflected request or response
 * type, the factory looks up a serializer in the format's serializers module. It wraps that
 * serializer in a converter that hands the encoding or decoding to the shared Serializer. Request
 * converters also carry the factory's media type.
 */
package converter

import java.lang.reflect.Type
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.serializer
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

internal class ConverterFactory(
    private val mediaType: MediaType,
    private val serializer: Serializer
) : Converter.Factory() {

    @OptIn(ExperimentalSerializationApi::class)
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // serializer(type) throws when no serializer can be found for the type, and nothing here
        // catches it. This factory therefore returns a converter for every type or fails.
        val loader = serializer.getFormat().serializersModule.serializer(type)
        return ResponseBodyConverter(loader, serializer)
    }

    @OptIn(ExperimentalSerializationApi::class)
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        val saver = serializer.getFormat().serializersModule.serializer(type)
        return RequestBodyConverter(mediaType, saver, serializer)
    }
}
