/*
 * Shows one article in a RecyclerView as an MVI view. User actions and lifecycle moments become
 * ArticleEvent values pushed into a relay that the bound view model subscribes to, and the view
 * model sends back State to render and Effect values to handle. Rendering builds the content
 * adapter on the first render for each view, then feeds it the content list, an optional MPU
 * advert provider and paywall flags. Effects drive navigation through the host activity and the
 * parent ArticleWrapperFragment, place the leaderboard advert, load a blurred background and edit
 * the adapter. Scroll listeners turn read depth into tracking events, and onDestroyView tears this
 * down and detaches the adapter so the next view rebuilds it.
 */
package viewmodel

import app.ads.AdViewController
import app.ads.ContentCacheHolder
import app.ads.TaboolaAdLifecycleObserver
import advert.StickyBannerAdvert
import ads.AdContainer
import app.analytics3.ScrollDepth
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import article.R
import com.arkivanov.essenty.lifecycle.essentyLifecycle as binderLifecycle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.jaltevio.article.fragment.adapter.content.ContentMpuAdvert
import com.jaltevio.article.ui.wrapper.ArticleWrapperFragment
import com.jaltevio.domain.api.ads.AdvertData
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.model.textToSpeech.TextToSpeechState
import com.jaltevio.domain.util.SubscriptionTrigger
import app.ui.components.Snackbars
import app.subscription.AppConfig
import app.content.ArticleRepository
import app.content.DisplayController
import app.content.UserSession
import databinding.FragmentArticleDetailBinding
import designsystem.R as DesignR
import app.article.detail.ArticleDetailAdapter
import app.article.detail.SlotContentProvider
import device.DeviceUtils
import javax.inject.Provider
import app.view.extensions.isUnusable
import app.view.extensions.viewBinding
import app.articledetail.ArticleDetailIdlingResource
import app.ui.applyPaddingInsets
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.lifecycle2.delayedDestroy
import mvi.MviView
import mvi.ViewEventSource
import app.navigation2.AppFlow
import app.navigation2.FlowHandler as ToFlowNavigatable
import app.logging.DomainChecker
import app.logging.FeatureToggle
import app.push2.InAppMessageHandler
import app.feed.model.NotificationPlacement
import app.feed.model.ShareTarget
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import relay.EventRelays
import app.fragment.result.LoginResultObserver
import app.brarevan.ScrollPercentageListener
import strings.R as StringsR
import app.subscription4.SubscriptionManager
import theme.JalteVioTheme
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation as ColorOverlayTransformation
import jp.wasabeef.glide.transformations.BitmapTransformation as Transformation

/**
 * Both the event source and the MVI view for the article view model: subscribe hands the view
 * model the relay that dispatchEvent feeds, and render and handleSideEffect receive its output.
 * Several methods cast the host activity to ToFlowNavigatable and the parent fragment to
 * ArticleWrapperFragment, so the fragment must be hosted that way.
 */
class ArticleDetailFragment : FeedItem(R.layout.fragment_article_detail), ViewEventSource,
    MviView<ArticleEvent, ArticleContract.State, ArticleContract.Effect> {

    /**
     * Passed unchanged into each ArticleDetailAdapter this fragment creates.
     */
    @Inject
    lateinit var paywallRepository: DisplayController

    /**
     * Supplies the shared content cache given to the adapter, which onDestroyView clears.
     */
    @Inject
    lateinit var adapterContentCache: ContentCacheHolder

    /**
     * A fresh controller is taken with get() each time an MPU ad view is registered under its list
     * index.
     */
    @Inject
    lateinit var gamAdsContentCache: Provider<AdViewController>

    /**
     * Started or stopped against this fragment's lifecycle on the first render of each view, and
     * stopped again in onDestroyView.
     */
    @Inject
    lateinit var taboolaContentCache: Provider<TaboolaAdLifecycleObserver>

    /**
     * Creates the in-list MPU advert provider, and only for readers who are not subscribed on
     * unlocked articles.
     */
    @Inject
    lateinit var contentMpuAdvertFactory: SlotContentProvider.Factory

    @Inject
    lateinit var flavorConfig: AppConfig

    @Inject
    lateinit var configRepository: UserSession

    @Inject
    lateinit var networkChecker: FeatureToggle

    @Inject
    lateinit var domainChecker: DomainChecker

    /**
     * Incremented on every resume and on every scroll-percentage emission.
     */
    @Inject
    lateinit var articleDetailIdlingResource: ArticleDetailIdlingResource

    /**
     * Its isSubscribed result decides whether MPU adverts are added to the list; it is also passed
     * to the adapter.
     */
    @Inject
    lateinit var subscriptionRepository: SubscriptionManager

    @Inject
    lateinit var featureConfigProvider: ArticleRepository

    /**
     * Handles the two notification effects: opening notification settings and asking for the
     * notification permission.
     */
    @Inject
    lateinit var notificationsRepository: InAppMessageHandler

    /**
     * Binding to the current view; every use of it assumes a view exists, which is why most
     * callers check isUnusable or getView first.
     */
    private val bindingProperty by viewBinding(FragmentArticleDetailBinding::bind)

    /**
     * Scoped to this fragment, so the view model outlives view recreation; it is bound to each new
     * view in onViewCreated.
     */
    private val viewModel: ArticleDetailViewModel by viewModels()
    /**
     * The single channel for all ArticleEvent values: dispatchEvent pushes into it, subscribe
     * hands it to the view model, and the adapter receives it so list items can send events too.
     */
    private val eventRelay = EventRelays.create<ArticleEvent>()

    /**
     * Receives login results forwarded from the "login_request" listener registered in onResume.
     */
    private val fragmentResults = LoginResultObserver()
    /**
     * Created by setupContentAdapter on the first render; effect handlers that may run earlier
     * check isInitialized before touching it.
     */
    private lateinit var articleDetailContentAdapter: ArticleDetailAdapter
    /**
     * Main scroll tracker; its percentage flow feeds both tracking jobs and its maxPercentage is
     * what getScrollPercentage reports.
     */
    private var scrollListener: ScrollPercentageListener? = null
    private var readPercentageListener: ScrollPercentageListener? = null
    /**
     * Jobs run in the fragment's lifecycleScope, so they are cancelled explicitly rather than with
     * the view.
     */
    private var readPercentageJob: Job? = null
    private var placementsPercentageJob: Job? = null
    /**
     * Mirrors the host activity's resumed state through lifecycleObserver and is sent with the
     * Pause event.
     */
    private var isResumed = false

    /**
     * Observes the activity's lifecycle, not the fragment's; it is added in onCreate and removed
     * in onDestroyView.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onPause(owner: LifecycleOwner) {
            isResumed = false
        }

        override fun onResume(owner: LifecycleOwner) {
            isResumed = true
        }
    }

    /**
     * It displays the login flow
     */
    private fun navigateToSsoLogin(ssoEventOrigin: SsoEventOrigin) {
        (requireActivity() as ToFlowNavigatable).onFlow(AppFlow.AuthFlow(ssoEventOrigin))
    }

    /**
     * Starts the auth flow in its account-created entry, carrying the email, with an Edit origin
     * and trigger.
     */
    private fun navigateToAccountCreation(email: String) {
        (requireActivity() as ToFlowNavigatable).onFlow(
            AppFlow.AuthFlow(
                ssoEventOrigin = SsoEventOrigin.Edit(Trigger.Edit),
                authEntry = AuthEntry.AccountCreated(email),
            )
        )
    }

    /**
     * Requires the host activity to implement ToFlowNavigatable; the cast fails otherwise.
     */
    private fun navigateToSubscription(subscriptionTrigger: SubscriptionTrigger) {
        (requireActivity() as ToFlowNavigatable).onFlow(AppFlow.SubscriptionFlow(subscriptionTrigger))
    }

    /**
     * Requires the parent to be an ArticleWrapperFragment, which opens the image.
     */
    private fun openImageInWrapper(imageContent: ImageContent) {
        (parentFragment as ArticleWrapperFragment).openImage(imageContent)
    }

    /**
     * Placements are refreshed before the confirmation snackbar is shown on the root layout; the
     * removal variant below does the same.
     */
    private fun showSavedArticleSnackbar() {
        articleDetailContentAdapter.refreshPlacements()
        Snackbars.show(
            bindingProperty.flArticleDetailRoot,
            getString(StringsR.string.teaser_list_saved_articles)
        )
    }

    private fun showRemovedFromSavedSnackbar() {
        articleDetailContentAdapter.refreshPlacements()
        Snackbars.show(
            bindingProperty.flArticleDetailRoot,
            getString(StringsR.string.teaser_list_removed_from_saved_articles)
        )
    }

    /**
     * Turns the text-to-speech effect back into an event, so the view model handles the refresh on
     * its own event path.
     */
    private fun onTextToSpeechStateChanged(articleId: String, state: TextToSpeechState) {
        dispatchEvent(ArticleEvent.RefreshAfterRequestTextToSpeech(articleId, state))
    }

    override fun render(state: ArticleContract.State) {
        renderViewState(state)
    }

    /**
     * Registers on the activity lifecycle so isResumed follows the activity, not this fragment.
     */
    private fun registerLifecycleObserver() {
        requireActivity().lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * Empties the leaderboard container and hides it; attachAdView fills it again.
     */
    private fun clearAdContainer() {
        bindingProperty.flArticleDetailAd.removeAllViews()
        bindingProperty.flArticleDetailAd.isVisible = false
    }

    /**
     * The two inset types are combined with a bitwise or, so the root gets padding for both the
     * system bars and any display cutout.
     */
    private fun applySystemBarInsets() {
        bindingProperty.flArticleDetailRoot.applyPaddingInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        )
    }

    /**
     * Skipped when the fragment cannot use its view. The adapter is replaced and attached to the
     * list with a vertical linear layout.
     */
    private fun setupContentAdapter(model: ArticleUi) {
        if (isUnusable()) return
        articleDetailContentAdapter = createContentAdapter(model)
        bindingProperty.rvArticleDetail.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = articleDetailContentAdapter
            // Item sizes change as content, adverts and placements are inserted, so fixed size is
            // off.
            setHasFixedSize(false)
            // No item animator, so the whole-list notifications sent on each render redraw without
            // change animations.
            itemAnimator = null
        }
    }

    /**
     * All collaborators are passed in once, and the coroutine scope is the view's, so adapter work
     * ends with the view.
     */
    private fun createContentAdapter(model: ArticleUi): ArticleDetailAdapter {
        return ArticleDetailAdapter(
            requireContext(),
            configRepository,
            flavorConfig,
            model,
            eventRelay,
            adapterContentCache.getContentCache(),
            viewLifecycleOwner.lifecycleScope,
            subscriptionRepository,
            networkChecker,
            domainChecker,
            paywallRepository
        )
    }

    /**
     * Pushes a full content list into the adapter and redraws the whole list.
     */
    private fun updateContentAdapter(
        model: ArticleUi,
        contentList: List<Content>,
        displayPrimaryTagPlacement: Boolean,
        firstPlacementType: ShareTarget,
        shouldDisplayPaywall: Boolean,
        isArticleLocked: Boolean,
    ) {
        if (!isUnusable()) {
            val wrapperFragment = parentFragment as? ArticleWrapperFragment
            // Advert config comes from the parent wrapper's topic; it is null if the parent is not
            // a wrapper or has no topic or ads, and then the factory gets a null ad id.
            val advertConfig = wrapperFragment?.topic?.ads

            // Example: a subscriber, or anyone on a locked article, gets false here, so the
            // provider below is null and no MPU slots are added.
            val shouldAddMpus = !subscriptionRepository.isSubscribed() && !isArticleLocked

            val contentMpuProvider =
                if (shouldAddMpus) contentMpuAdvertFactory.create(
                    model,
                    advertConfig?.adId
                ) else null

            articleDetailContentAdapter.setContent(
                contentList,
                displayPrimaryTagPlacement,
                firstPlacementType,
                shouldDisplayPaywall,
                contentMpuProvider,
                isArticleLocked
            )
            // setContent is followed by a whole-list notification, so every visible row is
            // rebound.
            bindingProperty.rvArticleDetail.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Adds a blurred copy of the image behind the article list; it does nothing when the fragment
     * cannot use its view.
     */
    private fun loadBackgroundImage(imageUrl: String) {
        val activity = requireActivity()
        activity.takeUnless { isUnusable() }?.let {
            // Gives the list an outline and elevation so it is drawn raised above the background
            // added next.
            configureContentRecycler()

            val backImageView = createFullBleedImageView(it)
            // Index 0 puts the image view first among the root's children, so it is drawn beneath
            // all of them.
            bindingProperty.flArticleDetailRoot.addView(backImageView, 0)

            Glide.with(it)
                .load(imageUrl)
                .transform(*createTransformations(it))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(backImageView)
        }
    }

    /**
     * Glide applies the transformations in array order. On tablets the colour overlay is applied
     * before the blur; on phones the image is only blurred.
     */
    private fun createTransformations(activity: Activity): Array<Transformation> {
        return if (DeviceUtils.isTablet(activity)) {
            arrayOf(createColorOverlayTransformation(activity), createBlurTransformation())
        } else {
            arrayOf(createBlurTransformation())
        }
    }

    /**
     * Fills the parent and stretches the image to both dimensions with FIT_XY, ignoring its aspect
     * ratio.
     */
    private fun createFullBleedImageView(context: Context): ImageView {
        return ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_XY
        }
    }

    /**
     * Tints the image with the design system's ContentLayer_Fill colour.
     */
    private fun createColorOverlayTransformation(activity: Activity): ColorOverlayTransformation {
        return ColorOverlayTransformation(
            ContextCompat.getColor(
                activity,
                DesignR.color.ContentLayer_Fill
            )
        )
    }

    /**
     * Blur with radius 25 and sampling 10; sampling scales the bitmap down by that factor before
     * blurring.
     */
    private fun createBlurTransformation(): BlurTransformation {
        return BlurTransformation(25, 10)
    }

    /**
     * Runs on each new view: it binds the view model and then installs the scroll listeners that
     * read the new list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applySystemBarInsets()
        // The binding lifecycle follows the view lifecycle, but its destroy is delayed by 500 ms,
        // so events sent in onDestroyView, such as Destroy, can still reach the view model.
        viewModel.bind(this, viewLifecycleOwner.binderLifecycle().delayedDestroy(500L))
        scrollListener =
            ScrollPercentageListener(lifecycleScope, bindingProperty.rvArticleDetail, articleDetailIdlingResource)
        addScrollListener(scrollListener)
        setupReadPercentageListener()
        setupPlacementsReadPercentageListener()
    }

    /**
     * Sends IncrementPrimaryTagPlacementCount once per job, at the first emission of at least 25
     * percent, then cancels its own job. Any previous job is cancelled first, so a recreated view
     * does not leave two collectors running.
     */
    private fun setupPlacementsReadPercentageListener() {
        placementsPercentageJob?.cancel()
        placementsPercentageJob = lifecycleScope.launch {
            scrollListener?.percentageFlow?.collect { percentage ->
                if (percentage >= ScrollDepth.SCROLL_25_PERCENT.percent) {
                    dispatchEvent(ArticleEvent.IncrementPrimaryTagPlacementCount)
                    placementsPercentageJob?.cancel()
                }
            }
        }
    }

    /**
     * A second listener is attached to the list, while the tracking job collects the main
     * scrollListener's flow. Each emitted percentage increments the idling resource and is sent as
     * TrackArticleScroll.
     */
    private fun setupReadPercentageListener() {
        readPercentageListener =
            ScrollPercentageListener(lifecycleScope, bindingProperty.rvArticleDetail, articleDetailIdlingResource)
        addScrollListener(readPercentageListener)

        readPercentageJob = lifecycleScope.launch {
            scrollListener?.percentageFlow?.collect { percentage ->
                articleDetailIdlingResource.increment()
                dispatchEvent(ArticleEvent.TrackArticleScroll(percentage))
            }
        }
    }

    /**
     * Called by the view model's binder; every event passed to dispatchEvent reaches this emitter.
     */
    override fun subscribe(emitter: Observer<ArticleEvent>): Disposable {
        return eventRelay.subscribe(emitter)
    }

    fun dispatchEvent(event: ArticleEvent) {
        eventRelay.onNext(event)
    }

    /**
     * Ignored when the fragment cannot use its view. Otherwise each effect maps to navigation, an
     * advert action or an adapter edit, and the parent must be an ArticleWrapperFragment.
     */
    override fun handleSideEffect(sideEffect: ArticleContract.Effect) {
        if (!isUnusable()) {
            val wrapperFragment = parentFragment as ArticleWrapperFragment
            when (sideEffect) {
                is ArticleContract.Effect.OnArticleSelectedNotifyActivity ->
                    wrapperFragment.onArticleLoaded(
                        sideEffect.articleUi
                    )

                is ArticleContract.Effect.OpenGallery ->
                    wrapperFragment.openContent(
                        sideEffect.content!!,
                    )

                is ArticleContract.Effect.OpenVideo -> wrapperFragment.openVideo(
                    sideEffect.articleUi,
                    sideEffect.contentType,
                    sideEffect.content,
                )

                is ArticleContract.Effect.OpenSingleTopic -> (requireActivity() as ToFlowNavigatable).onFlow(
                    AppFlow.SingleTopicFlow(
                        sideEffect.topicKey,
                        sideEffect.activityTitle
                    )
                )

                is ArticleContract.Effect.OnAdLoaded -> showMpuAdvert(
                    sideEffect.adView,
                    sideEffect.index,
                    sideEffect.isArticleLocked
                )

                is ArticleContract.Effect.OpenComments ->
                    wrapperFragment.openLinkedArticle(
                        sideEffect.articleUi,
                    )

                is ArticleContract.Effect.ShareArticle ->
                    startActivity(
                        sideEffect.intent
                    )

                is ArticleContract.Effect.DisplayBlurredBackground -> {
                    // Only sent when the Resume event reported the blurred background as enabled.
                    loadBackgroundImage(
                        sideEffect.imageUrl,
                    )
                }

                is ArticleContract.Effect.OpenSubscriptionDialog -> navigateToSubscription(
                    sideEffect.trigger
                )

                // Loops back as a RefreshArticle event to the view model.
                ArticleContract.Effect.RefreshArticle -> dispatchDefaultEvent()
                is ArticleContract.Effect.RefreshWhenTextToSpeechEvent -> onTextToSpeechStateChanged(
                    articleId = sideEffect.articleId,
                    state = sideEffect.state
                )

                ArticleContract.Effect.SavedArticleAdded -> showSavedArticleSnackbar()
                ArticleContract.Effect.SavedArticleRemoved -> showRemovedFromSavedSnackbar()

                is ArticleContract.Effect.OpenLoginDialog -> navigateToSsoLogin(
                    sideEffect.origin
                )

                is ArticleContract.Effect.ShowUnVerifyDialog -> navigateToAccountCreation(sideEffect.email)
                is ArticleContract.Effect.OpenImage -> openImageInWrapper(sideEffect.content)
                is ArticleContract.Effect.ShowLeaderboardAd -> {
                    // The ad view is already built, so it is attached directly; the lock check
                    // inside attachAdView can still drop it.
                    attachAdView(sideEffect.adView.view, sideEffect.isArticleLocked)
                }
                is ArticleContract.Effect.LoadLeaderboardAd -> {
                    // Builds a Compose banner from the advert config and attaches it the same way.
                    showLeaderboardAd(
                        advertData = sideEffect.config,
                        arePushSectionsAvailable = sideEffect.arePushSectionsAvailable,
                        isArticleLocked = sideEffect.isArticleLocked,
                    )
                }

                ArticleContract.Effect.HideLeaderboardAd -> clearAdContainer()
                // No isInitialized check here or for OnTopicAddedFromRecommendationPlacement,
                // unlike the three effects that follow.
                ArticleContract.Effect.ReplaceMoreTagsWithPrimaryTagPlacement -> articleDetailContentAdapter.resetContent()
                is ArticleContract.Effect.AddFirstPlacement -> if (::articleDetailContentAdapter.isInitialized) {
                    articleDetailContentAdapter.insertContent(sideEffect.placementType)
                }
                is ArticleContract.Effect.SetupPaywall -> if (::articleDetailContentAdapter.isInitialized) {
                    articleDetailContentAdapter.insertLeadItem()
                }
                is ArticleContract.Effect.RemovePaywall -> if (::articleDetailContentAdapter.isInitialized) {
                    articleDetailContentAdapter.removeLeadItem()
                }
                ArticleContract.Effect.OnTopicAddedFromRecommendationPlacement -> articleDetailContentAdapter.refreshFeedItem()
                is ArticleContract.Effect.OpenWebPrivacyPolicy -> wrapperFragment.linkDispatcherNavigatable.openInBrowser(
                    requireActivity(),
                    sideEffect.url
                )

                is ArticleContract.Effect.OpenWhatsAppGroup -> wrapperFragment.linkDispatcherNavigatable.openInApp(
                    requireActivity(),
                    sideEffect.url
                )

                // init on the notifications handler opens notification settings; show requests the
                // permission for the ARTICLE placement.
                ArticleContract.Effect.OpenNotificationSettings -> notificationsRepository.init(
                    requireActivity()
                )

                ArticleContract.Effect.RequestNotificationsPermission -> notificationsRepository.show(
                    requireActivity(),
                    NotificationPlacement.ARTICLE
                )
            }
        }
    }

    /**
     * Registers a loaded MPU ad view for a list position and refreshes that row. Nothing happens
     * on locked articles, before the adapter exists, or below the STARTED state.
     */
    private fun showMpuAdvert(adView: AdContainer, index: Int, isArticleLocked: Boolean) {
        if (isArticleLocked) return

        if (::articleDetailContentAdapter.isInitialized && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            // The ad view is stored under ContentMpuAdvert(index) first, so the refreshed row can
            // find it when it is rebound.
            gamAdsContentCache.get().onContentShown(ContentMpuAdvert(index), adView)
            // The list cannot be updated while it is computing its layout, so the refresh is deferred.
            if (bindingProperty.rvArticleDetail.isComputingLayout) {
                bindingProperty.rvArticleDetail.post { notifyContentItemInserted(index) }
            } else {
                articleDetailContentAdapter.refreshMpuAdvert(index)
            }
        }
    }

    /**
     * Asks the view model to refresh before the framework handles the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        dispatchEvent(ArticleEvent.RefreshArticle)
        super.onConfigurationChanged(newConfig)
    }

    /**
     * The activity lifecycle observer is added once per fragment instance, not once per view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerLifecycleObserver()
    }

    private fun dispatchDefaultEvent() {
        dispatchEvent(ArticleEvent.RefreshArticle)
    }

    /**
     * Order matters: Destroy is sent while the relay and binding are still live, and the adapter
     * is emptied and detached from the list. A null adapter is what makes renderViewState build a
     * new one for the next view.
     */
    override fun onDestroyView() {
        dispatchEvent(ArticleEvent.Destroy)
        removeScrollListener(scrollListener)
        scrollListener = null
        if (::articleDetailContentAdapter.isInitialized) {
            articleDetailContentAdapter.clearContent()
        }
        // Detaching the adapter also releases the list's reference to it.
        bindingProperty.rvArticleDetail.adapter = null
        requireActivity().lifecycle.removeObserver(lifecycleObserver)
        bindingProperty.flArticleDetailAd.removeAllViews()
        removeScrollListener(readPercentageListener)
        readPercentageListener = null
        readPercentageJob?.cancel()
        // Taboola is stopped and the shared content cache cleared on every view teardown, whatever
        // the lock state was.
        taboolaContentCache.get().stop(lifecycle)
        adapterContentCache.getContentCache().clear()
        super.onDestroyView()
    }

    /**
     * Reports the deepest scroll percentage reached and whether the activity was still resumed
     * when the event was sent.
     */
    override fun onPause() {
        super.onPause()
        dispatchEvent(ArticleEvent.Pause(getScrollPercentage(), isResumed))
    }

    /**
     * Increments the idling resource before super. The login result listener is tied to the view
     * lifecycle, so it is removed when the view is destroyed.
     */
    override fun onResume() {
        articleDetailIdlingResource.increment()
        super.onResume()
        viewModel.setFragmentVisible(isVisible)
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "login_request",
            viewLifecycleOwner,
        ) { requestKey, bundle ->
            storeFragmentResult(
                requestKey,
                bundle
            )
        }

        // Resume is sent after a one-second delay, in the fragment's lifecycleScope, with the blur
        // flag, the wrapper's page state and the "referrer" argument from newInstance.
        lifecycleScope.launch {
            delay(1000)
            dispatchEvent(
                ArticleEvent.Resume(
                    displayBlurredBackground = isBlurredBackgroundEnabled(),
                    isWelveRixArticle = isWrapperArticleLocked(),
                    referrer = arguments?.getString("referrer")
                )
            )
        }
        // onRetry runs right away, before the delayed Resume event.
        viewModel.onRetry()
    }

    /**
     * False when the activity's resources are null; otherwise the boolean resource decides.
     */
    private fun isBlurredBackgroundEnabled() =
        requireActivity().resources?.getBoolean(R.bool.article_detail_blurred_background_enabled) ?: false

    /**
     * Requires the parent to be an ArticleWrapperFragment, as the cast throws otherwise.
     */
    private fun isWrapperArticleLocked() =
        (parentFragment as ArticleWrapperFragment).hasMultiplePages()

    /**
     * Null listeners are ignored; the same guard applies to removal below.
     */
    override fun addScrollListener(scrollListener: RecyclerView.OnScrollListener?) {
        if (scrollListener != null) {
            bindingProperty.rvArticleDetail.addOnScrollListener(scrollListener)
        }
    }

    override fun removeScrollListener(scrollListener: RecyclerView.OnScrollListener?) {
        if (scrollListener != null) {
            bindingProperty.rvArticleDetail.removeOnScrollListener(scrollListener)
        }
    }

    /**
     * Zero once onDestroyView has cleared the listener, so a Pause after teardown reports no
     * depth.
     */
    override fun getScrollPercentage(): Int {
        return scrollListener?.maxPercentage ?: 0
    }

    /**
     * Rendering runs in two steps: building the adapter once per view, then applying content.
     * Lists of zero or one item never reach setContent.
     */
    private fun MviView<ArticleEvent, ArticleContract.State, ArticleContract.Effect>.renderViewState(
        viewState: ArticleContract.State
    ) {
        // The adapter is created on the first render for each view while the fragment is added.
        // The Taboola start or stop decision is also taken only at that point, from the lock state
        // in that state.
        if (isAdded && (!::articleDetailContentAdapter.isInitialized ||
                (this@ArticleDetailFragment.view != null && bindingProperty.rvArticleDetail.adapter == null))
        ) {
            setupContentAdapter(viewState.articleUi)
            if (viewState.isArticleLocked) {
                taboolaContentCache.get().stop(lifecycle)
            } else {
                // A null article id becomes an empty string. The callback refreshes the Taboola
                // row through refreshAdapter.
                taboolaContentCache.get().start(lifecycle, viewState.articleUi.articleId.orEmpty()) {
                    refreshAdapter()
                }
            }
        }
        // Example: a list of two or more items is set into the adapter and triggers LoadAds. A
        // single-item or null list does this only when shouldShowWebView is set, and then just
        // rows 0 and 1 are refreshed.
        if (viewState.contentList != null && viewState.contentList.size > 1) {
            updateContentAdapter(
                viewState.articleUi,
                viewState.contentList,
                viewState.displayPrimaryTagPlacement,
                viewState.firstPlacement,
                viewState.shouldDisplayPaywall,
                viewState.isArticleLocked
            )
            // The ad id is read the same way as in updateContentAdapter and is null without a
            // wrapper topic.
            val adId = (parentFragment as? ArticleWrapperFragment)?.topic?.ads?.adId
            dispatchEvent(ArticleEvent.LoadAds(adId))
        } else if (viewState.shouldShowWebView) {
            refreshContentAdapter()
        }
    }

    /**
     * The BOUNDS outline lets the list's elevation, taken from the viewMarginLarge dimension, cast
     * a shadow over the blurred background.
     */
    private fun configureContentRecycler() {
        bindingProperty.rvArticleDetail.outlineProvider = ViewOutlineProvider.BOUNDS
        bindingProperty.rvArticleDetail.elevation =
            resources.getDimensionPixelSize(DesignR.dimen.viewMarginLarge).toFloat()
    }

    /**
     * A view that already has a parent cannot be added to another, so it is first removed from its
     * old parent; existing children of the target are cleared so only one ad shows.
     */
    private fun replaceChildView(parent: ViewGroup, view: View) {
        if (parent.childCount > 0) parent.removeAllViews()
        (view.parent as? ViewGroup)?.removeView(view)
        parent.addView(view)
    }

    private fun showLeaderboardAd(
        advertData: AdvertData,
        arePushSectionsAvailable: Boolean,
        isArticleLocked: Boolean,
    ) {
        // Returns without attaching anything when the fragment has no context.
        val ctx = context ?: return
        val composeView = ComposeView(ctx).apply {
            setContent {
                JalteVioTheme {
                    StickyBannerAdvert(
                        advertData = advertData,
                        showInHouseAdvert = arePushSectionsAvailable
                    )
                }
            }
        }
        attachAdView(composeView, isArticleLocked)
    }

    /**
     * Sets full width and wrap-content height, then puts the view into the leaderboard container.
     * Locked articles and a missing fragment view are skipped.
     */
    private fun attachAdView(view: View, isArticleLocked: Boolean) {
        if (isArticleLocked) return
        if (getView() == null) return

        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.layoutParams = params
        replaceChildView(bindingProperty.flArticleDetailAd, view)
    }

    /**
     * Marks content changed and redraws the first two rows, positions 0 and 1.
     */
    private fun refreshContentAdapter() {
        if (!isUnusable()) {
            articleDetailContentAdapter.notifyContentChanged()
            bindingProperty.rvArticleDetail.adapter?.notifyItemRangeChanged(0, 2)
        }
    }

    /**
     * Callback used by the Taboola start call, and only after the adapter exists.
     */
    private fun refreshAdapter() {
        articleDetailContentAdapter.refreshTaboolaItem()
    }

    private fun notifyContentItemInserted(index: Int) {
        articleDetailContentAdapter.refreshMpuAdvert(index)
    }

    /**
     * Forwards each result from the "login_request" listener to the login result observer.
     */
    override fun storeFragmentResult(requestKey: String, result: Bundle) {
        fragmentResults.dispatchResult(requestKey, result)
    }

    companion object {

        /**
         * The class's simple name, for use as a tag.
         */
        val TAG: String = ArticleDetailFragment::class.java.simpleName

        fun newInstance(
            articleUi: ArticleUi,
            utmParams: String? = null,
            referrer: String? = null,
        ): ArticleDetailFragment {
            // The "referrer" key is read back in onResume; bundleOf throws
            // IllegalArgumentException for a value type a Bundle cannot hold, so articleUi must be
            // one it accepts.
            return ArticleDetailFragment().apply {
                arguments = bundleOf(
                    "articleUi" to articleUi,
                    "utmParams" to utmParams,
                    "referrer" to referrer
                )
            }
        }
    }
}
