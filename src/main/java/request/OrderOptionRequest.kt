package request

import kotlinx.serialization.Serializable

/** Books the bookable option [productId], replacing the booked option [predecessorId] if given. */
@Serializable
data class OrderOptionRequest(val productId: String, val predecessorId: String? = null)
