/*
 * Forwards each URL it receives unchanged to the view model's handleHtmlActions for routing.
 */
package de.talvovio.fraenk.features.options

internal class OptionCheckoutScreenOptionCheckoutScreenClosure1x4x1(private val viewModel: OptionCheckoutViewModel) :
    (String) -> Unit {
    override fun invoke(url: String) {
        viewModel.handleHtmlActions(url)
    }
}
