/*
 * Holds one data pass's usage figures and formats the remaining volume as a short number, using a
 * comma as the decimal separator.
 */
package de.talvovio.fraenk.features.dataconsumption.mars

import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.pow
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding succeeds when a field is absent.
 */
@Serializable
data class DataPass(
    val passName: String = "",
    val usedVolume: String? = "",
    val usedBytes: Long? = 0,
    val initialVolume: String? = "",
    val initialVolumeBytes: Long? = 0,
    val expectedConsumption: String? = "",
    val percentageConsumption: Int? = 0,
    val downloadBandwidth: String? = "",
    val expiryTimestamp: Long = 0,
    val lastUpdateTimestamp: Long = 0,
    val speedon: Boolean = false,
    val messagingOption: Boolean = false,
    val speedStepDown: Boolean = false
) {

    fun formatUsedVolume(): String {
        // The value is initial minus used bytes, and the unit comes from the initial volume. For
        // example, 2147483648 minus 1073741824 leaves 1073741824, and floor(log1024 of 2147483648)
        // = 3, giving 1.0.
        val usedInLowestQuantity = if (initialVolumeBytes != null && usedBytes != null) {
            (initialVolumeBytes - usedBytes).toDouble()
        } else {
            // Gives "0" if either count is null; a null initial volume gives ln(0) = -Infinity,
            // which max clamps to exponent 0.
            0.0
        }
        // Scale to the largest 1024-based unit that fits the initial volume
        val humanReadableByteCountVal = usedInLowestQuantity / 1024.0
            .pow(
                max(
                    0,
                    (ln(initialVolumeBytes?.toDouble() ?: 0.0) / ln(1024.0)).toInt()
                )
            )

        // One decimal place only for values with fewer than three integer digits
        val scale = if (humanReadableByteCountVal.toInt().toString().length < 3) 1 else 0

        // Rounding is always upward, so 1.01 becomes "1,1" and 1.0 becomes "1,0", then "1".
        return BigDecimal(humanReadableByteCountVal)
            .setScale(scale, RoundingMode.UP)
            .toPlainString()
            .replace(".", ",")
            .replace(",0", "")
    }
}
