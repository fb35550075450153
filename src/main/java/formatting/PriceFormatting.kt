package formatting

import java.util.Locale

/** A price as the app shows it, e.g. "9,99". */
val Double.formatted: String
    get() = String.format(Locale.GERMANY, "%.2f", this)
