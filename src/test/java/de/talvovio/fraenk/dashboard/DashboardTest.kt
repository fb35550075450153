/*
 * Tests the dashboard for a logged-in customer with an active contract. The first test checks the
 * greeting, the remaining data and the four navigation items, then taps the support item and
 * expects the support screen. The second test swaps the injector's review manager for a recording
 * wrapper around the library's FakeReviewManager and clears Firebase In-App Messaging's triggered
 * events. It then opens the dashboard twice and counts review flows and message triggers.
 */
package de.talvovio.fraenk.dashboard

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.testing.FakeReviewManager
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import dashboard.NavigationItem
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.R
import de.talvovio.injection.Injector
import de.talvovio.injection.Keys
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.ProposalList

@RunWith(RobolectricTestRunner::class)
class DashboardTest : AppTest() {

    @Test
    fun theDashboardShowsTheNameTheRemainingDataAndTheNavigation() {
        val activity = startLoggedIn("anna.aktiv", "Sommer2024")
        activity.navController().navigate(R.id.dashboardFragment)
        waitUntil { activity.textViews("73% übrig").isNotEmpty() }
        assertEquals(1, activity.textViews("Hallo Anna!").size)

        val list = activity.views(RecyclerView::class.java).single()
        // The adapter fills asynchronously, so the test waits for all four items before reading
        // them.
        waitUntil { list.adapter!!.itemCount == 4 }
        @Suppress("UNCHECKED_CAST")
        val items = (list.adapter as ProposalList<NavigationItem>).items
        assertEquals(
            listOf(R.string.navigation_item_documents, R.string.navigation_item_mgm, R.string.navigation_item_support, R.string.navigation_item_settings),
            items.map { it.title }
        )
        // Scrolling and idling lays out the third row. Without that,
        // findViewHolderForAdapterPosition can return null for a row that is not laid out.
        list.scrollToPosition(2)
        idle()
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.navigation_item_support).performClick()
        idle()
        assertEquals(R.id.supportFragment, activity.destination())
    }

    @Test
    fun theDashboardAsksForAReviewOncePerRunAndTriggersItsInAppMessageEachTime() {
        val reviews = mutableListOf<Activity>()
        val store = FakeReviewManager(RuntimeEnvironment.getApplication())
        // Replaces the provider before the app starts. Each wrapper it builds delegates to the
        // same fake and records into the same list.
        Injector.get().providers[Keys.get(ReviewManager::class.java)] = Injector.ProviderWrapper(Provider {
            object : ReviewManager by store {
                /**
                 * Only launchReviewFlow is overridden, to record the activity; every other call
                 * goes straight to the fake.
                 */
                override fun launchReviewFlow(activity: Activity, info: ReviewInfo) = store.launchReviewFlow(activity, info).also { reviews += activity }
            }
        }, ReviewManager::class.java)
        // Cleared so that only events from this test are counted.
        val messages = FirebaseInAppMessaging.getInstance().triggeredEvents.apply { clear() }

        val activity = startLoggedIn("anna.aktiv", "Sommer2024")
        repeat(2) {
            activity.navController().navigate(R.id.dashboardFragment)
            // it is 0, then 1, so the loop waits for one message, then for two: each visit must
            // trigger its own.
            waitUntil { messages.size == it + 1 }
        }
        assertEquals(listOf("dashboard_in_app_message", "dashboard_in_app_message"), messages)
        // Two visits but one recorded review flow: within one run the review is asked for only
        // once.
        assertEquals(listOf(activity), reviews)
    }
}
