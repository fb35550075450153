/*
 * Starts MainActivity with a link, given as intent data or as the push extra, and checks the
 * result. That result is either a web page started in another activity, read by openedPage(), or
 * the navigation destination. The last two tests start DeepLinkActivity instead and check the
 * intent it forwards to MainActivity.
 */
package de.talvovio.fraenk.settings

import android.content.Intent
import android.net.Uri
import datastore.SystemDataStore
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.DeepLinkActivity
import de.talvovio.fraenk.MainActivity
import de.talvovio.fraenk.R
import navigation.EsimNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's deep links: the routing table of DeepLinkHandler, the push extra, the nav graph's links and DeepLinkActivity. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest : AppTest() {

    @Before
    fun consented() {
        SystemDataStore(RuntimeEnvironment.getApplication()).evriLio.value = true
    }

    private fun start(link: String? = null, pushLink: String? = null): MainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        link?.let { intent.data = Uri.parse(it) }
        // The push path carries its link in the "deeplink" extra rather than in the intent data.
        pushLink?.let { intent.putExtra("deeplink", it) }
        // setup() takes the activity through create, start and resume; idle() then runs what the
        // link handling posted.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }
    }

    /**
     * Null when no activity was started; reading the next started intent also removes it from the
     * shadow's queue.
     */
    private fun MainActivity.openedPage() = shadowOf(this).nextStartedActivity?.dataString

    private fun MainActivity.destination() = navController().currentDestination?.id

    @Test
    fun faqAndChatOpenTheirPages() {
        assertEquals(EsimNavigator.FAQ_URL, start("mobileapp://faq").openedPage())
        assertEquals(EsimNavigator.CHAT_URL, start("mobileapp://chat").openedPage())
    }

    /**
     * The web link's path after /deeplink/ is turned into the app scheme, so it opens the same
     * page as the chat link.
     */
    @Test
    fun aPushLinkIsRewrittenToTheAppScheme() =
        assertEquals(EsimNavigator.CHAT_URL, start(pushLink = "https://mobileapp.example/deeplink/chat").openedPage())

    @Test
    fun privacyIsPushedOnTheStack() =
        assertEquals(R.id.privacyFragment, start("mobileapp://privacy?pushToStack=true").destination())

    @Test
    fun theAddressLinkOpensTheSignUpAddressStep() =
        assertEquals(R.id.onboardingAddressFragment, start("mobileapp://onboarding/address").destination())

    @Test
    fun theFriendLinkOffersItsCodeInTheSignUp() {
        val activity = start("mobileapp://mgm?friendCode=ANNA10")
        // The coupon dialog appears after a wait and gets the friendCode value as its couponCode
        // argument.
        waitUntil { activity.destination() == R.id.couponCodeDialog }
        assertEquals("ANNA10", activity.navController().currentBackStackEntry!!.arguments!!.getString("couponCode"))
    }

    @Test
    fun esimActivationClearsTheBackStack() {
        val activity = start("mobileapp://esim-activation")
        assertEquals(R.id.esimActivationFragment, activity.destination())
        // No previous entry means eSIM activation replaced the whole back stack.
        assertNull(activity.navController().previousBackStackEntry)
    }

    @Test
    fun theMailLinkReachesThePasswordResetWhichRefusesAnUnknownToken() {
        val activity = start("mobileapp://resetpassword?token=abc")
        // the token is checked with the backend
        waitUntil { activity.destination() == R.id.resetPasswordInvalidTokenFragment }
    }

    @Test
    fun deepLinkActivityForwardsTheResolvedDynamicLink() {
        // The app link is URL-encoded into the link query parameter; DeepLinkActivity forwards its
        // decoded value to MainActivity.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://fraenk.page.link/?link=${Uri.encode("mobileapp://faq")}"))
        val activity = Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup().get()
        idle()
        val forwarded = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, forwarded.component?.className)
        assertEquals("mobileapp://faq", forwarded.dataString)
    }

    @Test
    fun deepLinkActivityFromHistoryOpensTheAppWithoutTheLink() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("mobileapp://faq")).addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
        val activity = Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup().get()
        // An activity is still started, only without data; no started intent at all would fail
        // here with an exception.
        assertNull(shadowOf(activity).nextStartedActivity.data)
    }
}
