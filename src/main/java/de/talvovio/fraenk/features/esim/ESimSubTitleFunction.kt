/*
 * Maps an eSIM response to its subtitle, or null when the response is null.
 */
package de.talvovio.fraenk.features.esim

import de.talvovio.fraenk.features.esim.mars.ESimResponse

internal typealias ESimResponseToSubtitleFunction = (ESimResponse?) -> String?

internal val esimResponseToSubtitleFunction: ESimResponseToSubtitleFunction = { it?.subTitle }
