/*
 * Rewrites 204 responses that have no body into 200 responses whose body is the JSON text "{}". A
 * converter that parses the body then receives a valid empty JSON object instead of failing on an
 * empty body. Any other status is passed through untouched.
 */
package app.network

import app.data.MediaTypes
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.Buffer

class EmptyBodyInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var response = chain.proceed(chain.request())
        // An empty 204 answer is turned into a 200 with an empty JSON object as body.
        if (response.code == 204) {
            val responseBody = response.body
            // contentLength() is -1 when the length is unknown, so only an absent body or one
            // known to be zero bytes is replaced.
            if (responseBody == null || responseBody.contentLength() == 0L) {
                response = response.newBuilder().apply {
                    code(200)
                    val contentType = MediaTypes.JSON
                    val contentTypeCharset = contentType?.charset()
                    val charset = contentTypeCharset ?: Charsets.UTF_8
                    val buffer = Buffer()
                    buffer.writeString("{}", charset)
                    // When MediaTypes.JSON has no charset, "; charset=utf-8" is appended to match
                    // the UTF-8 bytes written. The length is buffer.size, which is 2 for "{}".
                    body(
                        buffer.asResponseBody(
                            contentType =
                                if (contentTypeCharset == null && contentType != null) {
                                    "$contentType; charset=utf-8".toMediaTypeOrNull()
                                } else {
                                    contentType
                                },
                            contentLength = buffer.size,
                        )
                    )
                }.build()
            }
        }
        return response
    }
}
