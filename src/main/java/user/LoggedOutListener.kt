package user

import datastore.Clearable

/** A [Clearable] that is told when the user has logged out. */
interface LoggedOutListener : Clearable {
    fun onLoggedOut()

    override fun clearOnLogout() = onLoggedOut()
}
