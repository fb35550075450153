/*
 * Serializable data-consumption payload whose nullable fields all have defaults, so any of title,
 * subTitle, customer or passes may be missing or null.
 */
package de.talvovio.fraenk.features.dataconsumption.mars

import kotlinx.serialization.Serializable

@Serializable
data class DataConsumption(
    val title: String? = "",
    val subTitle: String? = "",
    val customer: Customer? = null,
    val passes: List<DataPass>? = null
)
