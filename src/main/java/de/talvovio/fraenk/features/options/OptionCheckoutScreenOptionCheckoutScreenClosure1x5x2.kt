/*
 * Stores each received accepted flag in withdrawalAccepted, the second state the validator
 * requires to be true.
 */
package de.talvovio.fraenk.features.options

internal class OptionCheckoutScreenOptionCheckoutScreenClosure1x5x2(private val viewModel: OptionCheckoutViewModel) :
    (Boolean) -> Unit {
    override fun invoke(isAccepted: Boolean) {
        viewModel.withdrawalAccepted.update(isAccepted)
    }
}
