/*
 * Contract for loading an ad from AdvertData, either once as a Result or as a Flow of ad
 * containers.
 */
package prebid

import ads.AdContainer
import com.jaltevio.domain.api.ads.AdvertData
import kotlinx.coroutines.flow.Flow
import result.Result

internal interface AdvertStrategy {
    suspend fun loadAdvert(advertData: AdvertData): Result<AdContainer, Throwable>
    fun getAdvertFlow(advertData: AdvertData): Flow<AdContainer>
}
