package callback

import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters

/**
 * The listener of a binding's `linkClickedCallback` expression: forwards a click on a link of the
 * text to the binding. It is the `DataBindingAdapters.LinkClickListener` the adapter expects.
 */
class SwitchCallback(private val handler: SwitchCallbackHandler) : DataBindingAdapters.LinkClickListener {

    override fun linkClicked() = handler.onLinkClicked()

    interface SwitchCallbackHandler {
        fun onLinkClicked()
    }
}
