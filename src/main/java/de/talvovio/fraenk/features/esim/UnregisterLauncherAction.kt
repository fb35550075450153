/*
 * Wraps an activity-result launcher as a no-argument action that unregisters it when invoked.
 */
package de.talvovio.fraenk.features.esim

import android.content.Intent

import androidx.activity.result.ActivityResultLauncher

internal class UnregisterLauncherAction(private val launcher: ActivityResultLauncher<Intent>) :
    () -> Unit {

    override fun invoke() {
        launcher.unregister()
    }
}
