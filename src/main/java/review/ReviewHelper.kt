package review

import android.app.Activity
import com.google.android.play.core.review.ReviewManager
import de.talvovio.injection.ApplicationScope
import javax.inject.Inject
import javax.inject.Singleton

/** Asks for an in-app review through the store's [ReviewManager] (see core.SharedModule). */
@ApplicationScope
@Singleton
class ReviewHelper @Inject constructor(private val reviewManager: ReviewManager) {
    private var requested = false

    /** Asks for a review once per app run. */
    fun requestReview(activity: Activity) {
        if (requested) return
        requested = true
        startReview(activity)
    }

    fun startReview(activity: Activity) {
        reviewManager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) reviewManager.launchReviewFlow(activity, request.result)
        }
    }
}
