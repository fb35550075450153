/*
 * Starts Airship in its constructor, so any instance obtained from injection has already taken off
 * before addTag edits the channel's tags and applies the edit.
 */
package core

import android.app.Application
import com.urbanairship.UAirship
import de.talvovio.injection.ApplicationScope
import javax.inject.Inject
import javax.inject.Singleton
import system.AirshipTag

/**
 * Starts Airship push messaging and tags the app's channel.
 */
@ApplicationScope
@Singleton
class AirshipConfigurator @Inject constructor(application: Application) {

    init {
        UAirship.takeOff(application)
    }

    fun addTag(tag: AirshipTag) = UAirship.shared().channel.editTags().addTag(tag.value).apply()
}
