package statements

import java.time.format.DateTimeFormatter

/** The format of an invoice's billing period, e.g. "2024-05". */
object PeriodFormats {
    val PERIOD: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM")
}
