package formatting

/** A price as the app shows it, e.g. "9,99", followed by [suffix] where one is given. */
fun formatPrice(amount: Double, suffix: String? = null): String =
    listOfNotNull(amount.formatted, suffix).joinToString(" ")
