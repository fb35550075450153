package date

import java.time.YearMonth

/** A day of the calendar; a date that does not exist is rejected with an IllegalArgumentException. */
data class CalendarDate(val dayOfMonth: Int, val month: Int, val year: Int) {
    init {
        require(month in 1..12 && dayOfMonth in 1..YearMonth.of(year, month).lengthOfMonth()) { "No date $dayOfMonth.$month.$year" }
    }
}
