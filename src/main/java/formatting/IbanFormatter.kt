package formatting

/** Writes an IBAN in groups of four characters. */
object IbanFormatter {
    @JvmStatic
    fun format(iban: String) = iban.filterNot(Char::isWhitespace).chunked(4).joinToString(" ")
}
