/*
 * Exception that carries the ad container involved in the failure.
 */
package obrivex

import ads.AdContainer

class AdViewException(val adView: AdContainer) : Exception()
