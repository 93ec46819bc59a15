package ads.ozone

import org.prebid.mobile.addendum.PbFindSizeError

/**
 * Exception describing error finding an ad size
 * @see [AdViewUtils.findPrebidCreativeSize]
 */
class SizeFindException(private val errorCode: Int, description: String) : Throwable() {

    /**
     * Carries the error's code and description from the Prebid size lookup error.
     */
    constructor(error: PbFindSizeError) : this(error.code, error.description)
}
