package review

import android.app.Activity
import android.content.Context
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.testing.FakeReviewManager
import de.talvovio.injection.ApplicationScope
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Asks for an in-app review. There is no app store here: Play's own FakeReviewManager stands in
 * for it (its review flow completes without showing anything).
 */
@ApplicationScope
@Singleton
class ReviewHelper @Inject constructor(context: Context) {
    private val reviewManager: ReviewManager = FakeReviewManager(context)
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
