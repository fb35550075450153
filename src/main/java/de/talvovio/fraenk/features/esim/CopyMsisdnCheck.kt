/*
 * Returns true only when a contract is given and it has a non-null msisdn.
 */
package de.talvovio.fraenk.features.esim

import de.talvovio.fraenk.features.contracts.mars.Contract

internal object CopyMsisdnCheck : (Contract?) -> Boolean {

    override fun invoke(nextContractGroup: Contract?): Boolean =
        nextContractGroup?.msisdn != null
}
