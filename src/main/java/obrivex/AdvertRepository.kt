package obrivex

import com.jaltevio.domain.api.ads.AdvertData
import ads.AdContainer
import advert.AdvertLoader
import kotlinx.coroutines.flow.Flow
import prebid.LoadStrategyFactory
import prebid.LoadStrategyType
import result.Result

class AdvertRepository(
    private val loadAdvertStrategyFactory: LoadStrategyFactory
) : AdvertLoader {

    /**
     * Prebid adverts use the PREBID strategy and all others DEFAULT; a new strategy is created per
     * call.
     */
    override fun observeAdvert(advertData: AdvertData): Flow<AdContainer> {
        val strategyType = if (advertData.isPrebid) LoadStrategyType.PREBID else LoadStrategyType.DEFAULT
        val strategy = loadAdvertStrategyFactory.createStrategy(strategyType)
        return strategy.observeAdvert(advertData)
    }

    /**
     * Errors come back inside Result rather than being thrown, chosen by the same prebid rule as
     * observeAdvert.
     */
    override suspend fun fetchAdvert(advertData: AdvertData): Result<AdContainer, Throwable> {
        val strategyType = if (advertData.isPrebid) LoadStrategyType.PREBID else LoadStrategyType.DEFAULT
        val strategy = loadAdvertStrategyFactory.createStrategy(strategyType)
        return strategy.fetchAdvert(advertData)
    }

}
