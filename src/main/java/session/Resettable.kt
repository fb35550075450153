package session

import datastore.Clearable

/** A [Clearable] that resets its state on logout. */
interface Resettable : Clearable {
    fun reset()

    override fun clearOnLogout() = reset()
}
