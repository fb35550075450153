package callback

/**
 * The listener of a binding's `linkClickedCallback` expression: forwards a click on a link of the
 * text to the binding. It is the `DataBindingAdapters.LinkClickListener` the adapter expects.
 */
class SwitchCallback(private val handler: SwitchCallbackHandler) {

    fun linkClicked() = handler.onLinkClicked()

    interface SwitchCallbackHandler {
        fun onLinkClicked()
    }
}
