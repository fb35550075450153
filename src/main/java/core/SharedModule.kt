package core

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustInstance
import de.talvovio.injection.Provides

/**
 * Provides the SDK objects the app shares: the one Adjust instance.
 */
object SharedModule {

    @Provides
    fun adjust(): AdjustInstance = Adjust.getDefaultInstance()
}
