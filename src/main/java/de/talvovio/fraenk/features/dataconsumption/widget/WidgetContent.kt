/*
 * Bundles a possibly absent data pass, an error value and a possibly absent response time into one
 * kotlinx-serializable value.
 */
package de.talvovio.fraenk.features.dataconsumption.widget

import de.talvovio.fraenk.features.dataconsumption.DataConsumptionError
import de.talvovio.fraenk.features.dataconsumption.mars.DataPass
import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import app.widget.LocalDateTimeSerializer

/**
 * kotlinx.serialization has no built-in serializer for java.time types, so the timestamp needs the
 * custom serializer.
 */
@Serializable
data class WidgetContent(
    val dataPass: DataPass?,
    val error: DataConsumptionError,
    @Serializable(with = LocalDateTimeSerializer::class)
    val responseTimestamp: LocalDateTime?,
)
