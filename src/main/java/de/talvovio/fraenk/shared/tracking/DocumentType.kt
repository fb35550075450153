/*
 * Lists document kinds; ITEMIZED_STATEMENT uses the string "evn".
 */
package de.talvovio.fraenk.shared.tracking

internal enum class DocumentType(val value: String) {
    INVOICE("invoice"),
    ITEMIZED_STATEMENT("evn"),
    PRODUCT_INFORMATION("productinformation"),
}
