package datastore

/**
 * A singleton that holds the user's data: it is cleared when the user logs out.
 */
interface Clearable {
    fun clearOnLogout()
}
