/*
 * Hands the application object it was built with to the injector.
 */
package core

import android.app.Application
import de.talvovio.injection.Provides

/**
 * Provides the application object.
 */
class AppModule(private val application: Application) {

    @Provides
    fun application(): Application = application
}
