package mgm

import android.text.style.ClickableSpan
import android.view.View
import de.talvovio.fraenk.features.mgm.MgmViewModel

/** The clickable "conditions of participation" in the MGM conditions text: opens them as footnotes. */
class ConditionsSpan(private val viewModel: MgmViewModel) : ClickableSpan() {
    override fun onClick(widget: View) {
        viewModel.nextViewActions.value = MgmViewModel.NextViewAction.NAVIGATE_TO_FOOTNOTE_FRAGMENT
    }
}
