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
import animation.AnimationAdapter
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
import com.jaltevio.topic.databinding.FragmentTopicBinding
import app.subscription.AppConfig
import datetime.TimestampFormatter
import designres.Bools
import app.resources.Dimens
import drawable.DrawableUtils
import events.Disposable
import events.EventObserver
import extensions.isNullOrFinishing
import extensions.isValidIndex
import extensions.viewBinding
import idling.TopicIdlingResource
import crops.CropSizes
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import lifecycledelay.delayedDestroy
import lifecycleevents.lifecycleEvents
import logging.Logger
import auth3.AuthManager
import app.fragment.result.LoginResultObserver
import mvi.MviEventSource
import mvi.MviView
import app.navigation2.AppFlow
import app.navigation2.FlowHandler
import app.logging.FeatureToggle
import app.push2.InAppMessageHandler
import placement.AdvertConfigProvider
import app.content.TopicSettings
import app.feed.model.NotificationPlacement
import relay.EventRelay
import relay.createEventRelay
import app.brarevan.ScrollPercentageListener
import sharedres.SharedStrings
import app.ui.components.Snackbars
import app.subscription4.SubscriptionManager
import app.article.ui.ArticleAction
import teaser.ArticleClickEvent
import app.article.ui.FeedCardAction
import app.article.ui.FeedEvent
import app.article.ui.HomeFeedItem
import teaser.adapter.TeaserAdapterHelper
import teaser.adapter.TeaserAdapterHelperDelegate
import teaser.adapter.TeaserListAdapter
import teaseradapter.TeaserSpacingDecoration
import teaser.adapter.TeaserViewTypeProvider
import teaserres.TeaserIntegers
import topicres.TopicLayouts
import topicres.TopicStrings
import app.ui.AuthErrorPresenter
import app.ui.ScrollPositionViewModel
import uicommon.applyPaddings

internal class TopicFragment : BaseFragment(TopicLayouts.fragment_topic),
    MviView<TopicContract.TopicState>, MviEventSource {

    private val loginResultObserver = LoginResultObserver()

    private val topicViewModel: ScrollPositionViewModel by activityViewModels()

    private val teaserViewModel: TopicViewModel by viewModels()

    /**
     * Topic key
     */
    lateinit var topicKey: String

    /**
     * Repository to retrieve config
     */
    lateinit var flavorConfig: AppConfig
    lateinit var configRepository: AdvertConfigProvider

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
    lateinit var notificationsRepository: InAppMessageHandler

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

    lateinit var loginRepository: AuthManager

    private val binding by viewBinding(FragmentTopicBinding::bind)

    private val spanCount by lazy {
        resources.getInteger(TeaserIntegers.teaser_list_span_count)
    }

    private val largeSpanSize by lazy {
        resources.getInteger(TeaserIntegers.teaser_list_span_size_large_teaser)
    }

    private val smallSpanSize by lazy {
        resources.getInteger(TeaserIntegers.teaser_list_span_size_small_teaser)
    }

    private val isTablet by lazy {
        resources.getBoolean(Bools.is_tablet)
    }

    private val eventSubject: EventRelay<TopicAction> = createEventRelay()

    private var scrollListener: ScrollPercentageListener? = null

    /**
     * Scroll position
     */
    private var scrollPosition: Int? = null

    /**
     * Teaser view type provider
     */
    private lateinit var teaserAdapterDelegate: TeaserViewTypeProvider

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
        dispatch(TopicAction.Refresh(true))
    }

    /**
     * Trigger refresh after a delay
     */
    private fun refreshWithDelay() {
        // A refresh started from the error view waits two seconds. The launch is tied to the
        // fragment lifecycle, so it is dropped if the fragment is destroyed first.
        if (activity.isNullOrFinishing()) return
        lifecycleScope.launch {
            delay(2000)
            refreshNow()
        }
    }

    private fun shouldHandleClick(click: FeedEvent): Boolean {
        // Negative positions are ignored, and so are clicks that arrive while the activity is gone
        // or finishing.
        return click.position >= 0 && !activity.isNullOrFinishing()
    }

    /**
     * The delegate reads values that depend on configuration or on the repository each time it is
     * called. The page name and highlight style are read once, when the delegate is created.
     */
    private fun createAdapterConfig() = object : TeaserAdapterHelperDelegate {

        private val pageName = flavorConfig.apiBaseUrl

        private val highlightStyle = flavorConfig.highlightStyle

        override fun isLoggedIn(): Boolean {
            return configRepository.isLoggedIn()
        }

        override fun getAdConfig() = highlightStyle

        override fun isSubscribed(): Boolean {
            return flavorConfig.isCommentsEnabled
        }

        override fun isTabletLayout() = isTablet

        override fun getFullSpanCount() = largeSpanSize

        override fun getHalfSpanCount() = smallSpanSize

        override fun getSpanCount() = spanCount

        override fun getSubscriptionCheck(): () -> Boolean {
            // The returned check reads the orientation each time it is invoked, so it follows
            // rotations.
            return { resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE }
        }

        override fun getPageName(): String = pageName

        override fun getDateFormatter(): (Long) -> String {
            return timeFormatter::getTeaserDate
        }

    }

    private fun buildClickEvent(click: ArticleAction): ArticleClickEvent {
        // Callers must only use this while listAdapter() is non-null, which means the fragment is
        // STARTED. The item at the position must be an ArticleItem, otherwise the cast throws.
        val adapter = listAdapter()!!
        val article = adapter.toTeaserItem(click.position) as HomeFeedItem.ArticleItem
        val ui = article.articleUi
        // The event carries the adapter position, while the item is looked up by the original
        // click position.
        val position = adapter.toAdapterPosition(click.position)
        return ArticleClickEvent.factory(click, position, ui)
    }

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
        if (activity.isNullOrFinishing()) return
        (requireActivity() as FlowHandler).onFlow(AppFlow.CommentsFlow(articleUi.articleId))
    }

    private fun openArticleAt(position: Int, articleUi: ArticleUi) {
        if (activity.isNullOrFinishing()) return
        // The position is remembered so that restoreScrollPosition can bring the row back when the
        // list is shown again.
        scrollPosition = position
        (requireActivity() as FlowHandler).onFlow(
            AppFlow.SingleArticleFlow(
                articleUi,
                entryPoint = ArticleEntryPoint.TEASER.value
            )
        )
    }

    private fun openTeaserList(position: Int, articlesIds: List<String>) {
        if (activity.isNullOrFinishing()) return
        scrollPosition = position

        (requireActivity() as FlowHandler).onFlow(
            AppFlow.ArticlesPagerFlow(
                articlesIds,
                teaserPosition = position,
                entryPoint = ArticleEntryPoint.TEASER.value
            )
        )
    }

    private fun openTopicTag(topicKey: String, tagName: String, position: Int) {
        if (activity.isNullOrFinishing()) return
        val adapter = listAdapter()
        if (adapter != null) {
            // The tag click position is converted to an adapter position before it is passed on.
            // Nothing opens when the adapter is unavailable.
            val adapterPosition = adapter.adapterPositionOf(position)
            (requireActivity() as FlowHandler).onFlow(
                AppFlow.SingleTopicFlow(
                    topicKey,
                    tagName,
                    adapterPosition
                )
            )
        }
    }

    fun bindAuth(fragment: Fragment?, lifecycle: Lifecycle, callback: AuthEventListener) {
        loginResultObserver.observe(fragment, lifecycle, callback)
    }

    fun addScrollListener(scrollListener: RecyclerView.OnScrollListener?) {
        if (scrollListener != null)
            binding.rvTopicFragment.addOnScrollListener(scrollListener)
    }

    fun removeScrollListener(scrollListener: RecyclerView.OnScrollListener?) {
        if (scrollListener != null)
            binding.rvTopicFragment.removeOnScrollListener(scrollListener)
    }

    override fun render(model: TopicContract.TopicState) {
        if (!isReadyToRender()) return
        // Branch order sets precedence. An error wins over loading, and loading wins over content.
        // A state with no error, no loading and no items falls through to the error views.
        when {
            model.error != null -> {
                setLoadingSpinner(false)
                showErrorSnackbar()
                return
            }
            model.isLoading -> {
                showLoadingView()
                return
            }
            // Null and empty lists both count as "no content" and lead to the unknown or
            // no-network view.
            !model.teaserItems.isNullOrEmpty() -> {
                setLoadingSpinner(false)
                setItems(model.teaserItems)
                showContentView()
                return
            }
            else -> {
                showUnknownOrNoNetwork()
            }
        }
    }

    fun handleSideEffect(sideEffect: TopicContract.SideEffect) {
        when (sideEffect) {
            is TopicContract.SideEffect.OpenArticlesPager ->
                openTeaserList(sideEffect.position, sideEffect.articleIds)
            is TopicContract.SideEffect.ShowSavedMessage ->
                showSavedToast(sideEffect.isSaved)
            is TopicContract.SideEffect.OpenComments ->
                openArticle(sideEffect.event.articleUi)
            is TopicContract.SideEffect.OpenTopicTag ->
                openTopicTag(sideEffect.topicKey, sideEffect.tagName, sideEffect.position)
            is TopicContract.SideEffect.RefreshTeaser ->
                refreshItem(sideEffect.position)
            is TopicContract.SideEffect.SetRefreshing ->
                setLoadingSpinner(sideEffect.isRefreshing)
            is TopicContract.SideEffect.OpenSso ->
                openSsoScreen(sideEffect.eventOrigin)
            is TopicContract.SideEffect.UpdateCommentsCount ->
                updateCommentsCount(sideEffect.adapterPosition, sideEffect.commentCount)
            TopicContract.SideEffect.RefreshAll ->
                notifyAllItems()
            is TopicContract.SideEffect.OpenArticle ->
                openArticleAt(sideEffect.position, sideEffect.articleUi)
            is TopicContract.SideEffect.OpenSubscription ->
                openSubscription(sideEffect.trigger, sideEffect.teaserPosition, sideEffect.articleIds)
            is TopicContract.SideEffect.OpenAccountCreated ->
                openAccountCreated(sideEffect.email)
            is TopicContract.SideEffect.Redispatch ->
                dispatch(TopicAction.Redispatched(sideEffect.value))
        }
    }

    internal fun dispatch(event: TopicAction) {
        eventSubject.onNext(event)
    }

    override fun observe(observer: EventObserver): Disposable {
        return eventSubject.subscribe(observer)
    }

    internal fun scrollPercentage(): Int {
        // Reports 0 when no listener exists, for example before the view is created or after it is
        // destroyed.
        return scrollListener?.getMaxPercentage() ?: 0
    }

    /**
     * Update the refresh spinner after a short delay
     */
    private fun setLoadingSpinner(value: Boolean) {
        lifecycleScope.launch {
            delay(50)
            if (isReadyToRender()) {
                binding.swipeRefreshLayout.isRefreshing = value
            }
        }
    }

    /**
     * Listen for premium article results and open the requested articles
     */
    private fun registerPremiumArticleListener() {
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "premium_article_request",
            viewLifecycleOwner
        ) { requestKey, bundle ->
            when (requestKey) {
                "premium_article_request" -> {
                    // A missing teaser_position reads as 0. Without an article id array nothing is
                    // opened.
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
        return SlideInAnimationAdapter(adapter).apply {
            // The initial offset is half the height of a large teaser image. Only the first three
            // items are animated.
            setInitialCount(resources.getDimensionPixelSize(Dimens.teaser_large_image_with_curve_height) / 2)
            setAnimatedItemCount(3)
            setDuration(resources.getInteger(android.R.integer.config_longAnimTime))
            setInterpolator(DecelerateInterpolator(1.2f))
        }
    }

    /**
     * Grid layout manager whose span sizes come from the teaser adapter
     * @return GridLayoutManager
     */
    private fun createLayoutManager(activity: Activity): GridLayoutManager {
        return GridLayoutManager(activity, spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // When there is no adapter yet, or the position is outside its range, one span
                    // is used. This keeps the grid from asking for a size of an item that does not
                    // exist.
                    listAdapter()?.let {
                        if (it.isValidPosition(position)) {
                            // Positions given here are grid positions and are first mapped to
                            // teaser items, because the span size depends on the item type.
                            return it.getSpanSize(it.toTeaserItem(position))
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
        val config = createAdapterConfig()
        val adapterBg = DrawableUtils.getDrawable(requireContext(), flavorConfig.pageSize)!!
        teaserAdapterDelegate = TeaserAdapterHelper(config, imageRatioResolver, adapterBg)
        val teaserListAdapter = TeaserListAdapter(
            teaserViewTypeProvider = teaserAdapterDelegate,
            lifecycleOwner = viewLifecycleOwner,
            isSubscribed = flavorConfig.isCommentsEnabled,
            garlaTraRepository = garlaTraRepository,
            notificationsHandler = notificationsRepository,
            subscriptionRepository = subscriptionRepository,
            loginRepository = loginRepository
        )

        teaserListAdapter.teaserClicks.onEach {
            it as ArticleAction
            // The click position is checked before buildClickEvent runs, because that call
            // force-unwraps the adapter and casts the item to an article.
            if (shouldHandleClick(it)) {
                dispatch(TopicAction.TeaserClicked(buildClickEvent(it)))
            }
        }.launchIn(lifecycleScope)
        teaserListAdapter.commentsClicks.onEach {
            it as ArticleAction
            if (shouldHandleClick(it)) {
                dispatch(TopicAction.CommentsClicked(buildClickEvent(it)))
            }
        }.launchIn(lifecycleScope)
        teaserListAdapter.savedArticleClicks.onEach {
            it as ArticleAction
            if (shouldHandleClick(it)) {
                dispatch(TopicAction.SavedArticleClicked(buildClickEvent(it)))
            }
        }.launchIn(lifecycleScope)
        teaserListAdapter.tagClicks.onEach {
            it as ArticleAction
            if (shouldHandleClick(it)) {
                dispatch(TopicAction.TagClicked(buildClickEvent(it)))
            }
        }.launchIn(lifecycleScope)
        teaserListAdapter.removeAdsClicks.onEach {
            dispatch(TopicAction.RemoveAdsClicked)
        }.launchIn(lifecycleScope)

        teaserListAdapter.inFeedCardActions.onEach { event ->
            when (event) {
                is FeedCardAction.PushPermissionAction -> {
                    if (event.shouldRequestPermission)
                        notificationsRepository.show(
                            requireActivity(),
                            NotificationPlacement.IN_FEED_PLACEMENT
                        )
                }
                is FeedCardAction.PushSettingsAction -> {
                    notificationsRepository.init(requireActivity())
                }
            }
        }.launchIn(lifecycleScope)

        val decoratedAdapter = decorateAdapter(teaserListAdapter)
        (binding.rvTopicFragment.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.rvTopicFragment.adapter = decoratedAdapter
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
        setupListAdapter()
        val newLayoutManager = createLayoutManager(activity).also {
            // Children are recycled when the layout manager detaches. Each view gets its own
            // RecycledViewPool, so views are not shared with other topic pages.
            it.isRecycleChildrenOnDetach = true
        }
        binding.rvTopicFragment.layoutManager = newLayoutManager
        binding.rvTopicFragment.setRecycledViewPool(RecyclerView.RecycledViewPool())
        binding.swipeRefreshLayout.setOnRefreshListener { refreshNow() }
        binding.errorView.setOnRefreshListener { refreshWithDelay() }
    }

    private fun clearScrollPosition() {
        topicViewModel.setTopicScrollPosition(topicKey, null)
        scrollPosition = null
    }

    /**
     * Set items
     * @param newData items
     */
    private fun setItems(newData: List<HomeFeedItem>) {
        Logger.d("[$topicKey] #setItems: ${newData.size}")
        listAdapter()?.submitList(newData)
        restoreScrollPosition()
    }

    private fun restoreScrollPosition() {
        // Both listeners are registered on the activity's fragment manager under the view
        // lifecycle. Registering again on every setItems replaces the earlier listener for the
        // same key, so the listeners do not pile up.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "teaserScrollPositionRequest",
            viewLifecycleOwner
        ) { _, bundle -> onTeaserScrollRequest(bundle) }
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "topicScrollPositionRequest",
            viewLifecycleOwner
        ) { _, bundle -> onTopicScrollRequest(bundle) }
        // A local scrollPosition comes from opening an article or from a fragment result, and it
        // takes precedence. Only when there is none is the position that the activity-scoped view
        // model saved in onStop used.
        if (scrollPosition == null) {
            val scrollPositionFromParent = topicViewModel.getTopicScrollPosition(topicKey)
            if (scrollPositionFromParent != null) {
                val position = scrollPositionFromParent.toInt()
                Logger.d("[$topicKey] #restoring topic scroll position: $position")
                // The scroll is posted so that it runs after submitList has laid out the new
                // items. Otherwise the target row may not exist yet.
                binding.rvTopicFragment.post {
                    scrollToSavedPosition(position)
                }
            }
        } else {
            scrollPosition?.let {
                val position = it.toInt()
                binding.rvTopicFragment.layoutManager?.let { layoutManager ->
                    layoutManager as LinearLayoutManager
                    val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                    val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                    // A scroll is only requested when the remembered row is off screen. This
                    // avoids a jump when the user returns to a row that is still visible.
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

    private fun scrollToSavedPosition(position: Int) {
        // Position 0 is never scrolled to, and the saved position is then kept. A successful
        // scroll clears both the local and the view model copies, so each saved position is
        // restored once.
        if (view != null && position > 0) {
            binding.rvTopicFragment.scrollToPosition(position)
            clearScrollPosition()
        }
    }

    private fun scrollToRequestedPosition(position: Int) {
        if (view != null && position > 0) {
            binding.rvTopicFragment.scrollToPosition(position)
            clearScrollPosition()
        }
    }

    private fun refreshItem(originalPosition: Int) {
        listAdapter()?.let {
            // The item is rebound with a null payload, which means a full rebind, at the adapter
            // position derived from the original one.
            it.notifyItemChanged(it.adapterPositionOf(originalPosition), null)
        }
    }

    private fun updateCommentsCount(adapterPosition: Int, commentCount: Int) {
        val bundle = Bundle()
        bundle.putInt("payload_comments_count", commentCount)
        // The count goes in a Bundle under "payload_comments_count" so the adapter can apply a
        // partial update. The position given here is already an adapter position.
        notifyItem(adapterPosition, bundle)
    }

    private fun notifyItem(adapterPosition: Int, payload: Any) {
        listAdapter()?.notifyItemChanged(adapterPosition, payload)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun notifyAllItems() {
        listAdapter()?.notifyDataSetChanged()
    }

    private fun showSavedToast(isSaved: Boolean) {
        if (activity.isNullOrFinishing()) return
        val text = if (isSaved) SharedStrings.teaser_list_saved_articles else SharedStrings.teaser_list_removed_from_saved_articles
        Snackbars.show(binding.root, getString(text))
    }

    private fun onTeaserScrollRequest(bundle: Bundle) {
        // The default is only used if the key holds a non-int value, because containsKey is
        // checked first.
        val defaultScrollPosition = scrollPosition ?: 0
        if (bundle.containsKey("topicScrollPosition")) {
            val lastSavedItemPosition = bundle.getInt(
                "topicScrollPosition",
                defaultScrollPosition
            )
            scrollPosition = lastSavedItemPosition
        }
    }

    private fun onTopicScrollRequest(bundle: Bundle) {
        val defaultScrollPosition = scrollPosition ?: 0
        if (bundle.containsKey("topicScrollPosition")) {
            listAdapter()?.let {
                val position = bundle.getInt(
                    "topicScrollPosition",
                    defaultScrollPosition
                )
                // Unlike onTeaserScrollRequest, the received position is mapped to an adapter
                // position here. Nothing is stored when the adapter is unavailable.
                val lastSavedItemPosition = it.adapterPositionOf(position)
                scrollPosition = lastSavedItemPosition
            }
        }
    }

    private fun showErrorSnackbar() {
        // No snackbar is shown while the error view is itself loading, which avoids stacking
        // messages during a retry.
        if (activity.isNullOrFinishing() || binding.errorView.isLoading()) return

        // When the network toggle is disabled, the offline text is shown instead of the generic
        // loading error.
        val errorMessage = if (!networkChecker.isEnabled()) {
            SharedStrings.offline_text
        } else {
            TopicStrings.snackbar_topic_loading_error
        }

        Snackbars.showWithColors(binding.root, getString(errorMessage))
    }

    /**
     * Show no network view by setting visibility
     */
    private fun showNoNetworkView() {
        Logger.d("[$topicKey] #showNoNetworkView")
        binding.errorView.setState(1)
        binding.swipeRefreshLayout.visibility = View.GONE
    }

    private fun showUnknownOrNoNetwork() {
        setLoadingSpinner(false)
        if (networkChecker.isEnabled()) {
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
        binding.errorView.setState(2)
        binding.swipeRefreshLayout.visibility = View.GONE
    }

    /**
     * Show loading view by setting visibility
     */
    private fun showLoadingView() {
        Logger.d("[$topicKey] #showLoadingView")
        binding.errorView.setState(0)
        binding.swipeRefreshLayout.visibility = View.GONE
    }

    /**
     * Show content view by setting visibility
     */
    private fun showContentView() {
        binding.errorView.setState(-1)
        binding.swipeRefreshLayout.visibility = View.VISIBLE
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

    private fun listAdapter(): TeaserListAdapter? {
        // Returns null until the fragment is at least STARTED, so callers made earlier, or after
        // stop, quietly do nothing. The RecyclerView holds the SlideInAnimationAdapter wrapper, so
        // the TeaserListAdapter is reached through wrappedAdapter. Any other adapter type also
        // gives null.
        return if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            (binding.rvTopicFragment.adapter as? AnimationAdapter)
                ?.wrappedAdapter as? TeaserListAdapter
        } else null
    }

    private fun readTopicKey() {
        // A missing argument leaves topicKey non-null, so the lateinit property is always set
        // after onCreate.
        topicKey = arguments?.getString("TOPIC_KEY") ?: ""
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A configuration change sends a refresh with false, unlike the swipe refresh, which sends
        // true.
        dispatch(TopicAction.Refresh(false))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readTopicKey()
        bindAuth(
            this,
            lifecycle,
            object : AuthEventListener {
                override fun onSignedIn(userInfo: UserInfo, ssoEventOrigin: SsoEventOrigin) {
                }

                override fun onError(authException: AuthException) {
                    AuthErrorPresenter.showErrorDialog(authException, binding.root, requireActivity())
                }
            }
        )
    }

    /**
     * All four conditions must hold before the binding or adapter is touched. The adapter check
     * also covers calls made before setupRecyclerView and after onDestroyView.
     */
    private fun isReadyToRender(): Boolean {
        return !activity.isNullOrFinishing() &&
            view != null &&
            lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) &&
            binding.rvTopicFragment.adapter != null
    }

    override fun onDestroyView() {
        Logger.d("[$topicKey] #onDestroyView")
        (binding.rvTopicFragment.adapter as? TeaserListAdapter)?.cancelChannelCollections()
        binding.rvTopicFragment.layoutManager = null
        binding.rvTopicFragment.adapter = null
        binding.rvTopicFragment.clearOnScrollListeners()
        // The listener is removed by reference and the field is cleared, so a new view gets a
        // fresh listener in onViewCreated.
        removeScrollListener(scrollListener)
        scrollListener = null
        super.onDestroyView()
    }

    override fun onPause() {
        Logger.d("[$topicKey] #onPause")
        // The scroll percentage is reported before Pause, so it is recorded for the session that
        // is ending.
        dispatch(TopicAction.PercentageViewed(scrollPercentage()))
        dispatch(TopicAction.Pause)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        Logger.d("[$topicKey] #onResume")
        // Resume is sent 500 ms after onResume. If the lifecycle scope is cancelled first, it is
        // not sent at all.
        lifecycleScope.launch {
            delay(500)
            dispatch(TopicAction.Resume)
        }
    }

    override fun onStart() {
        super.onStart()
        Logger.d("[$topicKey] #onStart")
    }

    override fun onStop() {
        Logger.d("[$topicKey] #onStop")
        // The first completely visible row is stored per topicKey in the activity-scoped view
        // model. This lets it survive the fragment's view being recreated. A missing or invalid
        // index (for example an empty list) leaves the previous value in place.
        val position = (binding.rvTopicFragment.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition()
        if (position.isValidIndex()) topicViewModel.setTopicScrollPosition(topicKey, position)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model receives the view lifecycle events with destroy held back by 500 ms. This
        // is called before the finishing check, so it happens even when the rest of the setup
        // returns early.
        teaserViewModel.onViewCreated(this, viewLifecycleOwner.lifecycleEvents().delayedDestroy(500))
        val activity = activity
        // The RecyclerView setup and listeners are skipped when the activity is missing or
        // finishing. In that case the adapter stays null, and render does nothing.
        if (activity.isNullOrFinishing()) return
        // Apply horizontal insets as padding
        binding.rvTopicFragment.applyPaddings(
            WindowInsetsCompat.Type.ime() or
                WindowInsetsCompat.Type.systemBars()
        ) { innerPadding ->
            setPadding(innerPadding.left, paddingTop, innerPadding.right, paddingBottom)
        }
        setupRecyclerView(activity)
        // Scroll listener that also reports to the idling resource
        scrollListener = RecyclerViewIdlingResource(binding.rvTopicFragment, topicIdlingResource)
        addScrollListener(scrollListener)
        registerPremiumArticleListener()
    }
}
