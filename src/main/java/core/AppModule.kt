package core

import android.app.Application
import de.talvovio.fraenk.FraenkApplication
import de.talvovio.injection.Provides

/**
 * Provides the application object.
 */
class AppModule(private val application: FraenkApplication) {

    @Provides
    fun application(): Application = application

    @Provides
    fun fraenkApplication(): FraenkApplication = application
}
