/*
 * Builds one ad request URL string. It holds fixed VAST request parameters, the ad unit, the
 * article url twice, and the article's targeting packed into the single cust_params value.
 */
package adtag

import android.net.Uri

/**
 * Builds the VAST ad tag the video player hands its ads loader: the video ad unit and the article's
 * targeting (id, url, tags, brand safety and its mantis context as custom parameters).
 */
object AdTagUrlBuilder {
    private const val AD_SERVER = "https://pubads.g.doubleclick.net/gampad/ads"

    fun build(
        videoAdUnitId: String,
        articleId: String,
        articleUrl: String,
        tags: String,
        brandSafetyId: String,
        mantisData: Map<String, String>,
    ): String {
        val targeting = Uri.Builder()
            .appendQueryParameter("article_id", articleId)
            .appendQueryParameter("tags", tags)
            .appendQueryParameter("brand_safety", brandSafetyId)
        // Mantis entries are appended after the fixed keys. A key that repeats article_id, tags or
        // brand_safety is added a second time, not replaced.
        mantisData.forEach { (key, value) -> targeting.appendQueryParameter(key, value) }
        return Uri.parse(AD_SERVER).buildUpon()
            .appendQueryParameter("iu", videoAdUnitId)
            .appendQueryParameter("sz", "640x480")
            .appendQueryParameter("gdfp_req", "1")
            .appendQueryParameter("output", "vast")
            .appendQueryParameter("env", "vp")
            .appendQueryParameter("unviewed_position_start", "1")
            .appendQueryParameter("url", articleUrl)
            .appendQueryParameter("description_url", articleUrl)
            .appendQueryParameter("cust_params", targeting.build().encodedQuery.orEmpty())
            .build()
            .toString()
    }
}
