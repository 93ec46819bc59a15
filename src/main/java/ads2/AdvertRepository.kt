package ads2

import com.jaltevio.domain.api.ads.AdvertData
import ads.AdContainer
import result.Result
import kotlinx.coroutines.flow.Flow

/**
 * observeAdvert streams the loaded container; fetchAdvert returns it or the failure.
 */
interface AdvertRepository {
    fun observeAdvert(advertData: AdvertData): Flow<AdContainer>
    suspend fun fetchAdvert(advertData: AdvertData): Result<AdContainer, Throwable>
}
