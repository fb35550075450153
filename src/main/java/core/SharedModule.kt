package core

import android.content.Context
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustInstance
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.testing.FakeReviewManager
import de.talvovio.injection.Provides
import javax.inject.Singleton

/**
 * Provides the SDK objects the app shares: the one Adjust instance and the app store's update
 * and review managers. There is no app store here: Play's own FakeAppUpdateManager stands in for
 * it and answers "no update" until a test makes an update available on it; Play's
 * FakeReviewManager completes its review flow without showing anything.
 */
object SharedModule {

    @Provides
    fun adjust(): AdjustInstance = Adjust.getDefaultInstance()

    @Provides
    @Singleton
    fun appUpdateManager(context: Context): AppUpdateManager = FakeAppUpdateManager(context)

    @Provides
    @Singleton
    fun reviewManager(context: Context): ReviewManager = FakeReviewManager(context)
}
