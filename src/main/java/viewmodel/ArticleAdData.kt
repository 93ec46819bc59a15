/*
 * Pairs one advert with an index and a fallback flag as a data class.
 */
package viewmodel

import com.jaltevio.domain.api.ads.AdvertData
import app.features.Audience

/**
 * Generated equals, hashCode and toString also include the private theme.
 */
data class ArticleAdData(
    val index: Int,
    val advertData: AdvertData,
    val isFallbackEnabled: Boolean,
    private val theme: Audience
)
