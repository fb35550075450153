package de.talvovio.fraenk.shared.models

import de.talvovio.fraenk.shared.mars.MarsError

/**
 * This exception will be thrown when the user enters an invalid coupon code
 */
class InvalidCouponCodeException(errorCode: Int, detailMessage: String, subCode: Int) :
    MarsError(detailMessage, errorCode, subCode = subCode)
