/*
 * Clears the model's current user message whenever invoked with any view.
 */
package de.talvovio.fraenk

import android.view.View

internal class MainActivityOnCreateCleanupActionClosure2x1x1(val activity: MainActivity) : (View) -> kotlin.Unit {
    override fun invoke(view: View) {
        activity.userMessageModel.userMessage.value = null
    }
}
