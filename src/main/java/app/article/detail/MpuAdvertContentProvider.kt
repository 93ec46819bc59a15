/*
 * Produces the advert content placed into an article's numbered slots. Debug builds get a plain
 * placeholder MPU per slot; other builds get a lazily loaded MPU whose ad data comes from one of
 * two configs, each built on first use and reused for every later slot. Slot 0 uses the config
 * built from the app config's primisAdUnitId and never gets prebid; other slots use the config
 * built from topicKey and get prebid only for logged-in users, picked by cycling through the
 * prebid source's keys.
 */
package app.article.detail

import app.content.ArticleJsonStore
import app.content.UserSession
import app.features.Audience
import app.subscription.AppConfig
import app.subscription.PrebidConfigSource
import ads.Ad
import com.google.gson.JsonObject
import com.jaltevio.article.fragment.adapter.content.ContentLazyMpuAdvert
import com.jaltevio.article.fragment.adapter.content.ContentMpuAdvert
import com.jaltevio.domain.api.ads.AdvertData
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import dagger.Lazy
import urls.buildAllTags
import urls.canonicalArticleUrl

class MpuAdvertContentProvider(
  private val article: ArticleUi,
  private val topicKey: String?,
  private val configRepository: UserSession,
  private val ozonePrebidConfig: Lazy<PrebidConfigSource>,
  private val mantisRepository: ArticleJsonStore,
  private val flavorConfig: AppConfig
) : SlotContentProvider {

  /**
   * Each lazy reads the article JSON store once, on first access, and keeps the result for the
   * provider's lifetime.
   */
  private val lazyDefaultConfig = lazy { createDefaultConfig() }
  private val lazyTopicConfig = lazy { createTopicConfig() }

  private val defaultConfig: MpuAdvertConfig
    get() = lazyDefaultConfig.value

  private val topicConfig: MpuAdvertConfig
    get() = lazyTopicConfig.value

  /**
   * The build flag is read on every call rather than fixed at construction.
   */
  override fun getContent(slot: Int): Content =
    when (configRepository.isDebugBuild) {
      true -> createMpuContent(slot)
      false -> createLazyMpuContent(slot)
    }

  private fun createLazyMpuContent(currentItemNumber: Int): Content {
    // Slot 0 takes the primisAdUnitId config (session ad unit when that is null); every other slot
    // takes the topicKey config.
    val advertConfig = if (isFirstSlot(currentItemNumber)) topicConfig else defaultConfig
    val mpuAdvert = Ad.MpuAd(
      adSlotIndex = currentItemNumber,
      articleId = advertConfig.articleId,
      url = advertConfig.articleUrl,
      allTags = advertConfig.tags,
      mantisData = advertConfig.mantis
    )
    return ContentLazyMpuAdvert(
      index = currentItemNumber,
      advertData = AdvertData(
        adUnitId = advertConfig.adUnitId,
        adType = mpuAdvert,
        prebidConfig = createPrebidConfig(currentItemNumber, advertConfig)
      ),
      theme = advertConfig.theme
    )
  }

  private fun createMpuContent(currentItemNumber: Int): Content = ContentMpuAdvert(currentItemNumber)

  /**
   * With no topic key, the config's ad unit id is used.
   */
  private fun createDefaultConfig(): MpuAdvertConfig =
    createAdvertConfig(topicKey ?: configRepository.adUnitId)

  private fun createTopicConfig(): MpuAdvertConfig =
    createAdvertConfig(flavorConfig.primisAdUnitId ?: configRepository.adUnitId)

  private fun createAdvertConfig(
    adUnitId: String
  ): MpuAdvertConfig {
    val mantis: JsonObject? = mantisRepository.getArticleJson(article.articleId)
    return MpuAdvertConfig(
      adUnitId = adUnitId,
      articleId = article.articleId,
      articleUrl = article.onlineContentUrl?.let(::canonicalArticleUrl).orEmpty(),
      tags = buildAllTags(article.tags, flavorConfig.appLabel),
      mantis = mantis,
      theme = flavorConfig.subscription
    )
  }

  private fun createPrebidConfig(
    itemNumber: Int,
    advertConfig: MpuAdvertConfig
  ): AdvertData.PrebidConfig? =
    if (shouldSkipPrebid(itemNumber)) {
      null
    } else {
      // Slots cycle through the config's keys in order; slot 1 takes the key after the sticky
      // banner's, the first MPU's.
      val prebidSlots = ozonePrebidConfig.get()
        .articlePrebidConfig
        .keys
        .toList()
      // For keys [a, b, c], slot 1 picks index 1 (b) and slot 4 picks 4 % 3 = 1 (b) again;
      // negative slots map to index 0. The key map must be non-empty, as its size is the divisor.
      val slotId = prebidSlots[itemNumber.coerceAtLeast(0) % prebidSlots.size]
      // A null value under the chosen key gives no prebid config for that slot.
      ozonePrebidConfig.get().articlePrebidConfig[slotId]?.let {
        AdvertData.PrebidConfig(it, advertConfig.articleUrl)
      }
    }

  private fun isFirstSlot(currentItemNumber: Int) = currentItemNumber == 0

  /**
   * Logged-out users get no prebid on any slot; slot 0 gets none for anyone.
   */
  private fun shouldSkipPrebid(
    currentItemNumber: Int
  ) = !configRepository.isLoggedIn || isFirstSlot(currentItemNumber)

  data class MpuAdvertConfig(
    val adUnitId: String,
    val articleId: String,
    val articleUrl: String,
    val tags: String,
    val mantis: JsonObject?,
    val theme: Audience
  )
}
