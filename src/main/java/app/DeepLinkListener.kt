package app

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import de.talvovio.fraenk.DeepLinkActivity

/** Opens the app with the resolved dynamic link, or else with the link the activity was started with. */
class DeepLinkListener(private val activity: DeepLinkActivity) : OnSuccessListener<PendingDynamicLinkData?>, OnFailureListener {

    override fun onSuccess(data: PendingDynamicLinkData?) = activity.openMainActivity(data?.link ?: activity.intent.data)

    override fun onFailure(e: Exception) = activity.openMainActivity(activity.intent.data)
}
