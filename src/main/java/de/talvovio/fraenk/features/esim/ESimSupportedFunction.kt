package de.talvovio.fraenk.features.esim

import de.talvovio.fraenk.features.esim.mars.ESimResponse

/**
 * The result is null only when enabled and the response or its flag is null.
 */
internal typealias ESimResponseToSupportFunction = (ESimResponse?, Boolean) -> Boolean?

// Reports the response's support flag only while enabled; otherwise it is always false.
internal val esimResponseToSupportFunction: ESimResponseToSupportFunction = { response: ESimResponse?, enabled: Boolean ->
    when {
        !enabled -> false
        else -> response?.supported
    }
}
