/*
 * Contract for choosing an AdvertStrategy by LoadStrategyType.
 */
package prebid

internal interface AdvertStrategyProvider {
    fun getStrategy(type: LoadStrategyType): AdvertStrategy
}
