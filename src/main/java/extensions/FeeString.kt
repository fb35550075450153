package extensions

import java.util.Locale

/** A price as shown to the customer, e.g. "10,00 €". */
fun Double.toFeeString(): String = String.format(Locale.GERMANY, "%.2f €", this)
