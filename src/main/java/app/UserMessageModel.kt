package app

import androidx.lifecycle.MutableLiveData
import de.talvovio.injection.ApplicationScope
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A message for the user that the main activity shows; screens post it as [message].
 */
@ApplicationScope
@Singleton
class UserMessageModel @Inject constructor() {
    val userMessage = MutableLiveData<String?>()
    val message get() = userMessage
}
