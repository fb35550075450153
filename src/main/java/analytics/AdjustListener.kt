/*
 * One object serves as both Adjust's attribution listener and a Google Tasks success listener for
 * a String result. It keeps no state of its own and acts only through the logger and the injected
 * initializer.
 */
package analytics

import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.OnAttributionChangedListener
import com.google.android.gms.tasks.OnSuccessListener
import de.talvovio.fraenk.shared.tracking.AdjustInitializer
import logging.Logger

/** Logs Adjust's attribution and hands the Firebase installation id to Adjust's sessions. */
class AdjustListener(private val initializer: AdjustInitializer) : OnAttributionChangedListener, OnSuccessListener<String> {

    override fun onAttributionChanged(attribution: AdjustAttribution?) = Logger.debug("Adjust attribution: %s", attribution)

    override fun onSuccess(installationId: String) =
        initializer.adjust.addSessionCallbackParameter("firebase_installation_id", installationId)
}
