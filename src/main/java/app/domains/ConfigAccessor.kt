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
import app.news.mapping.AppConfigMapper
import app.news.mapping.HomeConfigMapper
import app.news.mapping.PremiumAuthorMapper
import app.news.mapping.TopicConfigMapper
import outcome.Failure
import outcome.Outcome
import outcome.Success
import app.premium.PremiumConfig
import app.publication.config.PublicationConfig
import remote.RemoteFeatureRepository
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
    private val remoteFeatureRepository: RemoteFeatureRepository,
    private val localConfigDataSource: SubscriptionConfig,
    private val flavorConfig: AppConfig
) : UserSession {

    companion object {
        private const val TOP_STORIES_KEY = "topStories"
    }

    /**
     * Time at which the last configuration refresh was started.
     */
    private var lastFetchMillis = 0L

    private suspend fun getAppConfig() {
        val appUrl = apiConfigUrls.getAppUrl()
        val feed = newsApi.getAppConfig(appUrl)
        // The network call has already completed when flowOf wraps its result, so retry(2) has no
        // request to repeat; a failed call throws before reaching this line.
        val data = flowOf(feed).retry(2).first()

        val dbo = AppConfigMapper.toAppConfigDbo(data)
        appConfigDao.save(dbo)

        // These read back through the DAO after save, so the preferences reflect what was stored
        // rather than the raw response.
        userPrefs.setNotificationsEnabled(appConfigDao.isNotificationsEnabled)
        userPrefs.setDarkModeEnabled(appConfigDao.isDarkModeEnabled)
    }

    private suspend fun getTopicConfig() {
        val url = apiConfigUrls.getTopicsUrl()
        val data = newsApi.getTopicConfig(url)
        val data2 = flowOf(data).retry(2).first()
        val dbo = TopicConfigMapper.toTopicConfigDbo(data2, flavorConfig.isOfflineEnabled)
        topicConfigDao.save(dbo)
    }

    private suspend fun getHomeConfig() {
        val dynamicHomeFeedFlow: Flow<DynamicHomeFeed?> = remoteFeatureRepository.getHomeFeed()
        // Only the first emitted value is used; a null value falls back to the default home URL.
        val dynamicHomeFeed = dynamicHomeFeedFlow.first()
        val homeFeedConfig = toHomeFeedConfig(dynamicHomeFeed)

        val data: HomeConfigResponseDto = newsApi.getHomeConfig(homeFeedConfig.homeFeedUrl)
        // Null when there is no override, letting the mapper keep each item's own presentingCount;
        // otherwise only the item keyed topStories takes the override.
        val numberOfTopItemsToShow: ((HomeConfigResponseDto.Home) -> Int)? = homeFeedConfig.topStoriesCountOverride?.let { overrideCount ->
            { item ->
                item.presentingCount(replacementCount = overrideCount)
            }
        }

        val homeDbo: HomeConfigDbo = HomeConfigMapper.toHomeConfig(
            data = data,
            isOffline = flavorConfig.isOfflineEnabled,
            overridePresentingCountWith = numberOfTopItemsToShow,
        )

        homeConfigDao.save(homeDbo)
    }

    private suspend fun getPremiumAuthors() {
        // An empty URL skips the premium author fetch without error, so syncSubscriptions still
        // succeeds.
        val authorsUrl = flavorConfig.premiumAuthorsUrl.takeIf { it.isNotEmpty() } ?: return
        val dto = newsApi.getPremiumAuthors(authorsUrl)
        val dbo = PremiumAuthorMapper.toPremiumAuthorsDbo(dto)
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
     * Since lastFetchMillis starts at 0, the first check is always expired.
     */
    private fun isCacheExpired() =
        System.currentTimeMillis() - lastFetchMillis > ttlMillis

    private fun logConfigError(throwable: Throwable) {
        Logger.warn(throwable, "Failed to get/process config: ${throwable.message}")
        // Emission runs in a new detached scope, so the caller does not wait for the event and
        // cancelling the caller does not cancel it.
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
            // The timestamp is taken before the fetches and is kept even if they all fail, so no
            // automatic retry happens until the TTL passes again unless force is true.
            lastFetchMillis = System.currentTimeMillis()
            // Each request swallows its own error, so a failure in one does not stop the next;
            // only the app config step emits success or error events.
            requestAppConfig()
            requestTopicConfig()
            requestHomeConfig()
        }
    }

    override suspend fun syncSubscriptions(): Outcome<Unit, Throwable> = try {
        // Any exception from any of the four fetches stops the rest and is returned as Failure;
        // fetches that finished before it keep their saved data.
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
        val appConfigId = appConfigDao.appConfigId
        val homeItems = homeConfigDao.getHomeItems()
        val topics = topicConfigDao.getTopics()
        // Any one of a null or empty app config id, no home items or no topics makes this false.
        return !(appConfigId.isNullOrEmpty() || homeItems.isEmpty() || topics.isEmpty())
    }

    override fun resolveTopicUrl(topicUrl: String): String =
        appConfigDao.resolveTopicUrl(topicUrl)

    override fun hasPurchase(entitlement: Entitlement): Boolean =
        appConfigDao.hasPurchase(entitlement)

    override fun hasEntitlement(entitlement: Capability): Boolean =
        appConfigDao.hasEntitlement(entitlement)

    override suspend fun clearSession() {
        // Unlike refreshConfig, these calls have no error handling: the first exception stops the
        // later fetches and reaches the caller.
        lastFetchMillis = System.currentTimeMillis()
        getAppConfig()
        getTopicConfig()
        getHomeConfig()
    }

    /**
     * A locally set paywall value takes priority; the stored app config value is used only when
     * paywallConfig or the field is null.
     */
    override val launchCount: Int
        get() = localConfigDataSource.paywallConfig?.unsubscribedAllowance ?: appConfigDao.launchCount

    override val priceLabel: String
        get() = localConfigDataSource.paywallConfig?.term ?: appConfigDao.priceLabel

    override val retryCount: Int
        get() = localConfigDataSource.paywallConfig?.unit ?: appConfigDao.retryCount

    /**
     * Falls back to the stored value only when canSubscribe is null.
     */
    override val isDebugBuild: Boolean
        get() = localConfigDataSource.canSubscribe ?: appConfigDao.isDebugBuild

    override val consent: PremiumConfig
        get() {
            val config = appConfigDao.consent

            // When canCancel is set it replaces isPaywallEnabled in a copy of the stored config;
            // other fields stay as stored.
            return localConfigDataSource.canCancel?.let { canCancel ->
                config.copy(isPaywallEnabled = canCancel)
            } ?: config
        }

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

    private fun toHomeFeedConfig(dynamicHomeFeed: DynamicHomeFeed?) = HomeFeedConfig(
        homeFeedUrl = dynamicHomeFeed?.homeFeedURL ?: apiConfigUrls.getHomeUrl(),
        topStoriesCountOverride = dynamicHomeFeed?.takeIf { it.homeFeedURL != null }?.topStoriesCount
    )

    // --- Getters (Pass-through to DAO) ---
    override val userId: String get() = appConfigDao.userId
    override val accountId: String get() = appConfigDao.accountId
    override val deviceId: String get() = appConfigDao.deviceId
    override val accessToken: String get() = appConfigDao.accessToken
    override val refreshToken: String get() = appConfigDao.refreshToken
    override val userName: String get() = appConfigDao.userName
    override val email: String get() = appConfigDao.email
    override val sessionId: String get() = appConfigDao.sessionId
    override val isLoggedIn: Boolean get() = appConfigDao.isLoggedIn
    override val isOffline: Boolean get() = appConfigDao.isOffline
    override val isVerified: Boolean get() = appConfigDao.isVerified
    override val entitlements: List<Capability> get() = appConfigDao.entitlements
    override val purchases: List<Entitlement> get() = appConfigDao.purchases
    /**
     * True only when the stored flag and the flavor's offline setting are both true.
     */
    override val isPremiumUser: Boolean
        get() = appConfigDao.isPremiumUser && flavorConfig.isOfflineEnabled
    override val isTrialActive: Boolean get() = appConfigDao.isTrialActive

    override val notificationsEnabled: Boolean
        get() = false

    /**
     * A null stored value is exposed as an empty string.
     */
    override val domain: String get() = appConfigDao.domain ?: ""
    override val platform: String get() = appConfigDao.platform ?: ""
    override val tabs: List<FeatureFlag> get() = appConfigDao.tabs
    override val products: List<FeatureFlag> get() = appConfigDao.products
    override val selectedEdition: String get() = appConfigDao.selectedEdition
    override val locale: String get() = appConfigDao.locale
    override val country: String get() = appConfigDao.country
    override val appName: String get() = appConfigDao.appName
    override val versionCode: Int get() = appConfigDao.versionCode
    override val updateUrl: String get() = appConfigDao.updateUrl
    override val theme: String get() = appConfigDao.theme
    override val isDarkMode: Boolean get() = appConfigDao.isDarkMode
    override val isAdsEnabled: Boolean get() = appConfigDao.isAdsEnabled
    override val isUpgradeRequired: Boolean get() = appConfigDao.isUpgradeRequired
    override val isAnalyticsEnabled: Boolean get() = appConfigDao.isAnalyticsEnabled
    override val timeZone: String get() = appConfigDao.timeZone
    override val language: String get() = appConfigDao.language
    override val brand: String get() = appConfigDao.brand
    override val webUrl: String get() = appConfigDao.webUrl
    override val source: String get() = appConfigDao.source
    override val apiKey: String get() = appConfigDao.apiKey
    override val cacheKey: String get() = appConfigDao.cacheKey
    override val isTablet: Boolean get() = appConfigDao.isTablet
    override val userSegment: String get() = appConfigDao.userSegment
    override val isReady: Boolean get() = appConfigDao.isReady
    override val textScale: Double get() = appConfigDao.textScale
}
