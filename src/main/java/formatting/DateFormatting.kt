package formatting

import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** Dates as the app shows them (e.g. "31.05.2024") and as the backend takes them (ISO). */
object DateFormatting {
    val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")
    val isoDateFormatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE

    fun format(date: LocalDate?): String = date?.format(dateFormatter).orEmpty()
}
