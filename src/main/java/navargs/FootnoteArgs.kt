/*
 * Moves the footnote screen's arguments into and out of a Bundle under the keys "footnotes" and
 * "title".
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs
import de.talvovio.fraenk.shared.mars.Footnote

/** Arguments of the footnote screen: the footnotes to list, under an optional title. */
data class FootnoteArgs(val footnotes: Array<Footnote>?, val title: String? = null) : NavArgs {

    fun toBundle() = Bundle().apply {
        putParcelableArray("footnotes", footnotes)
        putString("title", title)
    }

    companion object {
        /**
         * The class loader is set first so the Footnote parcelables can be unparceled; a missing
         * array gives null footnotes.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = FootnoteArgs(
            bundle.apply { classLoader = Footnote::class.java.classLoader }
                .getParcelableArray("footnotes")?.map { it as Footnote }?.toTypedArray(),
            bundle.getString("title"),
        )
    }
}
