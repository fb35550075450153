package core

import android.content.Context
import android.content.res.Resources
import de.talvovio.injection.Provides

/**
 * Provides the application context and its resources.
 */
class AppContextModule(private val context: Context) {

    @Provides
    fun context(): Context = context

    @Provides
    fun resources(): Resources = context.resources
}
