/*
 * Chooses the help-text bias: 0f for the pending, failed and in-review LEGI statuses, 0.5f for any
 * other status, null included.
 */
package de.talvovio.fraenk.features.esim

import de.talvovio.fraenk.features.esim.mars.ESimStatus

internal typealias HelpTextBiasFunction = (ESimStatus?) -> Float

internal val helpTextBiasFunction: HelpTextBiasFunction = {
    when (it) {
        ESimStatus.LEGI_PENDING,
        ESimStatus.LEGI_FAILED,
        ESimStatus.LEGI_IN_REVIEW -> 0f
        else -> 0.5f
    }
}
