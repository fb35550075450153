package app

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.contextaware.OnContextAvailableListener
import de.talvovio.fraenk.shared.validation.OnDestroy
import de.talvovio.injection.Injector

/**
 * Ties the activity's injection scope to the activity: the scope is cleaned up when it is destroyed.
 */
class InjectionSetup(private val activity: ComponentActivity, private val injector: Injector) : OnContextAvailableListener {
    override fun onContextAvailable(context: Context) {
        activity.lifecycle.addObserver(OnDestroy { injector.cleanup() })
    }
}
