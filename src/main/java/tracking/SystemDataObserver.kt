package tracking

import androidx.lifecycle.Observer
import config.AdjustConfig

/** Follows the analytics consent: Adjust events go out only while it is given. */
object SystemDataObserver : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) = AdjustConfig.enabled.set(value == true)
}
