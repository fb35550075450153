/*
 * Reads the ForcedUpdateInfo stored under "forced update info" in the saved state and exposes its
 * title and message. On click it opens the running app's Play Store page with newTask = true.
 */
package forcedupdate

import android.net.Uri
import android.view.View
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import de.talvovio.fraenk.features.update.ForcedUpdateInfo
import de.talvovio.injection.ViewModelInject
import navigation.EsimNavigator

/** The forced-update dialog: the backend's title and message, and the way to the app's store page. */
class ForcedUpdateViewModel @ViewModelInject constructor(
    savedStateHandle: SavedStateHandle,
    private val externalUrls: EsimNavigator,
) : ViewModel() {

    /**
     * When no info is stored, it falls back to ForcedUpdateInfo(); title and message are read
     * once, at construction.
     */
    private val info = savedStateHandle.get<ForcedUpdateInfo>("forced update info") ?: ForcedUpdateInfo()

    val title = info.title
    val message = info.message

    fun onUpdateClick(view: View) = externalUrls.openUri(view.context, Uri.parse(STORE_URL + view.context.packageName), newTask = true)

    private companion object {
        const val STORE_URL = "https://play.google.com/store/apps/details?id="
    }
}
