package support

import androidx.lifecycle.ViewModel
import de.talvovio.fraenk.shared.tracking.AdjustTracker
import de.talvovio.fraenk.shared.tracking.FirebaseAnalyticsTracker
import de.talvovio.injection.ViewModelInject
import java.time.Clock
import navigation.EsimNavigator

/** Support screen: FAQ and chat (the chat is open at the service hours, read against [clock]). */
class SupportViewModel @ViewModelInject constructor(
    @JvmField val clock: Clock,
    @JvmField val eventTracker: AdjustTracker,
    @JvmField val firebaseTracker: FirebaseAnalyticsTracker,
    @JvmField val navigator: EsimNavigator
) : ViewModel()
