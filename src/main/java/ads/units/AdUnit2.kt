package ads.units

/**
 * Base interface for ad units that provides lifecycle methods.
 */
sealed interface AdUnit2 {

  /**
   * Destroys the ad unit and releases its resources.
   */
  fun destroy()

  /**
   * Pauses the ad unit.
   */
  fun pause()

  /**
   * Resumes the ad unit.
   */
  fun resume()
}
