package links

import android.view.View
import androidx.annotation.StringRes

/** One entry of the documents hub: its [title] and what a tap on it does. */
class DocumentLink(@StringRes val title: Int, val action: (View) -> Unit)
