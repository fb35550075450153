package saveresult

import de.talvovio.fraenk.shared.domain.Address

/** The outcome of saving the contact data. */
sealed class SaveResult

object SaveSuccess : SaveResult()

class SaveFailure(val message: String) : SaveResult()

/** The address check found other addresses than the entered one: the user picks one. */
class AddressConflict(val address: Address, val matches: List<Address>) : SaveResult()
