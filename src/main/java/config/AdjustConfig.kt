package config

import de.talvovio.fraenk.shared.tracking.AdjustEventToken
import java.util.concurrent.atomic.AtomicBoolean

/** The app's Adjust rules: whether the user allows Adjust events, and the events sent in any case. */
object AdjustConfig {
    val enabled = AtomicBoolean(false)

    /** The order confirmation carries the sales partner's commission, so it is always sent. */
    internal val allowedTokens = setOf(AdjustEventToken.ORDER_CONFIRMED)
}
