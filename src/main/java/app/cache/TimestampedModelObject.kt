/*
 * Cached value with its storage time in ms and maxAge in seconds, defaulting to -1.
 */
package app.cache

data class TimestampedModelObject(
    val modelObject: Any,
    val timestamp: Long,
    val maxAge: Int
) {
    constructor(modelObject: Any, timestamp: Long) : this(modelObject, timestamp, -1)
}
