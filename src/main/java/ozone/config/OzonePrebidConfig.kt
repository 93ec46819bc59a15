package ozone.config

import ads.ozone.MpuConfigCycler
import app.content.UserSession
import app.subscription.PrebidConfigSource

/**
 * Supplies the Prebid ad unit ids used by the Ozone ad system,
 * cycling through the configured MPU ids.
 */
class OzonePrebidConfig(
  private val configRepository: UserSession,
  private val ozonePrebidConfig: PrebidConfigSource
) : MpuConfigCycler(ozonePrebidConfig.articlePrebidConfig) {

  /**
   * Gets the current MPU Prebid ad unit id.
   *
   * @return null if the user is not logged in or the current id is empty,
   *         otherwise the current MPU ad unit id
   *
   * Whenever the user is logged in, the cycler advances to the next configuration.
   */
  fun getPrebidAdUnitId(): String? {
    if (!configRepository.isLoggedIn) {
      return null
    }

    // advance() runs even when the id is null or empty, so an empty slot is skipped rather than
    // returned again. Logged-out calls return early and never advance.
    return currentConfigId().takeIf { it?.isNotEmpty() == true }.also {
      advance()
    }
  }

  /**
   * Gets the sticky banner ad unit id.
   *
   * @return The sticky banner ad unit id,
   *         - Returns null if the user is not logged in
   *         - Returns null if no sticky banner id is configured
   *         - Returns the configured ad slot id otherwise
   */
  fun getStickyBannerAdUnit(): String? {
    if (!configRepository.isLoggedIn) {
      return null
    }

    // An empty configured id is treated the same as a missing one.
    return ozonePrebidConfig.articlePrebidConfig[PrebidConfigSource.AdSlot.STICKY_BANNER]?.takeIf {
      it.isNotEmpty()
    }
  }
}
