package tracking

import java.util.concurrent.atomic.AtomicBoolean

object AdjustFlags {
    /** Whether Adjust has been started in this process. */
    val initialized = AtomicBoolean(false)
}
