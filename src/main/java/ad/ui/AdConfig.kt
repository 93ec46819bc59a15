package ad.ui

/**
 * Pairs how often an ad appears during swiping with the ad unit to request; it is private to this
 * file.
 */
private data class AdConfig(val adSwipeFrequency: Int, val adUnitId: String)
