/*
 * Navigation action from the customer data screen to the edit screen, carrying optional contact
 * data. getArguments picks the Bundle method from the ContactData type, trying Parcelable first
 * and then Serializable.
 */
package app.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.domain.ContactData
import java.io.Serializable

class CustomerDataFragmentDirections private constructor() {
    data class ActionCustomerDataFragmentToEditCustomerDataFragment(
        val contactData: ContactData? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_customerDataFragment_to_editCustomerDataFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // If ContactData is neither, the bundle stays empty; a null contactData is stored as
            // null under the key.
            if (Parcelable::class.java.isAssignableFrom(ContactData::class.java)) {
                result.putParcelable("contactData", this.contactData as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(ContactData::class.java)) {
                result.putSerializable("contactData", this.contactData as Serializable?)
            }
            return result
        }
    }

    companion object
}
