package ad.ui

/**
 * Pairs how often an ad appears during swiping with the ad unit to request.
 */
internal data class AdConfig(val adSwipeFrequency: Int, val adUnitId: String)
