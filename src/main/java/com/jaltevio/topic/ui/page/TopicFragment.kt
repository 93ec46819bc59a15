/*
 * Shows the teaser grid for one topic and connects it to an MVI store. render draws
 * TopicContract.TopicState, handleSideEffect carries out one-off effects, and dispatch pushes
 * TopicAction2 values into eventSubject, which events exposes to subscribers. onViewCreated hands
 * the fragment to TopicViewModel, then builds the adapter, the grid layout manager and the
 * listeners; the adapter's click flows become actions through buildClickEvent. All navigation goes
 * through the host activity cast to FlowHandler, so the activity must implement it. The scroll
 * position is kept in scrollPosition and in the activity-scoped ScrollPositionViewModel keyed by
 * topicKey; it is saved in onStop and restored after every list submission.
 */
package com.jaltevio.topic.ui.page

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.analytics3.ArticleEntryPoint
import app.shortcuts.AnimationAdapter
import animation.SlideInAnimationAdapter
import auth2.AuthEventListener
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.TopicEntry
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.domain.util.SubscriptionTrigger
import app.topic.databinding.TopicFragmentBinding
import app.subscription.AppConfig
import datetime.TimestampFormatter
import app.resources.BoolRes
import app.resources.Dimens
import androidx.core.content.ContextCompat
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import app.view.extensions.isNullOrFinishing
import app.view.extensions.isValidIndex
import app.view.extensions.viewBinding
import app.idling3.TopicIdlingResource
import crops.CropSizes
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.lifecycle2.delayedDestroy
import com.arkivanov.essenty.lifecycle.asEssentyLifecycle
import logging.Logger
import auth3.AuthManager
import app.fragment.result.LoginResultObserver
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import app.navigation2.AppFlow
import app.navigation2.FlowHandler
import app.logging.FeatureToggle
import app.push2.MessagingController
import app.content.UserSession
import app.content.TopicSettings
import app.feed.model.NotificationPlacement
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi
import app.brarevan.ScrollPercentageListener
import sharedres.SharedStrings
import app.ui.components.Snackbars
import app.subscription4.SubscriptionManager
import app.article.ui.ArticleAction
import app.article.ui.ArticleAction2
import app.article.ui.FeedCardAction
import app.article.ui.FeedEvent
import app.article.ui.HomeFeedItem
import teaser.adapter.TeaserAdapterHelper
import teaser.adapter.TeaserAdapterHelperDelegate
import teaser.adapter.TeaserListAdapter
import teaseradapter.TeaserSpacingDecoration
import teaser.adapter.TeaserViewTypeProvider
import teasers.IntegerRes
import app.resources.ids3.LayoutIds
import app.resources.ids3.StringIds
import app.ui.AuthErrorPresenter
import app.ui.ScrollPositionViewModel
import app.ui.applyPaddings

/**
 * Both renders state and emits events, so one instance is the whole MVI view; most view work first
 * checks the activity and lifecycle, because effects and delayed coroutines can arrive after the
 * view is gone.
 */
@OptIn(InternalMviKotlinApi::class)
internal class TopicFragment : BaseFragment(LayoutIds.fragment_topic),
    ViewRenderer<TopicContract.TopicState>, ViewEvents<TopicAction2> {

    /**
     * Receives login results through bindAuth, which onCreate calls with this fragment's own
     * lifecycle.
     */
    private val loginResultObserver = LoginResultObserver()

    /**
     * Scoped to the activity, so a position saved in onStop outlives this fragment's view; entries
     * are keyed by topicKey, so several topic pages can share it.
     */
    private val topicViewModel: ScrollPositionViewModel by activityViewModels()

    /**
     * Scoped to this fragment; onViewCreated passes the fragment to it as the view.
     */
    private val teaserViewModel: TopicViewModel by viewModels()

    /**
     * Topic key
     */
    lateinit var topicKey: String

    /**
     * Repository to retrieve config
     */
    lateinit var flavorConfig: AppConfig
    /**
     * Its isLoggedIn is read again on each access by the adapter config, not cached.
     */
    lateinit var configRepository: UserSession

    /**
     * formatRelative is handed to the adapter as the teaser date formatter.
     */
    lateinit var timeFormatter: TimestampFormatter

    /**
     * Network checker
     */
    lateinit var networkChecker: FeatureToggle

    /**
     * Image ratio resolver
     */
    lateinit var imageRatioResolver: CropSizes

    /**
     * Notification repository
     */
    lateinit var notificationsRepository: MessagingController

    /**
     * In-feed placement repository
     */
    lateinit var garlaTraRepository: TopicSettings

    /**
     * Idling resource for the topic list
     */
    lateinit var topicIdlingResource: TopicIdlingResource

    /**
     * Subscription repository
     */
    lateinit var subscriptionRepository: SubscriptionManager

    /**
     * Only forwarded to TeaserListAdapter.
     */
    lateinit var loginRepository: AuthManager

    /**
     * Only usable while the view exists; callers outside the view's lifetime go through
     * isReadyToRender or listAdapter first.
     */
    private val binding by viewBinding(TopicFragmentBinding::bind)

    /**
     * Resolved lazily on first use and then kept, so a later configuration change does not update
     * this or the other span values below.
     */
    private val spanCount by lazy {
        resources.getInteger(IntegerRes.teaser_list_span_count)
    }

    /**
     * Span size passed to the adapter config as fullSpanCount.
     */
    private val largeSpanSize by lazy {
        resources.getInteger(IntegerRes.teaser_list_span_size_large_teaser)
    }

    /**
     * Span size passed to the adapter config as halfSpanCount.
     */
    private val smallSpanSize by lazy {
        resources.getInteger(IntegerRes.teaser_list_span_size_small_teaser)
    }

    /**
     * Cached like the span values; read through isTabletLayout in the adapter config.
     */
    private val isTablet by lazy {
        resources.getBoolean(BoolRes.is_tablet)
    }

    /**
     * Every dispatch goes through this subject; a subscriber added through events gets only the
     * actions emitted after it subscribed.
     */
    private val eventSubject = PublishSubject<TopicAction2>()

    /**
     * Created in onViewCreated and cleared in onDestroyView; while it is null, scrollPercentage
     * reports 0.
     */
    private var scrollListener: ScrollPercentageListener? = null

    /**
     * Scroll position
     */
    private var scrollPosition: Int? = null

    /**
     * Teaser view type provider
     */
    private lateinit var teaserAdapterDelegate: TeaserViewTypeProvider

    /**
     * newInstance stores its arguments under fixed keys; readTopicKey reads TOPIC_KEY back and
     * turns a missing or null key into an empty string.
     */
    internal companion object Factory {

        /**
         * Topic fragment static constructor
         * @param topicKey key
         * @param isSubscriptionRequired whether the topic requires a subscription
         * @param entry topic entry
         * @return TopicFragment
         */
        internal fun newInstance(
            topicKey: String?,
            isSubscriptionRequired: Boolean,
            entry: TopicEntry
        ) =
            TopicFragment().apply {
                // Putting the values in the arguments bundle keeps them when the system recreates
                // the fragment.
                arguments = Bundle().apply {
                    putString("TOPIC_KEY", topicKey)
                    putBoolean("IS_SUBSCRIPTION_REQUIRED", isSubscriptionRequired)
                    putParcelable(
                        "ENTRY",
                        entry
                    )
                }
            }
    }

    /**
     * Trigger refresh from user
     */
    private fun refreshNow() {
        // true marks a refresh the user started; onConfigurationChanged sends false instead.
        dispatch(TopicAction2.Refresh(true))
    }

    /**
     * Trigger refresh after a delay
     */
    private fun refreshWithDelay() {
        // The 2000 ms wait runs in lifecycleScope, so it is dropped if the fragment is destroyed
        // before it fires.
        if (activity.isNullOrFinishing()) return
        lifecycleScope.launch {
            delay(2000)
            refreshNow()
        }
    }

    /**
     * A negative position, or an activity that is gone or finishing, means the click is ignored.
     */
    private fun shouldHandleClick(click: FeedEvent): Boolean {
        return click.position >= 0 && !activity.isNullOrFinishing()
    }

    /**
     * publicationName and highlightStyle are read once, when the config is built in
     * setupListAdapter, while isLoggedIn and the span values are read again on each access.
     */
    private fun createAdapterConfig() = object : TeaserAdapterHelperDelegate {

        private val pageNameAtCreation = flavorConfig.publicationName

        private val highlightStyle = flavorConfig.highlightStyle

        // Read live, so after a login the notifyAllItems effect can redraw teasers with the new
        // state.
        override val isLoggedIn: Boolean
            get() = configRepository.isLoggedIn

        override val adConfig get() = highlightStyle

        override val isSubscribed: Boolean
            get() = flavorConfig.isCommentsEnabled

        override val isTabletLayout get() = isTablet

        override val fullSpanCount get() = largeSpanSize

        override val halfSpanCount get() = smallSpanSize

        override val spanCount get() = this@TopicFragment.spanCount

        override val subscriptionCheck: () -> Boolean
            get() = { resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE }

        // Returns the name captured at creation, not the current flavorConfig value.
        override val pageName: String get() = this.pageNameAtCreation

        // The bound reference uses the timeFormatter instance present when the getter is read.
        override val dateFormatter: (Long) -> String
            get() = timeFormatter::formatRelative

    }

    /**
     * Requires listAdapter to be non-null, which holds only at STARTED or later, and the item at
     * click.position must be an ArticleItem, or the cast fails.
     */
    private fun buildClickEvent(click: ArticleAction): ArticleAction2 {
        val adapter = listAdapter()!!
        val article = adapter.getTeaserItem(click.position) as HomeFeedItem.ArticleItem
        val ui = article.articleUi
        // The packaged action carries the converted adapter position, not the raw click position.
        val position = adapter.toAdapterPosition(click.position)
        return ArticleAction2.create(click, position, ui)
    }

    /**
     * A null teaserPosition is sent as 0.
     */
    private fun openSubscription(
        trigger: SubscriptionTrigger,
        teaserPosition: Int?,
        articleIds: List<String>
    ) {
        (requireActivity() as FlowHandler).onFlow(AppFlow.SubscriptionFlow(trigger, teaserPosition ?: 0, articleIds))
    }

    /**
     * Open an article using comments flow
     * @param articleUi article
     */
    private fun openArticle(articleUi: ArticleUi) {
        // Opens the comments flow with only the article id, not the whole ArticleUi.
        if (activity.isNullOrFinishing()) return
        (requireActivity() as FlowHandler).onFlow(AppFlow.CommentsFlow(articleUi.articleId))
    }

    private fun openArticleAt(position: Int, articleUi: ArticleUi) {
        if (activity.isNullOrFinishing()) return
        // Saved so that restoreScrollPosition can bring this teaser back into view when the list
        // is submitted again.
        scrollPosition = position
        (requireActivity() as FlowHandler).onFlow(
            AppFlow.SingleArticleFlow(
                articleUi,
                referrer = ArticleEntryPoint.TEASER.value
            )
        )
    }

    /**
     * Opens the pager over all the given ids, starting at position.
     */
    private fun openTeaserList(position: Int, articlesIds: List<String>) {
        if (activity.isNullOrFinishing()) return
        scrollPosition = position

        (requireActivity() as FlowHandler).onFlow(
            AppFlow.ArticlesPagerFlow(
                articlesIds,
                teaserPosition = position,
                referrer = ArticleEntryPoint.TEASER.value
            )
        )
    }

    /**
     * Does nothing when the adapter is unavailable below STARTED; otherwise position is mapped
     * with toFeedPosition before the tag flow starts.
     */
    private fun openTopicTag(topicKey: String, tagName: String, position: Int) {
        if (activity.isNullOrFinishing()) return
        val adapter = listAdapter()
        if (adapter != null) {
            val adapterPosition = adapter.toFeedPosition(position)
            (requireActivity() as FlowHandler).onFlow(
                AppFlow.SingleTopicFlow(
                    topicKey,
                    tagName,
                    adapterPosition
                )
            )
        }
    }

    /**
     * Forwards to loginResultObserver; onCreate is the only caller shown.
     */
    fun bindAuth(fragment: Fragment?, lifecycle: Lifecycle, callback: AuthEventListener) {
        loginResultObserver.observe(fragment, lifecycle, callback)
    }

    /**
     * A null listener is ignored.
     */
    fun addScrollListener(scrollListener: RecyclerView.OnScrollListener?) {
        if (scrollListener != null)
            binding.rvTopicFragment.addOnScrollListener(scrollListener)
    }

    /**
     * Like addScrollListener, a null listener is ignored.
     */
    fun removeScrollListener(scrollListener: RecyclerView.OnScrollListener?) {
        if (scrollListener != null)
            binding.rvTopicFragment.removeOnScrollListener(scrollListener)
    }

    /**
     * Priority is error, then loading, then items, then neither. For example, a state with both an
     * error and items only stops the spinner and shows a snackbar, leaving the list already shown
     * as it was.
     */
    override fun render(model: TopicContract.TopicState) {
        if (!isReadyToRender()) return
        when {
            model.error != null -> {
                setLoadingSpinner(false)
                showErrorSnackbar()
                return
            }
            // Swaps the list for the loading state of generalErrorView and hides the refresh
            // layout.
            model.isLoading -> {
                showLoadingView()
                return
            }
            // Covers null or empty items with no error and not loading; that case falls through to
            // the error views chosen by networkChecker.
            !model.teaserItems.isNullOrEmpty() -> {
                setLoadingSpinner(false)
                setItems(model.teaserItems)
                showContentView()
                return
            }
            else -> {
                // Not loading, no error and no items.
                showUnknownOrNoNetwork()
            }
        }
    }

    /**
     * Maps each effect to one local action; navigation effects reach the activity through
     * FlowHandler.
     */
    fun handleSideEffect(sideEffect: TopicContract.TopicEffect) {
        when (sideEffect) {
            is TopicContract.TopicEffect.StartArticleDetail ->
                openTeaserList(sideEffect.position, sideEffect.articlesIds)
            is TopicContract.TopicEffect.ShowSavedArticleSnackbar ->
                showSavedToast(sideEffect.showSavedArticle)
            is TopicContract.TopicEffect.OpenComments ->
                openArticle(sideEffect.teaserArticleClick.articleUi)
            is TopicContract.TopicEffect.OpenTag ->
                openTopicTag(sideEffect.topicKey, sideEffect.tagName, sideEffect.position)
            is TopicContract.TopicEffect.NotifyArticleUpdated ->
                refreshItem(sideEffect.originalPosition)
            is TopicContract.TopicEffect.ShowSpinner ->
                setLoadingSpinner(sideEffect.isLoading)
            is TopicContract.TopicEffect.ShowLoginDialog ->
                openSsoScreen(sideEffect.eventOrigin)
            is TopicContract.TopicEffect.CommentCountUpdated ->
                updateCommentsCount(sideEffect.adapterPosition, sideEffect.commentCount)
            // The effect is a singleton, so it is matched by equality rather than type; a full
            // redraw lets every teaser bind the new isLoggedIn value.
            TopicContract.TopicEffect.NotifyUserLoggedIn ->
                notifyAllItems()
            is TopicContract.TopicEffect.StartSingleArticleDetail ->
                openArticleAt(sideEffect.position, sideEffect.articleUi)
            is TopicContract.TopicEffect.OpenSubscription ->
                openSubscription(sideEffect.trigger, sideEffect.position, sideEffect.articleIds.orEmpty())
            is TopicContract.TopicEffect.ShowUnVerifyDialog ->
                openAccountCreated(sideEffect.email)
            is TopicContract.TopicEffect.RequestMantisData ->
                dispatch(TopicAction2.RequestMantisData(sideEffect.articles))
        }
    }

    /**
     * Synchronous; any subscriber registered through events receives the action right away.
     */
    internal fun dispatch(event: TopicAction2) {
        eventSubject.onNext(event)
    }

    /**
     * The returned Disposable ends this observer's subscription only.
     */
    override fun events(observer: Observer<TopicAction2>): Disposable {
        return eventSubject.subscribe(observer)
    }

    /**
     * Highest percentage seen by the scroll listener, or 0 if there is no listener.
     */
    internal fun scrollPercentage(): Int {
        return scrollListener?.maxPercentage ?: 0
    }

    /**
     * Update the refresh spinner after a short delay
     */
    private fun setLoadingSpinner(value: Boolean) {
        // The 50 ms wait means readiness must be checked again afterwards, because the view can be
        // destroyed meanwhile.
        lifecycleScope.launch {
            delay(50)
            if (isReadyToRender()) {
                binding.srlTopicFragment.isRefreshing = value
            }
        }
    }

    /**
     * Listen for premium article results and open the requested articles
     */
    private fun registerPremiumArticleListener() {
        // Registered on the activity's fragment manager but tied to viewLifecycleOwner, so it
        // stops when the view is destroyed. A missing article_ids array is ignored, and a missing
        // teaser_position reads as 0.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "premium_article_request",
            viewLifecycleOwner
        ) { requestKey, bundle ->
            when (requestKey) {
                "premium_article_request" -> {
                    // Bundle.getInt returns 0 when the key is absent.
                    val teaserPosition = bundle.getInt("teaser_position")
                    val articlesIds = bundle.getStringArray("article_ids")
                    if (articlesIds != null) {
                        openTeaserList(teaserPosition, articlesIds.toList())
                    }
                }
            }
        }
    }

    /**
     * Decorate with a slide in animation for the first cells
     */
    private fun decorateAdapter(adapter: RecyclerView.Adapter<*>): RecyclerView.Adapter<*> {
        // Wraps the real adapter; listAdapter and onDestroyView reach TeaserListAdapter again by
        // unwrapping through AnimationAdapter.
        return SlideInAnimationAdapter(adapter).apply {
            setInitialCount(resources.getDimensionPixelSize(Dimens.teaser_large_image_with_curve_height) / 2)
            // Sets the library's animated item count to 3.
            setAnimatedItemCount(3)
            // Uses the platform's long animation duration.
            setDuration(resources.getInteger(android.R.integer.config_longAnimTime))
            setInterpolator(DecelerateInterpolator(1.2f))
        }
    }

    /**
     * Grid layout manager whose span sizes come from the teaser adapter
     * @return GridLayoutManager
     */
    private fun createLayoutManager(activity: Activity): GridLayoutManager {
        // The grid has spanCount columns and each item takes the span the adapter reports. For
        // example, with 4 columns an item of span 4 fills a row and two items of span 2 share one.
        return GridLayoutManager(activity, spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // listAdapter is looked up on every call, so before STARTED, or for an invalid
                    // position, the span falls back to 1.
                    listAdapter()?.let {
                        if (it.isValidPosition(position)) {
                            return it.getSpanSize(it.getTeaserItem(position))
                        }
                    }
                    return 1
                }
            }
        }
    }

    /**
     * Setup adapter
     */
    private fun setupListAdapter() {
        // The config object is built here, so its captured publicationName and highlightStyle come
        // from flavorConfig at view creation.
        val config = createAdapterConfig()
        // The !! requires flavorConfig.appLogoRes to resolve to a drawable.
        val adapterBg = ContextCompat.getDrawable(requireContext(), flavorConfig.appLogoRes)!!
        // Also stored in the field, so the helper outlives this method.
        teaserAdapterDelegate = TeaserAdapterHelper(config, imageRatioResolver, adapterBg)
        val teaserListAdapter = TeaserListAdapter(
            teaserAdapterDelegate = teaserAdapterDelegate,
            lifecycleOwner = viewLifecycleOwner,
            subscriptionEnabled = flavorConfig.isCommentsEnabled,
            garlaTraRepository = garlaTraRepository,
            notificationsRepository = notificationsRepository,
            subscriptionRepository = subscriptionRepository,
            loginRepository = loginRepository
        )

        // Every click flow is collected in the fragment's lifecycleScope, not the view's;
        // onDestroyView calls cancelChannelCollections on the adapter. Each item is cast to
        // ArticleAction before the position check.
        teaserListAdapter.articleTeasersFlow.onEach {
            it as ArticleAction
            if (shouldHandleClick(it)) {
                dispatch(TopicAction2.TeaserClicked(buildClickEvent(it)))
            }
        }.launchIn(lifecycleScope)
        // Same guard and packaging as teaser clicks, sent as CommentsClicked.
        teaserListAdapter.articleCommentsClicksFlow.onEach {
            it as ArticleAction
            if (shouldHandleClick(it)) {
                dispatch(TopicAction2.CommentsClicked(buildClickEvent(it)))
            }
        }.launchIn(lifecycleScope)
        // Same guard and packaging, sent as SavedArticleClicked.
        teaserListAdapter.savedArticleClicksFlow.onEach {
            it as ArticleAction
            if (shouldHandleClick(it)) {
                dispatch(TopicAction2.SavedArticleClicked(buildClickEvent(it)))
            }
        }.launchIn(lifecycleScope)
        // Same guard and packaging, sent as TagClicked.
        teaserListAdapter.articleTagClicksFlow.onEach {
            it as ArticleAction
            if (shouldHandleClick(it)) {
                dispatch(TopicAction2.TagClicked(buildClickEvent(it)))
            }
        }.launchIn(lifecycleScope)
        // Any emitted value sends RemoveAdsClicked; no position check applies here.
        teaserListAdapter.advertClicksFlow.onEach {
            dispatch(TopicAction2.RemoveAdsClicked)
        }.launchIn(lifecycleScope)

        // Notification cards call the messaging controller directly instead of going through
        // dispatch.
        teaserListAdapter.courierNotificationsFlow.onEach { event ->
            when (event) {
                is FeedCardAction.PushPermissionAction -> {
                    // The in-feed prompt is shown only when the event asks for a permission
                    // request.
                    if (event.shouldRequestPermission)
                        notificationsRepository.show(
                            requireActivity(),
                            NotificationPlacement.IN_FEED_PLACEMENT
                        )
                }
                is FeedCardAction.PushSettingsAction -> {
                    notificationsRepository.init(requireActivity())
                }
                else -> Unit
            }
        }.launchIn(lifecycleScope)

        // The wrapped adapter, not teaserListAdapter, is what the RecyclerView holds.
        val decoratedAdapter = decorateAdapter(teaserListAdapter)
        (binding.rvTopicFragment.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // listAdapter finds the TeaserListAdapter only by unwrapping an AnimationAdapter, so the
        // adapter set here must be one.
        binding.rvTopicFragment.adapter = decoratedAdapter
        // A new decoration is added on every call, so this setup should run once per view.
        binding.rvTopicFragment.addItemDecoration(
            TeaserSpacingDecoration(
                binding.root.resources.getDimensionPixelSize(Dimens.teaser_list_space_between_items)
            )
        )
    }

    /**
     * Setup recycler view
     */
    private fun setupRecyclerView(activity: Activity) {
        // The adapter is set first; the span lookup reads it only later, through listAdapter,
        // during layout.
        setupListAdapter()
        val newLayoutManager = createLayoutManager(activity).also {
            // Lets the layout manager return its children to the pool when the RecyclerView is
            // detached.
            it.recycleChildrenOnDetach = true
        }
        binding.rvTopicFragment.layoutManager = newLayoutManager
        // Each view gets its own pool rather than one shared with other lists.
        binding.rvTopicFragment.setRecycledViewPool(RecyclerView.RecycledViewPool())
        // Swipe-to-refresh refreshes right away, while the error view's refresh waits two seconds.
        binding.srlTopicFragment.setOnRefreshListener { refreshNow() }
        binding.generalErrorView.setOnRefreshListener { refreshWithDelay() }
    }

    /**
     * Clears both the shared copy for this topic and the local field, so an old position is not
     * restored again.
     */
    private fun clearScrollPosition() {
        topicViewModel.setTopicScrollPosition(topicKey, null)
        scrollPosition = null
    }

    /**
     * Set items
     * @param newData items
     */
    private fun setItems(newData: List<HomeFeedItem>) {
        // Logs the topic key and item count.
        Logger.d("[$topicKey] #setItems: ${newData.size}")
        listAdapter()?.submitList(newData)
        // Runs after every submission, so a position saved while the list was empty is applied
        // once items arrive.
        restoreScrollPosition()
    }

    /**
     * Re-registering replaces the previous listener for each key on the fragment manager. With no
     * local position, the shared saved one is used; with a local one, scrolling happens only if it
     * is off screen. For example, position 8 with visible items 3..7 scrolls, while visible 5..10
     * leaves everything untouched.
     */
    private fun restoreScrollPosition() {
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "teaserScrollPositionRequest",
            viewLifecycleOwner
        ) { _, bundle -> onTeaserScrollRequest(bundle) }
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "topicScrollPositionRequest",
            viewLifecycleOwner
        ) { _, bundle -> onTopicScrollRequest(bundle) }
        if (scrollPosition == null) {
            val scrollPositionFromParent = topicViewModel.getTopicScrollPosition(topicKey)
            if (scrollPositionFromParent != null) {
                val position = scrollPositionFromParent
                Logger.d("[$topicKey] #restoring topic scroll position: $position")
                // Posting defers the scroll until after the RecyclerView handles the newly
                // submitted list.
                binding.rvTopicFragment.post {
                    scrollToSavedPosition(position)
                }
            }
        } else {
            scrollPosition?.let {
                val position = it
                binding.rvTopicFragment.layoutManager?.let { layoutManager ->
                    layoutManager as LinearLayoutManager
                    // The cast works because GridLayoutManager extends LinearLayoutManager; with
                    // no children both lookups return -1, giving the range -1..-1.
                    val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                    val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                    if (position !in firstVisiblePosition..lastVisiblePosition) {
                        Logger.d("#Scrolling to position: $position")
                        binding.rvTopicFragment.post {
                            scrollToRequestedPosition(position)
                        }
                    }
                }
            }
        }
    }

    /**
     * Position 0 is skipped, and then the stored position is not cleared; any other position
     * scrolls and then clears both copies.
     */
    private fun scrollToSavedPosition(position: Int) {
        if (view != null && position > 0) {
            binding.rvTopicFragment.scrollToPosition(position)
            clearScrollPosition()
        }
    }

    /**
     * Same rule as scrollToSavedPosition: 0 is ignored, and any other position scrolls and clears
     * both copies.
     */
    private fun scrollToRequestedPosition(position: Int) {
        if (view != null && position > 0) {
            binding.rvTopicFragment.scrollToPosition(position)
            clearScrollPosition()
        }
    }

    /**
     * A null payload means a full rebind of the row at the converted position.
     */
    private fun refreshItem(originalPosition: Int) {
        listAdapter()?.let {
            it.notifyItemChanged(it.toFeedPosition(originalPosition), null)
        }
    }

    /**
     * The comment count goes in as a Bundle payload, so the row can apply a partial update; the
     * position is used as given, without conversion.
     */
    private fun updateCommentsCount(adapterPosition: Int, commentCount: Int) {
        val bundle = Bundle()
        bundle.putInt("payload_comments_count", commentCount)
        notifyItem(adapterPosition, bundle)
    }

    /**
     * Does nothing when the adapter is unavailable.
     */
    private fun notifyItem(adapterPosition: Int, payload: Any) {
        listAdapter()?.notifyItemChanged(adapterPosition, payload)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun notifyAllItems() {
        // Redraws every row, with no diffing.
        listAdapter()?.notifyDataSetChanged()
    }

    private fun showSavedToast(isSaved: Boolean) {
        if (activity.isNullOrFinishing()) return
        // Picks the saved or removed message from the flag.
        val text = if (isSaved) SharedStrings.teaser_list_saved_articles else SharedStrings.teaser_list_removed_from_saved_articles
        Snackbars.show(binding.root, getString(text))
    }

    /**
     * Stores the received position as is; onTopicScrollRequest maps its value with toFeedPosition
     * first. Nothing changes when the key is absent.
     */
    private fun onTeaserScrollRequest(bundle: Bundle) {
        val defaultScrollPosition = scrollPosition ?: 0
        if (bundle.containsKey("topicScrollPosition")) {
            val lastSavedItemPosition = bundle.getInt(
                "topicScrollPosition",
                defaultScrollPosition
            )
            scrollPosition = lastSavedItemPosition
        }
    }

    /**
     * Needs the adapter for the mapping, so a request that arrives below STARTED is dropped.
     */
    private fun onTopicScrollRequest(bundle: Bundle) {
        val defaultScrollPosition = scrollPosition ?: 0
        if (bundle.containsKey("topicScrollPosition")) {
            listAdapter()?.let {
                val position = bundle.getInt(
                    "topicScrollPosition",
                    defaultScrollPosition
                )
                val lastSavedItemPosition = it.toFeedPosition(position)
                scrollPosition = lastSavedItemPosition
            }
        }
    }

    private fun showErrorSnackbar() {
        // No snackbar while the error view is in its loading state.
        if (activity.isNullOrFinishing() || binding.generalErrorView.isLoading()) return

        // networkChecker.isEnabled false selects the offline text; otherwise the generic topic
        // error is shown.
        val errorMessage = if (!networkChecker.isEnabled) {
            SharedStrings.offline_text
        } else {
            StringIds.snackbar_topic_loading_error
        }

        Snackbars.showWithColors(binding.root, getString(errorMessage))
    }

    /**
     * Show no network view by setting visibility
     */
    private fun showNoNetworkView() {
        Logger.d("[$topicKey] #showNoNetworkView")
        // Each show method sets a state on generalErrorView and sets the refresh layout's
        // visibility; only showContentView makes the list visible.
        binding.generalErrorView.setState(1)
        binding.srlTopicFragment.visibility = View.GONE
    }

    /**
     * Stops the spinner, then chooses the view from networkChecker.isEnabled.
     */
    private fun showUnknownOrNoNetwork() {
        setLoadingSpinner(false)
        if (networkChecker.isEnabled) {
            showUnknownErrorView()
        } else {
            showNoNetworkView()
        }
    }

    /**
     * Show unknown error by setting visibility
     */
    private fun showUnknownErrorView() {
        Logger.d("[$topicKey] #showUnknownErrorView")
        // Same pattern as the other show methods, with its own error view state.
        binding.generalErrorView.setState(2)
        binding.srlTopicFragment.visibility = View.GONE
    }

    /**
     * Show loading view by setting visibility
     */
    private fun showLoadingView() {
        Logger.d("[$topicKey] #showLoadingView")
        // Same pattern as the other show methods, with the loading state.
        binding.generalErrorView.setState(0)
        binding.srlTopicFragment.visibility = View.GONE
    }

    /**
     * Show content view by setting visibility
     */
    private fun showContentView() {
        // The only show method that makes the refresh layout and list visible again.
        binding.generalErrorView.setState(-1)
        binding.srlTopicFragment.visibility = View.VISIBLE
    }

    /**
     * Open the account created screen
     */
    private fun openAccountCreated(email: String) {
        (requireActivity() as FlowHandler).onFlow(
            AppFlow.AuthFlow(
                SsoEventOrigin.Edit(Trigger.Edit),
                AuthEntry.AccountCreated(email)
            )
        )
    }

    /**
     * Launch SSO screen
     */
    private fun openSsoScreen(eventOrigin: SsoEventOrigin) {
        (requireActivity() as FlowHandler).onFlow(
            AppFlow.AuthFlow(
                eventOrigin
            )
        )
    }

    /**
     * Returns null below STARTED, or when the RecyclerView's adapter is not the expected wrapper
     * around a TeaserListAdapter.
     */
    private fun listAdapter(): TeaserListAdapter? {
        return if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            (binding.rvTopicFragment.adapter as? AnimationAdapter<*>)
                ?.getWrappedAdapter() as? TeaserListAdapter
        } else null
    }

    private fun readTopicKey() {
        // A missing key leaves topicKey empty rather than unset, so later reads do not fail.
        topicKey = arguments?.getString("TOPIC_KEY") ?: ""
    }

    /**
     * Only triggers a non-user refresh; the lazily cached span values and tablet flag keep their
     * first values.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dispatch(TopicAction2.Refresh(false))
    }

    /**
     * topicKey is read here, before any view or lifecycle method uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readTopicKey()
        bindAuth(
            this,
            lifecycle,
            object : AuthEventListener {
                // Nothing happens on sign-in here; redraws after login come from the
                // NotifyUserLoggedIn effect.
                override fun onSignedIn(userInfo: UserInfo, ssoEventOrigin: SsoEventOrigin) {
                }

                // Shows the error dialog on the current binding root, so it relies on the view
                // existing when the error arrives.
                override fun onError(authException: AuthException) {
                    AuthErrorPresenter.showErrorDialog(authException, binding.root, requireActivity())
                }
            }
        )
    }

    /**
     * All four checks must pass: a live activity, an existing view, at least STARTED, and an
     * adapter already installed by setupRecyclerView.
     */
    private fun isReadyToRender(): Boolean {
        return !activity.isNullOrFinishing() &&
            view != null &&
            lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) &&
            binding.rvTopicFragment.adapter != null
    }

    /**
     * The adapter is unwrapped before it is set to null, so its collections can still be
     * cancelled.
     */
    override fun onDestroyView() {
        Logger.d("[$topicKey] #onDestroyView")
        ((binding.rvTopicFragment.adapter as? AnimationAdapter<*>)
            ?.getWrappedAdapter() as? TeaserListAdapter)?.cancelChannelCollections()
        // Detaching the layout manager and adapter lets the RecyclerView drop its references to
        // them.
        binding.rvTopicFragment.layoutManager = null
        binding.rvTopicFragment.adapter = null
        binding.rvTopicFragment.clearOnScrollListeners()
        removeScrollListener(scrollListener)
        scrollListener = null
        super.onDestroyView()
    }

    /**
     * The viewed percentage is sent before Pause, so it belongs to the session that is ending.
     */
    override fun onPause() {
        Logger.d("[$topicKey] #onPause")
        dispatch(TopicAction2.PercentageViewed(scrollPercentage()))
        dispatch(TopicAction2.Pause)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        Logger.d("[$topicKey] #onResume")
        // Resume is sent 500 ms later, from the fragment's lifecycleScope.
        lifecycleScope.launch {
            delay(500)
            dispatch(TopicAction2.Resume)
        }
    }

    override fun onStart() {
        super.onStart()
        Logger.d("[$topicKey] #onStart")
    }

    /**
     * Saves the first fully visible item for this topic while the view still exists; -1 or any
     * other index that isValidIndex rejects is not stored.
     */
    override fun onStop() {
        Logger.d("[$topicKey] #onStop")
        val position = (binding.rvTopicFragment.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition()
        if (isValidIndex(position)) topicViewModel.setTopicScrollPosition(topicKey, position)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is wired before the activity check, so this runs even when setup stops
        // early below.
        teaserViewModel.onViewCreated(this, viewLifecycleOwner.lifecycle.asEssentyLifecycle().delayedDestroy(500))
        val activity = activity
        // If the activity is missing or finishing, the list, its listeners and the premium
        // listener are not set up.
        if (activity.isNullOrFinishing()) return
        // Apply horizontal insets as padding
        binding.rvTopicFragment.applyPaddings(
            WindowInsetsCompat.Type.ime() or
                WindowInsetsCompat.Type.systemBars()
        ) { innerPadding ->
            setPadding(innerPadding.left, paddingTop, innerPadding.right, paddingBottom)
        }
        // activity was checked just above, which the !! relies on.
        setupRecyclerView(activity!!)
        // Scroll listener that also reports to the idling resource
        scrollListener = RecyclerViewIdlingResource(binding.rvTopicFragment, topicIdlingResource)
        addScrollListener(scrollListener)
        // Registered last, once the view lifecycle owner and list are ready.
        registerPremiumArticleListener()
    }
}
