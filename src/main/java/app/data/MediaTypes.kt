package app.data

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

/** Media types of the backend's bodies. */
object MediaTypes {
    val JSON: MediaType? = "application/json".toMediaType()
}
