package ads2

import com.jaltevio.domain.api.ads.AdvertData
import ads.AdContainer
import result.Result
import y50.g_2

/**
 * observeAdvert streams the current container, null when none; fetchAdvert returns it or the
 * failure.
 */
interface AdvertRepository {
    fun observeAdvert(advertData: AdvertData): g_2<AdContainer?>
    suspend fun fetchAdvert(advertData: AdvertData): Result<AdContainer, Throwable>
}
