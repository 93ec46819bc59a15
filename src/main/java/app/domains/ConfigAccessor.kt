/*
 * Downloads app, topic and home configuration (plus premium authors in one path) through NewsApi,
 * maps each response to a database object, and stores it in its DAO. It then serves session values
 * from that stored data, letting SubscriptionConfig values override some DAO fields when they are
 * non-null. refreshConfig runs the fetches only when forced or when the TTL since lastFetchMillis
 * has passed, and it logs each step's error without stopping the next step. syncSubscriptions
 * wraps the first failure in a Failure, while clearSession lets exceptions reach its caller.
 * lastFetchMillis is the only mutable state, and refreshConfig and clearSession both write it.
 */
package app.domains

import app.authors.AuthorRepository
import com.jaltevio.data.news.db.config.HomeConfigDbo
import com.jaltevio.data.news.remote.NewsApi
import com.jaltevio.data.news.remote.model.HomeConfigResponseDto
import com.jaltevio.domain.api.remotefeatures.DynamicHomeFeed
import app.content.UserSession
import app.config.data.AppConfigDao
import app.config.data.HomeConfigDao
import app.config.data.TopicConfigDataSource
import app.events.AppEvent
import app.events.EventBus
import app.features.Capability
import app.features.Entitlement
import app.features.FeatureFlag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch
import logging.Logger
import app.news.mapping.toAppConfigDbo
import app.news.mapping.toHomeConfig
import app.news.mapping.toPremiumAuthorsDbo
import app.news.mapping.toTopicConfigDbo
import result.Failure
import result.Result
import result.Success
import app.premium.PremiumConfig
import app.publication.config.PublicationConfig
import remotefeatures.DynamicHomeFeedProvider
import auth3.SettingsStore
import app.subscription.AppConfig
import app.subscription.SubscriptionConfig
import app.util.ttlMillis

/**
 * Facade for accessing app configuration.
 * Acts as a central hub for fetching, storing, and serving configuration data
 * to the rest of the application, abstracting the underlying data sources and logic.
 */
class ConfigAccessor(
    private val newsApi: NewsApi,
    private val appConfigDao: AppConfigDao,
    private val homeConfigDao: HomeConfigDao,
    private val topicConfigDao: TopicConfigDataSource,
    private val authorDao: AuthorRepository,
    private val apiConfigUrls: PublicationConfig,
    private val userPrefs: SettingsStore,
    private val remoteFeatureRepository: DynamicHomeFeedProvider,
    private val localConfigDataSource: SubscriptionConfig,
    private val flavorConfig: AppConfig
) : UserSession {

    /**
     * Key of the home section whose presenting count is replaced when the dynamic home feed
     * supplies a top-stories override.
     */
    companion object {
        private const val TOP_STORIES_KEY = "topStories"
    }

    /**
     * Time at which the last configuration refresh was started.
     */
    private var lastFetchMillis = 0L

    /**
     * The preference writes come after saveAppConfig, so the DAO fields they read are taken once
     * the new config has been saved.
     */
    private suspend fun getAppConfig() {
        val appUrl = apiConfigUrls.appUrl
        val feed = newsApi.getAppConfig(appUrl)
        val data = flowOf(feed).retry(2).first()

        val dbo = data.toAppConfigDbo()
        appConfigDao.saveAppConfig(dbo)

        userPrefs.setNotificationsEnabled(appConfigDao.isAirshipPushNotificationsEnabled)
        userPrefs.setDarkModeEnabled(appConfigDao.isOneSignalPushNotificationsEnabled)
    }

    private suspend fun getTopicConfig() {
        val url = apiConfigUrls.topicsUrl
        val data = newsApi.getTopicConfig(url)
        val data2 = flowOf(data).retry(2).first()
        // The topic mapping receives the flavor's isOfflineEnabled flag, so the stored topics
        // depend on the build flavor as well as the response.
        val dbo = data2.toTopicConfigDbo(flavorConfig.isOfflineEnabled)
        topicConfigDao.saveTopicConfig(dbo)
    }

    private suspend fun getHomeConfig() {
        // Only the first emission of the dynamic home feed is used, and it may be null.
        val dynamicHomeFeedFlow: Flow<DynamicHomeFeed?> = remoteFeatureRepository.dynamicHomeFeed
        val dynamicHomeFeed = dynamicHomeFeedFlow.first()
        val homeFeedConfig = toHomeFeedConfig(dynamicHomeFeed)

        val data: HomeConfigResponseDto = newsApi.getHomeConfig(homeFeedConfig.homeFeedUrl)
        // The transform exists only when an override count is present. For example, an override of
        // 5 gives the "topStories" section a count of 5 while other sections keep their own count.
        // Without an override, null is passed and the mapper uses its default counts.
        val numberOfTopItemsToShow: ((HomeConfigResponseDto.Home) -> Int)? = homeFeedConfig.topStoriesCountOverride?.let { overrideCount ->
            { item ->
                item.presentingCount(replacementCount = overrideCount)
            }
        }

        val homeDbo: HomeConfigDbo = data.toHomeConfig(
            areSubscriptionsEnabled = flavorConfig.isOfflineEnabled,
            presentingCountTransform = numberOfTopItemsToShow,
        )

        homeConfigDao.saveHomeConfig(homeDbo)
    }

    private suspend fun getPremiumAuthors() {
        // An empty premium-authors URL ends the method before any network call, so nothing is
        // saved.
        val authorsUrl = flavorConfig.premiumAuthorsUrl.takeIf { it.isNotEmpty() } ?: return
        val dto = newsApi.getPremiumAuthors(authorsUrl)
        val dbo = dto.toPremiumAuthorsDbo()
        authorDao.savePremiumAuthors(dbo)
    }

    /**
     * Fetches the app config and reports success or failure as an event.
     */
    private suspend fun requestAppConfig() {
        try {
            getAppConfig()
            sendConfigSuccessEvent()
        } catch (e: Throwable) {
            logConfigError(e)
        }
    }

    private suspend fun requestTopicConfig() {
        // Errors are only logged here and no event is sent, so a topic failure does not stop the
        // home fetch that refreshConfig runs next.
        try {
            getTopicConfig()
        } catch (ex: Throwable) {
            Logger.error(ex)
        }
    }

    private suspend fun requestHomeConfig() {
        try {
            getHomeConfig()
        } catch (ex: Throwable) {
            Logger.error(ex)
        }
    }

    /**
     * The comparison is strictly greater than the TTL. On the first call lastFetchMillis is 0, so
     * the elapsed time equals the current epoch time and exceeds any smaller TTL, which makes the
     * first refresh run.
     */
    private fun isCacheExpired() =
        System.currentTimeMillis() - lastFetchMillis > ttlMillis

    private fun logConfigError(throwable: Throwable) {
        Logger.warn(throwable, "Failed to get/process config: ${throwable.message}")
        // The event is emitted from a new scope on the Default dispatcher, so the caller returns
        // without waiting for the emission.
        CoroutineScope(Dispatchers.Default).launch {
            EventBus.emit(AppEvent.ConfigRequestErrorEvent)
        }
    }

    private fun sendConfigSuccessEvent() {
        CoroutineScope(Dispatchers.Default).launch {
            EventBus.emit(AppEvent.ConfigSuccessEvent)
        }
    }

    override suspend fun refreshConfig(force: Boolean) {
        if (force || isCacheExpired()) {
            // The timestamp is set before the requests run. A failed fetch still starts a new TTL
            // window, and a non-forced call inside that window does nothing.
            lastFetchMillis = System.currentTimeMillis()
            requestAppConfig()
            requestTopicConfig()
            requestHomeConfig()
        }
    }

    /**
     * The flowOf arguments are evaluated before merge is called, so the four fetches run one after
     * another in the listed order. The first exception skips the remaining fetches and becomes a
     * Failure. Collecting the merged Unit flows only drains them.
     */
    override suspend fun syncSubscriptions(): Result<Unit, Throwable> = try {
        merge(
            flowOf(getAppConfig()),
            flowOf(getTopicConfig()),
            flowOf(getHomeConfig()),
            flowOf(getPremiumAuthors()),
        ).collect()
        Success(Unit)
    } catch (e: Throwable) {
        Failure(e)
    }

    // True only when app, home and topic config are all stored locally.
    override suspend fun checkPermissions(): Boolean {
        // A null or empty id counts as missing, and so does an empty list of home items or topics.
        val appConfigId = appConfigDao.id
        val homeItems = homeConfigDao.fetchHomeConfigItems()
        val topics = topicConfigDao.getConfigTopics()
        return !(appConfigId.isNullOrEmpty() || homeItems.isEmpty() || topics.isEmpty())
    }

    /**
     * The topic key is looked up from the stored app config.
     */
    override fun resolveTopicUrl(topicUrl: String): String =
        appConfigDao.getTopicKey(topicUrl)

    override fun hasPurchase(entitlement: Entitlement): Boolean =
        appConfigDao.hasPremiumEntitlement(entitlement)

    override fun hasEntitlement(entitlement: Capability): Boolean =
        appConfigDao.hasRegistrationEntitlement(entitlement)

    /**
     * The timestamp is reset first, and the three fetches run without a try block. Any failure
     * propagates to the caller, no success or error event is sent, and premium authors are not
     * fetched.
     */
    override suspend fun clearSession() {
        lastFetchMillis = System.currentTimeMillis()
        getAppConfig()
        getTopicConfig()
        getHomeConfig()
    }

    /**
     * Each paywall getter reads paywallConfig separately. A non-null local value wins, and
     * otherwise the stored DAO value is returned.
     */
    override val launchCount: Int
        get() = localConfigDataSource.paywallConfig?.unsubscribedAllowance ?: appConfigDao.meteredWallCount

    override val priceLabel: String
        get() = localConfigDataSource.paywallConfig?.term ?: appConfigDao.meteredWallMessage

    override val retryCount: Int
        get() = localConfigDataSource.paywallConfig?.unit ?: appConfigDao.meteredWallLimit

    /**
     * A null canSubscribe falls back to the DAO flag.
     */
    override val isDebugBuild: Boolean
        get() = localConfigDataSource.canSubscribe ?: appConfigDao.isAdsRefreshable

    override val consent: PremiumConfig
        get() {
            // If canCancel is false, a copy with isPaywallEnabled set to false is returned. If
            // canCancel is null, the stored config is returned unchanged.
            val config = appConfigDao.premiumConfig

            return localConfigDataSource.canCancel?.let { canCancel ->
                config.copy(isPaywallEnabled = canCancel)
            } ?: config
        }

    /**
     * Only the section whose key matches TOP_STORIES_KEY takes replacementCount. Every other
     * section returns its own presentingCount property.
     */
    private fun HomeConfigResponseDto.Home.presentingCount(
        replacementCount: Int
    ) = if (key == TOP_STORIES_KEY) {
        replacementCount
    } else {
        presentingCount
    }

    private data class HomeFeedConfig(
        val homeFeedUrl: String,
        val topStoriesCountOverride: Int?,
    )

    /**
     * The top-stories override applies only when the dynamic feed has its own URL. For example, a
     * feed with a null URL and topStoriesCount 8 yields the default homeUrl and no override. A
     * null feed yields the same result.
     */
    private fun toHomeFeedConfig(dynamicHomeFeed: DynamicHomeFeed?) = HomeFeedConfig(
        homeFeedUrl = dynamicHomeFeed?.homeFeedURL ?: apiConfigUrls.homeUrl,
        topStoriesCountOverride = dynamicHomeFeed?.takeIf { it.homeFeedURL != null }?.topStoriesCount
    )

    // --- Getters (Pass-through to DAO; each session name reads the stored config field its callers use it for) ---
    override val accountId: String get() = appConfigDao.feedbackHint
    override val podcastTabName: String get() = appConfigDao.podcastTabName
    override val puzzlesUrl: String get() = appConfigDao.puzzlesUrl
    override val exclusiveOffersUrl: String get() = appConfigDao.exclusiveOffersUrl
    override val houseRulesUrl: String get() = appConfigDao.commentingHouseRulesUrl
    override val email: String get() = appConfigDao.featureTabIcon
    override val premiumTabTitle: String get() = appConfigDao.premiumTabTitle
    override val isLoggedIn: Boolean get() = appConfigDao.isEnabledByDefault
    override val isOffline: Boolean get() = appConfigDao.isVideoAdsEnabled
    override val isVerified: Boolean get() = appConfigDao.isPuzzleTabEnabled
    override val entitlements: List<Capability> get() = appConfigDao.registrationEntitlements
    override val purchases: List<Entitlement> get() = appConfigDao.premiumEntitlements
    /**
     * This is true only when the stored premium-tab flag and the flavor's isOfflineEnabled are
     * both true.
     */
    override val isPremiumUser: Boolean
        get() = appConfigDao.isPremiumTabEnabled && flavorConfig.isOfflineEnabled
    override val isTrialActive: Boolean get() = appConfigDao.isCommentingEnabled

    /**
     * This always returns false and reads no stored config.
     */
    override val isNotificationsEnabled: Boolean
        get() = false

    /**
     * A null stored domain or platform is returned as an empty string.
     */
    override val domain: String get() = appConfigDao.domain ?: ""
    override val versionName: String get() = appConfigDao.videoAdId
    override val platform: String get() = appConfigDao.platform ?: ""
    override val placementsPrimary: List<FeatureFlag> get() = appConfigDao.placementsPrimary
    override val placementsSecondary: List<FeatureFlag> get() = appConfigDao.placementsSecondary
    override val puzzleTabSubtitle: String? get() = appConfigDao.puzzleTabSubtitle
    override val podcastTabTitle: String get() = appConfigDao.podcastTabTitle
    override val country: String get() = appConfigDao.podcastUrl
    override val termsAndConditionsUrl: String get() = appConfigDao.termAndConditionsUrl
    override val versionCode: Int get() = appConfigDao.adsRefreshInterval
    override val adUnitId: String get() = appConfigDao.adId
    override val theme: String get() = appConfigDao.featureTabTitle
    override val isDarkMode: Boolean get() = appConfigDao.isOzoneAdsEnabled
    override val isAdsEnabled: Boolean get() = appConfigDao.isPodcastTabEnabled
    override val isUpgradeRequired: Boolean get() = appConfigDao.isSplashTakeoverEnabled
    override val isAnalyticsEnabled: Boolean get() = appConfigDao.isFelizArticleRecommendationsEnabled
    override val feedbackEmailAddress: String get() = appConfigDao.feedbackEmailAddress
    override val language: String get() = appConfigDao.myNewsUrl
    override val premiumTabSubtitle: String get() = appConfigDao.premiumTabSubtitle
    override val privacyNoticeUrl: String get() = appConfigDao.privacyNoticeUrl
    override val editUrl: String get() = appConfigDao.editUrl
    override val whatsAppGroupUrl: String get() = appConfigDao.whatsAppGroup
    override val puzzleTabTitle: String get() = appConfigDao.puzzleTabTitle
    override val isTablet: Boolean get() = appConfigDao.isTaboolaAdsEnabled
    override val puzzleTabName: String get() = appConfigDao.puzzleTabName
    override val isReady: Boolean get() = appConfigDao.isConfigured
    override val textScale: Double get() = appConfigDao.adsPriceFactor
}
