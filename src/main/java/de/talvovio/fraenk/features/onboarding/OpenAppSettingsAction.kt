/*
 * Click handler that first tells its caller settings are being opened, then launches the system
 * details page for this app. A missing settings activity is logged and shown to the user as an
 * error message.
 */
package de.talvovio.fraenk.features.onboarding

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.utils.showMessage

internal class OpenAppSettingsAction(
    private val onOpenSettings: () -> Unit,
    private val context: Context,
    private val view: View
): (() -> Unit) {

    override fun invoke() {
        onOpenSettings()
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // A package URI naming this app makes settings open this app's own details page.
        intent.data = Uri.fromParts("package", context.applicationContext.packageName, null)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            logging.AppLog.error("Failed to open settings activity with exception $e")
            view.showMessage(
                context.getString(R.string.error_dialog_message)
            )
        }
    }
}
