/*
 * Turns an Ad into an AdManagerAdRequest: createRequestFor picks a request class by the ad's
 * subtype, and the article-based classes run their builder through createRequest for the shared
 * targeting, hivis flag, mantis key-values or placeholders, and content URL. The builder is
 * changed in place and returned, not copied.
 */
package adrequest

import ads.Ad
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.gson.JsonObject
import topics.TopicGroupKeys
import java.util.Locale

fun createRequest(
    builder: AdManagerAdRequest.Builder,
    articleId: String,
    url: String,
    tags: String,
    mantisJson: JsonObject?,
    adIndex: Int,
    computedIndex: String
): AdManagerAdRequest.Builder {
    return builder.applyTargeting(
        articleId,
        url,
        tags,
        mantisJson,
        adIndex,
        computedIndex
    )
}

private fun AdManagerAdRequest.Builder.applyTargeting(
    articleId: String,
    url: String,
    tags: String,
    mantisJson: JsonObject?,
    index: Int,
    computedIndex: String
): AdManagerAdRequest.Builder = apply {
    addCustomTargeting("templ", "article")
        .addCustomTargeting("platform", "app")
        .addCustomTargeting("storymeta", normalizeTags(tags))
        .addCustomTargeting("oid", articleId)
        .addCustomTargeting("index", computedIndex)

    // Slot indexes up to 2, including 0 and negatives, get hivis=y; e.g. slot 3 does not.
    if (index <= 2) {
        addCustomTargeting("hivis", "y")
    }

    // Each mantis entry becomes its own key, so every value must be readable through asString, as
    // a JSON primitive is; a null or empty object sends the placeholders instead.
    if (mantisJson != null && !mantisJson.entrySet().isEmpty()) {
        for ((key, value) in mantisJson.entrySet()) {
            addCustomTargeting(key, value.asString)
        }
    } else {
        addCustomTargeting("mantis", "unknown")
        addCustomTargeting("mantis_context", "unknown")
    }

    setContentUrl(url)
}

fun Ad.createRequestFor(): AdManagerAdRequest {
    return when (this) {
        is Ad.TeaserMpuAd -> HomePageAdRequest(adSlotIndex, url).buildRequest()

        is Ad.MpuAd -> {
            // The first MPU slot gets the Primis request with its fixed index; later MPU slots get
            // a 9000-based index.
            if (isFirstSlot()) {
                AppPrimisAdRequest(
                    articleId,
                    url,
                    allTags,
                    mantisData,
                    adSlotIndex
                ).buildRequest()
            } else {
                IndexedAdRequest(
                    articleId,
                    url,
                    allTags,
                    mantisData,
                    adSlotIndex
                ).buildRequest()
            }
        }

        is Ad.BannerAd -> ArticleAdRequest(
            articleId,
            url,
            allTags,
            mantisData,
            adSlotIndex
        ).buildRequest()

        is Ad.LeaderBoardAd -> StickyBottomBannerAdRequest(
            articleId,
            url,
            allTags,
            mantisData,
            adSlotIndex
        ).buildRequest()

        is Ad.FullScreenBannerAd -> InterstitialAdRequest(adSlotIndex).buildRequest()

        is Ad.CommentingMpuAd -> CommentsMpuAdRequest(adSlotIndex).buildRequest()

        else -> BaseAdRequest().buildRequest()
    }
}

/**
 * Lowercases with the device's default locale after TopicGroupKeys formatting.
 */
private fun normalizeTags(tags: String): String =
    TopicGroupKeys.formatTags(tags).lowercase(Locale.getDefault())
