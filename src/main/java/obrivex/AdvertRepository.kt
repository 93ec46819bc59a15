/*
 * Serves adverts by choosing a load strategy for each request. Prebid is used when the advert data
 * has a valid prebid config, and the default strategy otherwise. The request then goes to that
 * strategy, either as a flow of containers or as a single suspending load that returns a Result.
 */
package obrivex

import com.jaltevio.domain.api.ads.AdvertData
import ads.AdContainer
import ads2.AdvertRepository as AdvertLoader
import kotlinx.coroutines.flow.Flow
import prebid.AdvertStrategyProvider
import prebid.LoadStrategyType
import result.Result

internal class AdvertRepository(
    private val loadAdvertStrategyFactory: AdvertStrategyProvider
) : AdvertLoader {

    override fun observeAdvert(advertData: AdvertData): Flow<AdContainer> {
        // The choice is made on every call, so one repository serves both prebid and plain
        // requests; fetchAdvert applies the same rule.
        val strategyType = if (advertData.hasValidPrebidConfig()) LoadStrategyType.PREBID else LoadStrategyType.DEFAULT
        val strategy = loadAdvertStrategyFactory.getStrategy(strategyType)
        return strategy.getAdvertFlow(advertData)
    }

    override suspend fun fetchAdvert(advertData: AdvertData): Result<AdContainer, Throwable> {
        val strategyType = if (advertData.hasValidPrebidConfig()) LoadStrategyType.PREBID else LoadStrategyType.DEFAULT
        val strategy = loadAdvertStrategyFactory.getStrategy(strategyType)
        return strategy.loadAdvert(advertData)
    }

}
