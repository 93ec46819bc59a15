/*
 * Creates one loader per strategy type when constructed and returns that same instance on every
 * lookup. Any type missing from the map falls back to the default loader.
 */
package prebid

import android.content.Context

internal class AdvertStrategyRegistry(private val context: Context) : AdvertStrategyProvider {
    private val defaultLoader = DefaultAdvertLoader(context)
    private val strategies: Map<LoadStrategyType, AdvertStrategy> = mapOf(
        LoadStrategyType.DEFAULT to defaultLoader,
        LoadStrategyType.PREBID to PrebidLoadAdvertStrategy(context)
    )

    override fun getStrategy(type: LoadStrategyType): AdvertStrategy {
        return strategies[type] ?: defaultLoader
    }
}
