package de.talvovio.fraenk

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import app.DeepLinkListener

/**
 * Entry point for deep links. Resolves Firebase dynamic links and
 * forwards the result to the MainActivity.
 */
class DeepLinkActivity : ComponentActivity() {

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }

    /**
     * Redirects this deep link to our MainActivity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Relaunches from recents reuse the original intent, so without this check an already
        // handled link would be resolved and opened again.
        val has_FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY = (getIntent().flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != DEFAULT_VALUE

        //If the User came back from history, we don't need to process the Deep link.
        //therefore we just forward the activity to the start screen directly.
        if (has_FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
            openMainActivity(null)
        } else {
            // Resolution is asynchronous, and both outcomes go to DeepLinkListener. Listeners
            // bound to this activity are dropped if it stops before the result arrives.
            FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, DeepLinkListener(this))
                .addOnFailureListener(this, DeepLinkListener(this))
        }
    }

    fun openMainActivity(deepLink: Uri?) {
        if (deepLink != null) {

            val deepLinkIntent = Intent(
                this,
                MainActivity::class.java
            )
            deepLinkIntent.setData(deepLink)
            startActivity(deepLinkIntent)
        } else {
            startActivity(
                Intent(
                    this,
                    MainActivity::class.java
                )
            )
        }

        // Runs on both paths, so this activity never remains on the back stack behind
        // MainActivity.
        finish()
    }
}
