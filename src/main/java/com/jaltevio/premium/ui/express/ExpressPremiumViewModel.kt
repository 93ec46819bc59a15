/*
 * Backs a premium screen by merging purchase status, purchase state, loaded premium articles and
 * subscription prices into one `uiState` flow that the UI observes. Navigation and snackbars go
 * out as one-shot `ExpressNavigationAction` values on `sideEffects`, always emitted through
 * `publish`. Premium topics come from `buildPremiumFeatures`, are turned into URL/key pairs, and
 * their articles are loaded into `premiumContentState` with comment counts filled in on the way.
 * The UI later reads those lists back by key and feeds them to `buildPremiumFeed`, which orders
 * them and maps each one to a teaser card using the lazily built mappers.
 */
package com.jaltevio.premium.ui.express

import com.github.michaelbull.result.get
import app.analytics3.UiEventListener
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.article.ArticleViewMapper
import app.article.TeaserArticleView
import app.billing2.SubsProduct
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.premium.ui.express.PremiumState.PremiumArticlesState
import com.jaltevio.premium.ui.express.PremiumState.PremiumData
import com.jaltevio.premium.ui.express.PremiumState.PremiumSubscriptionState
import com.jaltevio.premium.ui.express.PremiumState.PremiumSubscriptionState.PremiumSubscriptionError
import app.comment.model.BulkCommentCountItem
import app.comment.model.SiteConfigs
import comments2.CommentAccessorContract
import app.content.ArticleRepository
import app.content.AuthorProvider
import app.content.TopicRepository
import app.content.UserSession
import crops.CropSizes
import datetime.TimestampFormatter
import app.express.ExpressSubscriptionPrices
import app.express.ExpressTeaserSection
import app.express.TeaserItem
import app.express.TeaserLayout
import app.express.TeaserLayoutPatterns
import app.features.DeviceLayout
import app.features.Entitlement
import app.subscription.AppConfig
import app.subscription.HighlightStyle
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.article.ui.TeaserStyle
import auth3.AuthManager
import app.logging.FeatureToggle
import result.Failure
import result.Success
import com.solrodor.news.R
import subscription2.PurchaseService
import saved.ArticleRepository as SavedArticlesRepository
import app.subscription4.SubscriptionManager
import teasers.mapArticlesToTeasers
import timber.log.Timber
import java.net.URL

/**
 * Of the injected dependencies, `ioContext` is used only for the saved-article add and remove
 * calls; every other call runs on `viewModelScope`'s own dispatcher.
 */
class ExpressPremiumViewModel(
    private val configRepository: UserSession,
    private val flavorConfig: AppConfig,
    private val purchasesRepository: PurchaseService,
    private val subscriptionRepository: SubscriptionManager,
    private val topicRepository: TopicRepository,
    private val analyticsTracker: UiEventListener,
    private val loginRepository: AuthManager,
    private val authorRepository: AuthorProvider,
    private val articleRepository: ArticleRepository,
    private val imageRatioResolver: CropSizes,
    private val timeFormatter: TimestampFormatter,
    private val savedArticlesRepository: SavedArticlesRepository,
    private val commentRepository: CommentAccessorContract,
    private val deviceConfig: DeviceLayout,
    private val networkChecker: FeatureToggle,
    private val ioContext: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Holds the last price fetch result and feeds `subscriptionStateFlow`, so any write here
     * produces a new `uiState`.
     */
    private val subscriptionPricesState = MutableStateFlow(PremiumSubscriptionState())
    /**
     * A null value means no position is selected; `clearSelectedPosition` restores that state.
     */
    private val selectedPosition = MutableStateFlow<Int?>(null)
    val selectedPositionFlow = selectedPosition.asStateFlow()
    private val loadingState = MutableStateFlow(false)
    val loadingFlow = loadingState.asStateFlow()
    /**
     * Starts empty, not loading and without error, which `isPremiumContentEmpty` treats as "never
     * loaded" so the first `refreshPremiumArticles` call goes ahead.
     */
    private val premiumContentState = MutableStateFlow(PremiumArticlesState())

    /**
     * Has no replay or buffer, so `emit` waits for active collectors and an action published while
     * nothing collects is dropped, not queued.
     */
    private val sideEffectChannel = MutableSharedFlow<ExpressNavigationAction>()
    val sideEffects: SharedFlow<ExpressNavigationAction> = sideEffectChannel.asSharedFlow()

    /**
     * Each mapper is built on first use with its `TeaserStyle` ordinal; `createTeaser` reads its
     * config flags at that moment, and later flag changes do not reach an already built mapper.
     */
    private val teaserVerticalSmall: Lazy<ArticleViewMapper> =
        lazy { createTeaser(TeaserStyle.TEASER_TYPE_SMALL.ordinal) }
    private val teaserVerticalLarge: Lazy<ArticleViewMapper> =
        lazy { createTeaser(TeaserStyle.TEASER_TYPE_LARGE.ordinal) }
    private val teaserHorizontalSmall: Lazy<ArticleViewMapper> =
        lazy { createTeaser(TeaserStyle.HORIZ_TEASER_SMALL.ordinal) }
    private val teaserHorizontalLarge: Lazy<ArticleViewMapper> =
        lazy { createTeaser(TeaserStyle.HORIZ_TEASER_LARGE.ordinal) }

    /**
     * The initial value is built synchronously so the UI has a full state before the combined flow
     * emits, with `activeSubscriptionPlan` unset and the default purchase state.
     * `WhileSubscribed()` stops the upstream combine when the last collector leaves and restarts
     * it on the next one.
     */
    val uiState = subscriptionStateFlow().stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = PremiumState(
            publicationName = flavorConfig.appLabel,
            premiumData = configRepository.toPremiumData(),
            contentState = PremiumArticlesState(),
            priceState = PremiumSubscriptionState(),
            isSubscribed = subscriptionRepository.isSubscribed(),
            isSignedIn = loginRepository.isLoggedIn,
            activeSubscriptionPlan = null,
            isPremiumPlus = subscriptionRepository.isPremium(),
        ),
    )

    /**
     * Last subscription flag seen by the combine; null until the first emission, so that first
     * emission can never count as a change from unsubscribed to subscribed.
     */
    private var subscribed: Boolean? = null

    private val horizontalSmallTeaser: ArticleViewMapper get() = teaserHorizontalSmall.value
    private val verticalSmallTeaser: ArticleViewMapper get() = teaserVerticalSmall.value
    private val horizontalLargeTeaser: ArticleViewMapper get() = teaserHorizontalLarge.value
    private val verticalLargeTeaser: ArticleViewMapper get() = teaserVerticalLarge.value

    val authors: List<Author> get() = authorRepository.authors.orEmpty()

    /**
     * Empty when the login result holds no user info or no uid.
     */
    val userId: String
        get() = loginRepository.userInfoResultValue.get()?.uid.orEmpty()

    val isTablet: Boolean
        get() = deviceConfig.isTablet

    /**
     * Tablets show 10 premium teasers, other devices 5; `exclusiveTeaserLimit` uses the same
     * split.
     */
    val premiumTeaserLimit: Int
        get() = if (deviceConfig.isTablet) 10 else 5
    val exclusiveTeaserLimit: Int
        get() = if (deviceConfig.isTablet) 10 else 5

    val editorialEntitlementKey: String
        get() = premiumTopicKey(PremiumEntitlement.ENTITLEMENT_EDITORIAL)
    val exclusiveOffersEntitlementKey: String
        get() = premiumTopicKey(PremiumEntitlement.ENTITLEMENT_EXCLUSIVE_OFFERS)

    /**
     * Produces the same "premium_" + entitlement key form that `toTopicPairs` and `onFeatureClick`
     * build, so a key from here finds the lists stored by `loadPremiumArticles`.
     */
    private fun premiumTopicKey(destination: PremiumEntitlement): String {
        return "premium_" + destination.entitlementKey
    }

    fun getArticlesForTopic(topicKey: String): List<ArticleUi> {
        // Reads from the current `uiState`, not from `premiumContentState` directly, so it returns
        // an empty list until the combined flow has emitted the loaded articles.
        return uiState.value.contentState.articles[topicKey] ?: emptyList()
    }

    fun onWriterClick(author: Author) {
        viewModelScope.launch {
            // The topic key comes from a suspending repository call, so the navigation action is
            // published only after it resolves.
            val topicKey: String = topicRepository.getAuthorName(author)
            publish(ExpressNavigationAction.OpenPremiumTopicOrAuthor(author.authorName, topicKey))
        }
    }

    fun onTagClicked(articleUi: ArticleUi) {
        // Uses the primary tag when present, otherwise the first tag; `first()` throws on an empty
        // list, so the article needs a primary tag or at least one tag.
        val tag = articleUi.primaryTag ?: articleUi.tagsList.first()
        val tagKey = topicRepository.getTagName(tag)
        publish(ExpressNavigationAction.OpenPremiumTopicOrAuthor(tag.name, tagKey))
    }

    fun onSectionClicked(section: ExpressTeaserSection) {
        publish(ExpressNavigationAction.OpenPremiumTopicOrAuthor(section.topicName, section.topicKey))
    }

    fun onSavedArticleClicked(articleUi: ArticleUi) {
        viewModelScope.launch {
            // Signed-out users get the login dialog with a saved-articles origin and nothing is
            // saved.
            when (loginRepository.isLoggedIn) {
                false -> onSignInRequested(
                    SsoEventOrigin.SavedArticles(
                        Trigger.Premium,
                    ),
                )

                true -> {
                    // The state is updated right away with a copy carrying the flipped flag, while
                    // the repository call runs in its own coroutine. The original `articleUi` is
                    // changed, and the snackbar shown, only when that call succeeds, so a failed
                    // call leaves the screen showing the new flag.
                    val updated = if (articleUi.saved) {
                        removeSavedArticle(articleUi)
                        articleUi.copy(saved = false)
                    } else {
                        addSavedArticle(articleUi)
                        articleUi.copy(saved = true)
                    }

                    replaceArticleInPremiumState(updated)
                }
            }
        }
    }

    fun refreshPremiumArticles(forceRefresh: Boolean = false) {
        // Without `forceRefresh` this only runs when content is idle and empty. For example, while
        // a load is running `isLoading` is true, `isPremiumContentEmpty` returns false, and the
        // call does nothing.
        if (!forceRefresh && !isPremiumContentEmpty()) return
        premiumContentState.value = premiumContentState.value.copy(
            isLoading = true,
            showError = false,
        )
        // Pairs are (target URL, "premium_" + entitlement key), built only from features with a
        // non-empty target URL for the current premium data and subscription flag.
        val entries = toTopicPairs(buildPremiumFeatures(uiState.value.premiumData, uiState.value.isSubscribed))

        viewModelScope.launch {
            // Only topics without a configured key are registered and loaded here
            val missingTopics = entries.filter { configRepository.resolveTopicUrl(it.first).isEmpty() }
            topicRepository.updatePremiumItems(missingTopics)
            // Articles are stored under the "premium_" keys, the second element of each pair.
            loadPremiumArticles(missingTopics.map { it.second })
        }
    }

    fun updateSubscriptionPrices() {
        // When the `networkChecker` flag is off, no fetch is made and the error is set with both
        // arguments true; existing prices are kept.
        if (!networkChecker.isEnabled) {
            subscriptionPricesState.value = subscriptionPricesState.value.copy(
                isLoading = false,
                error = PremiumSubscriptionError(true, true),
            )
            return
        }

        viewModelScope.launch {
            purchasesRepository.fetchProducts().apply {
                when (this) {
                    is Success -> {
                        // A success replaces the whole price state, clearing any earlier error.
                        subscriptionPricesState.value = PremiumSubscriptionState(
                            isLoading = false,
                            error = PremiumSubscriptionError(),
                            subscriptionPrices = value.extractPrices(),
                        )
                    }

                    is Failure -> {
                        Timber.e(exception)
                        // A failure keeps the last known prices and sets the error with only its
                        // first argument true, which sets it apart from the disabled-flag case
                        // above.
                        subscriptionPricesState.value = subscriptionPricesState.value.copy(
                            isLoading = false,
                            error = PremiumSubscriptionError(true, false),
                        )
                    }
                }
            }
        }
    }

    fun onPremiumArticleClicked(index: Int, articleIds: List<String>, isPremium: Boolean) {
        // A premium article opens the paywall only for an unsubscribed user with the offline flag
        // on; otherwise the detail screen opens at `index` within `articleIds`.
        if (requiresSubscription(isPremium)) {
            showSubscriptionPaywall(SubscriptionTrigger.MEN_EDIT)
            return
        }
        publish(ExpressNavigationAction.OpenArticleDetail(position = index, articlesIds = articleIds))
    }

    fun onArticleCommentClicked(articleUi: ArticleUi) {
        if (requiresSubscription(articleUi.subscriptionRequired)) {
            showSubscriptionPaywall(SubscriptionTrigger.TEASER_COMMENT)
        } else {
            // Navigation happens inside the callback, so if `toCompositeCommentId` never invokes
            // it, no comments screen opens.
            SiteConfigs.toCompositeCommentId(articleUi.shareUrl) { commentId ->
                publish(ExpressNavigationAction.OpenComments(articleId = articleUi.articleId))
            }
        }
    }

    fun onFeatureClick(
        feature: ExpressPremiumFeature,
        featureTitle: String,
    ) {
        viewModelScope.launch {
            when (feature.destination) {
                PremiumEntitlement.ENTITLEMENT_NEWS_DIGEST -> {
                    analyticsTracker.onTap()
                    publish(ExpressNavigationAction.OpenWelveRix)
                }

                PremiumEntitlement.ENTITLEMENT_EXCLUSIVE_OFFERS,
                PremiumEntitlement.ENTITLEMENT_EDITORIAL,
                -> {
                    analyticsTracker.onHide()
                    // Editorial and exclusive-offer features open the configured topic URL when
                    // one resolves. Otherwise they fall back to the "premium_" key, which is the
                    // key `refreshPremiumArticles` loaded articles under for exactly those
                    // unresolved topics.
                    val topicUrl = configRepository.resolveTopicUrl(feature.targetUrl)
                    val featureUrl = topicUrl.takeIf { it.isNotEmpty() }
                        ?: "premium_${feature.destination?.entitlementKey}"
                    publish(ExpressNavigationAction.OpenPremiumTopicOrAuthor(featureTitle, featureUrl))
                }

                PremiumEntitlement.ENTITLEMENT_PUZZLES -> {
                    analyticsTracker.onDismissed()
                    publish(ExpressNavigationAction.OpenPuzzles)
                }

                PremiumEntitlement.ENTITLEMENT_APP_ICONS -> {
                    analyticsTracker.onShow()
                    publish(ExpressNavigationAction.OpenAppIcons)
                }

                else -> { }
            }
        }
    }

    private suspend fun fetchCommentCountsIfNeeded(loadedArticles: List<ArticleUi>) {
        if (loadedArticles.isEmpty()) return
        // Only articles with comments enabled are kept, and only when the session's `isAdsEnabled`
        // flag is true; with the flag off the list is empty and the next call returns early.
        val commentEnabledArticles = loadedArticles.filter { configRepository.isAdsEnabled && it.commentsEnabled }
        updateArticleUisWithCommentCount(commentEnabledArticles)
    }

    private suspend fun updateArticleUisWithCommentCount(articleUis: List<ArticleUi>) {
        // The site is taken from the first article's content URL, so every article in the batch is
        // assumed to belong to that one site. With no articles the URL is empty and gives no host,
        // which ends the method.
        val contentUrl = if (articleUis.isEmpty()) "" else articleUis[0].onlineContentUrl
        val virtualSiteName = try {
            Uri.parse(contentUrl).host
        } catch (ex: NullPointerException) {
            ""
        }
        // Returns without changing any count when the host is missing or no site info is found for
        // it.
        val siteInfo = commentRepository.getSiteInfo(virtualSiteName ?: return) ?: return
        // Container ids take the form "<siteUuid>-prod-<articleId>"; the lookup below rebuilds the
        // same string to match results back to articles.
        val articlesMap = articleUis.associateBy { "${siteInfo.siteUuid}-prod-${it.articleId}" }

        // Any exception from the mapping call is logged and treated as no results, so every
        // article then gets a count of zero.
        val commentItems = try {
            Success(commentRepository.mapArticlesToContainers(siteInfo, articlesMap))
        } catch (error: Throwable) {
            Failure(error)
        }.let { result ->
            when (result) {
                is Success -> result.value
                is Failure -> {
                    Timber.e(result.exception)
                    emptyList()
                }
            }
        }

        val articlesById = articleUis.associateBy { it.articleId }
        val itemsMap = commentItems.associateBy { it.containerId }

        // Counts are written into the existing `ArticleUi` objects in place. An article with no
        // matching container gets 0; for example, if the site returns only "u-prod-a1", article
        // "a2" ends with 0 comments.
        articlesById.forEach { (key, value) ->
            val articleToUpdate = itemsMap["${siteInfo.siteUuid}-prod-$key"]
            value.commentsCount = articleToUpdate?.commentCount ?: 0
        }
    }

    /**
     * Topics load one after another in the order of `topicKeys`, and the result map keeps that
     * order.
     */
    private suspend fun loadPremiumArticles(topicKeys: List<String>) {
        val articlesMap = topicKeys.associateWith { key ->
            topicRepository.refreshTopic(key)
            // `refreshTopic` runs outside `runCatching`, so only failures in loading articles or
            // fetching comment counts fall back to an empty list for that key.
            runCatching {
                val articles = articleRepository.loadArticlesForTopic(key).orEmpty()
                fetchCommentCountsIfNeeded(articles)
                articles
            }.getOrDefault(emptyList())
        }

        // `all` is true for an empty map, so with no topic keys, or when every topic returns
        // nothing, the state shows the error.
        val isEmpty = articlesMap.values.all { it.isEmpty() }
        premiumContentState.value = PremiumArticlesState(
            isLoading = false,
            showError = isEmpty,
            articles = articlesMap,
        )
    }

    fun openPremiumWebPage() {
        // Builds an https URL from the session domain with "premium" as its file part.
        val premiumUrl = URL("https", configRepository.domain, "premium").toString()
        publish(ExpressNavigationAction.OpenExternalPremiumUrl(premiumUrl))
    }

    fun openInternalSubscription() {
        viewModelScope.launch {
            // A failure to fetch the manage URI is only logged; no navigation happens.
            kotlin.runCatching { subscriptionRepository.fetchManageUri() }
                .onSuccess { publish(ExpressNavigationAction.OpenManageSubscription(it)) }
                .onFailure { Timber.e(it) }
        }
    }

    fun showSubscriptionPaywall(trigger: SubscriptionTrigger) {
        publish(ExpressNavigationAction.OpenSubscription(trigger))
    }

    fun onSignInRequested(ssoOrigin: SsoEventOrigin) {
        publish(ExpressNavigationAction.OpenLoginDialog(ssoOrigin))
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition.value = position
    }

    fun clearSelectedPosition() {
        selectedPosition.value = null
    }

    fun showLoading() {
        loadingState.value = true
    }

    fun hideLoading() {
        loadingState.value = false
    }

    /**
     * Each action is emitted in its own coroutine, so `publish` returns at once and does not
     * suspend the caller.
     */
    private fun publish(action: ExpressNavigationAction) {
        viewModelScope.launch {
            sideEffectChannel.emit(action)
        }
    }

    fun trackScreenView() {
        analyticsTracker.onError()
    }

    private fun isPremiumContentEmpty(): Boolean {
        val current = premiumContentState.value
        // True only when no load is running, no error is shown and the map has no entries; a map
        // with keys whose lists are empty counts as loaded.
        return !current.isLoading && !current.showError && current.articles.isEmpty()
    }

    private fun addSavedArticle(articleUi: ArticleUi) {
        val articleId = articleUi.articleId
        viewModelScope.launch {
            // The repository call runs on `ioContext`; the success flag change and snackbar are
            // applied to the same `articleUi` instance passed in, not to the copy placed in the
            // state.
            withContext(ioContext) {
                runCatching { savedArticlesRepository.addSavedArticles(listOf(articleId)) }
                    .onSuccess {
                        articleUi.saved = true
                        publishSavedArticleSideEffect(true)
                    }
                    .onFailure { Timber.e(it) }
            }
        }
    }

    private fun removeSavedArticle(articleUi: ArticleUi) {
        val articleId = articleUi.articleId
        viewModelScope.launch {
            withContext(ioContext) {
                runCatching { savedArticlesRepository.removeSavedArticles(listOf(articleId)) }
                    .onSuccess {
                        articleUi.saved = false
                        publishSavedArticleSideEffect(false)
                    }
                    .onFailure { Timber.e(it) }
            }
        }
    }

    private fun replaceArticleInPremiumState(updatedArticle: ArticleUi) {
        val current = premiumContentState.value
        // Replaces by `articleId` in every topic list, so an article that appears under several
        // topics is updated in all of them.
        val updatedArticles = current.articles.mapValues { (_, articleList) ->
            articleList.map { existing ->
                if (existing.articleId == updatedArticle.articleId) {
                    updatedArticle
                } else {
                    existing
                }
            }
        }
        premiumContentState.value = current.copy(articles = updatedArticles)
    }

    private fun publishSavedArticleSideEffect(isSaved: Boolean) {
        // `publish` already launches its own coroutine, so this adds one more launch before the
        // emit.
        viewModelScope.launch {
            publish(ExpressNavigationAction.ShowArticleSavedSnackBar(isSaved))
        }
    }

    private fun requiresSubscription(isPremiumArticle: Boolean): Boolean {
        // All three must hold: not subscribed, the article is premium, and the `isOfflineEnabled`
        // flag is on. With the flag off, nothing is ever gated here.
        return !subscriptionRepository.isSubscribed() && isPremiumArticle && flavorConfig.isOfflineEnabled
    }

    /**
     * Orientation checks come first: a landscape or portrait layout picks its pattern whatever the
     * column count. Only otherwise do 2, 3 or 4 columns choose a pattern, and any other count
     * throws.
     */
    private fun teaserTypesForColumns(columnCount: Int) =
        when {
            deviceConfig.isLandscapeLayout() -> TeaserLayoutPatterns.layoutsSecondary
            deviceConfig.isPortraitLayout() -> TeaserLayoutPatterns.layoutsPrimary
            columnCount == 2 -> TeaserLayoutPatterns.layoutsDesktop
            columnCount == 3 -> TeaserLayoutPatterns.layoutsMobile
            columnCount == 4 -> TeaserLayoutPatterns.layoutsLargeHorizontal
            else -> throw IllegalArgumentException("Unsupported num of columns")
        }

    private fun subscriptionStateFlow() = combine(
        purchasesRepository.observeStatus(),
        purchasesRepository.observeState(),
        premiumContentState,
        subscriptionPricesState,
    ) { isSubscribed, state, articles, prices ->
        if (subscribed == false && isSubscribed) {
            showLoading()
        }
        subscribed = isSubscribed
        PremiumState(
            publicationName = flavorConfig.appLabel,
            premiumData = configRepository.toPremiumData(),
            contentState = articles,
            priceState = prices,
            isSubscribed = isSubscribed,
            isSignedIn = loginRepository.isLoggedIn,
            purchaseState = state,
            activeSubscriptionPlan = getActiveSubscriptionPlan(isSubscribed),
            isPremiumPlus = subscriptionRepository.isPremium(),
        )
    }

    private suspend fun getActiveSubscriptionPlan(isSubscribed: Boolean) =
        if (flavorConfig.isOfflineEnabled && isSubscribed) {
            subscriptionRepository.fetchCurrentPlan()?.subscriptionPackage?.plan
        } else {
            null
        }

    private fun UserSession.toPremiumData(): PremiumData {
        // Each flag comes from whether the consent configuration contains that entitlement, while
        // the names and URLs are read straight from the session.
        val entitlementConfig = consent
        val hasEditorial = entitlementConfig.containsEntitlement(Entitlement.EDITORIAL)
        val editorialName = entitlementConfig.editName
        val editorialUrl = editUrl
        val exclusiveOffersUrl = this.exclusiveOffersUrl
        val puzzlesUrl = this.puzzlesUrl
        val hasExclusiveOffers = entitlementConfig.containsEntitlement(Entitlement.EXCLUSIVE_OFFERS)
        val hasNewsBriefing = entitlementConfig.containsEntitlement(Entitlement.NEWS_BRIEFING)
        val hasPuzzles = entitlementConfig.containsEntitlement(Entitlement.PUZZLES)
        val hasTextToSpeech = entitlementConfig.containsEntitlement(Entitlement.TEXT_TO_SPEECH)
        val hasAdFree = entitlementConfig.containsEntitlement(Entitlement.AD_FREE)
        val hasUnlimitedArticles = entitlementConfig.containsEntitlement(Entitlement.UNLIMITED_ARTICLES)
        // Arguments are positional, so their order must match the `PremiumData` constructor
        // exactly.
        return PremiumData(
            hasNewsBriefing,
            hasEditorial,
            editorialName,
            editorialUrl,
            hasExclusiveOffers,
            exclusiveOffersUrl,
            hasPuzzles,
            puzzlesUrl,
            hasTextToSpeech,
            hasAdFree,
            hasUnlimitedArticles,
        )
    }

    private fun List<SubsProduct>.extractPrices(): ExpressSubscriptionPrices {
        // Products are matched by exact product id; a missing product leaves its prices as empty
        // strings.
        val monthlyProduct = this.find { it.productId == "p1m" }
        val annualProduct = this.find { it.productId == "p1y" }
        val annualPaywallPrice = annualProduct?.introOfferInfo?.offerPrice?.formatted ?: ""
        // Weekly cost of the annual intro offer, formatted like the store price
        val annualWeeklyPrice = annualProduct?.introOfferInfo?.offerPrice?.let { price ->
            val weeklyCost = price.amountMicros.toDouble() / 1_000_000 / 52
            val decimalSeparator = if (',' in price.formatted) ',' else '.'
            // `String.format` without a locale uses the default locale, and only '.' is then
            // replaced with the chosen separator.
            val formattedCost = String.format("%.2f", weeklyCost).replace('.', decimalSeparator)
            // The regex matches from the first digit through any following digits, dots, commas
            // and whitespace, so currency symbols before or after the number are kept.
            Regex("\\d[\\d.,\\s]*").replace(price.formatted, formattedCost)
        } ?: ""
        val monthlyIntroPrice = monthlyProduct?.introOfferInfo?.offerPrice?.formatted ?: ""
        val monthlyRegularPrice = monthlyProduct?.priceInfo?.price?.formatted ?: ""
        return ExpressSubscriptionPrices(
            annualPaywallPrice,
            annualWeeklyPrice,
            monthlyIntroPrice,
            monthlyRegularPrice,
        )
    }

    /**
     * The `when` covers all four `TeaserLayout` cases, and touching each getter builds only the
     * mapper that is needed.
     */
    private fun buildTeaserCard(teaserType: TeaserLayout, article: ArticleUi): TeaserArticleView.TeaserArticleModel =
        when (teaserType) {
            TeaserLayout.SmallVertical -> verticalSmallTeaser.map(article)
            TeaserLayout.LargeVertical -> verticalLargeTeaser.map(article)
            TeaserLayout.SmallHorizontal -> horizontalSmallTeaser.map(article)
            TeaserLayout.LargeHorizontal -> horizontalLargeTeaser.map(article)
        }

    /**
     * The teaser type is passed as the `TeaserStyle` ordinal, so reordering that enum changes
     * which style each mapper gets.
     */
    private fun createTeaser(teaserType: Int): ArticleViewMapper = ArticleViewMapper.ArticleViewMapperImpl(
        teaserType,
        configRepository.isAdsEnabled,
        flavorConfig.isOfflineEnabled,
        timeFormatter::formatRelative,
        imageRatioResolver,
        flavorConfig.publicationName,
        HighlightStyle.None,
    )

    fun buildPremiumFeatures(
        premiumData: PremiumData,
        isSubscribed: Boolean,
    ): List<ExpressPremiumFeature> {
        val features = mutableListOf<ExpressPremiumFeature>()
        // The `isDarkModeEnabled` flag chooses between the ad-lite and the ad-free title below.
        val isAdLite = flavorConfig.isDarkModeEnabled

        // Features are added in a fixed order. Puzzles and app icons are always active, digest,
        // editorial and offers follow `isSubscribed`, and the app-icons feature is added whatever
        // the premium data says.
        if (premiumData.hasWelveRix) {
            features.add(
                ExpressPremiumFeature(
                    title = R.string.premium_digest_title_alt,
                    description = R.string.premium_digest_text_alt,
                    destination = PremiumEntitlement.ENTITLEMENT_NEWS_DIGEST,
                    subscriptionTrigger = SubscriptionTrigger.NEWS_DIGEST,
                    active = isSubscribed,
                ),
            )
        }

        if (premiumData.hasEditTopic) {
            features.add(
                ExpressPremiumFeature(
                    description = R.string.premium_edit_text_alt,
                    destination = PremiumEntitlement.ENTITLEMENT_EDITORIAL,
                    targetUrl = premiumData.editorialUrl,
                    subscriptionTrigger = SubscriptionTrigger.MEN_EDIT,
                    active = isSubscribed,
                    formatArg = premiumData.premiumEditName,
                ),
            )
        }

        if (premiumData.hasExclusiveOffers) {
            features.add(
                ExpressPremiumFeature(
                    title = R.string.premium_offers_title_alt,
                    description = R.string.premium_offers_text_alt,
                    destination = PremiumEntitlement.ENTITLEMENT_EXCLUSIVE_OFFERS,
                    targetUrl = premiumData.exclusiveOffersUrl,
                    subscriptionTrigger = SubscriptionTrigger.EXCLUSIVE_OFFERS,
                    active = isSubscribed,
                ),
            )
        }

        if (premiumData.hasPuzzles) {
            features.add(
                ExpressPremiumFeature(
                    title = R.string.premium_puzzle_title_alt,
                    description = R.string.premium_puzzle_text_alt,
                    destination = PremiumEntitlement.ENTITLEMENT_PUZZLES,
                    targetUrl = premiumData.puzzlesUrl,
                    subscriptionTrigger = SubscriptionTrigger.CROSSWORDS,
                    active = true,
                ),
            )
        }

        if (premiumData.hasAdFree) {
            val adFreeTitle = if (isAdLite) R.string.premium_ad_lite_title_alt else R.string.premium_adfree_title
            features.add(
                ExpressPremiumFeature(
                    title = adFreeTitle,
                    description = R.string.premium_adfree_text_alt,
                ),
            )
        }

        if (premiumData.hasUnlimitedAccess) {
            features.add(
                ExpressPremiumFeature(
                    title = R.string.premium_unlimited_title_alt,
                    description = R.string.premium_unlimited_text_alt,
                ),
            )
        }

        if (premiumData.hasTextToSpeech) {
            features.add(
                ExpressPremiumFeature(
                    title = R.string.premium_listen_title_alt,
                    description = R.string.premium_listen_text_alt,
                ),
            )
        }

        features.add(
            ExpressPremiumFeature(
                title = R.string.premium_app_icons_title,
                description = R.string.premium_app_icons_text,
                destination = PremiumEntitlement.ENTITLEMENT_APP_ICONS,
                subscriptionTrigger = SubscriptionTrigger.APP_ICONS,
                active = true,
            ),
        )

        // `sortedBy` is stable and false sorts before true, so features with a destination keep
        // their order and come first. For example, digest, editorial, ad-free, app icons becomes
        // digest, editorial, app icons, ad-free.
        return features.sortedBy { it.destination == null }
    }

    /**
     * Features with an empty target URL are dropped, so they are never registered or loaded as
     * topics.
     */
    private fun toTopicPairs(items: List<ExpressPremiumFeature>): List<Pair<String, String>> = items
        .filter { it.targetUrl.isNotEmpty() }
        .map { Pair(it.targetUrl, "premium_${it.destination?.entitlementKey}") }

    fun buildPremiumFeed(
        premiumArticles: List<ArticleUi>,
        exclusiveArticles: List<ArticleUi>,
        firstPartOfPremiumArticlesCount: Int,
        exclusiveOffersSectionCount: Int,
        lastPartOfPremiumArticlesCount: Int,
        columnCount: Int,
    ): List<TeaserItem> {
        // Feed order is the first premium slice, then exclusive offers, then the next premium
        // slice. For example, 8 premium articles with counts 3, 2 and 4 give p0–p2, e0–e1, p3–p6:
        // nine items, with p7 left out.
        val topSection = premiumArticles.take(firstPartOfPremiumArticlesCount)
        val offersSection = exclusiveArticles.take(exclusiveOffersSectionCount)
        val remainingSection =
            premiumArticles.drop(firstPartOfPremiumArticlesCount)
                .take(lastPartOfPremiumArticlesCount)

        val orderedArticles = (topSection + offersSection + remainingSection)
        // Layouts come from `teaserTypesForColumns`, which throws for an unsupported column count
        // when no orientation layout applies.
        return orderedArticles.mapArticlesToTeasers(teaserTypesForColumns(columnCount)) { teaserType, article ->
            buildTeaserCard(teaserType, article)
        }
    }
}
