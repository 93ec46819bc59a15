/*
 * Shows a news teaser feed in a grid RecyclerView and switches between loading, error, default,
 * no-content and content views according to the LatestNewsViewModel state. onViewCreated applies
 * insets, restores a scroll index from saved state or the activity-scoped ScrollPositionViewModel,
 * builds the adapter and layout manager, then collects uiState and uiEventFlow while the view is
 * at least STARTED. Clicks coming out of the adapter's flows become LatestNewsAction intents for
 * the view model. The view model answers with LatestNewsEvent values that turn into navigation,
 * snackbars and item refreshes. The scrollPosition field is shared by the save, restore and
 * fragment-result paths: it is set before navigating away and cleared once the list has scrolled
 * there.
 */
package com.jaltevio.mynews.ui.latestnews

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter.StateRestorationPolicy
import androidx.recyclerview.widget.SimpleItemAnimator
import app.analytics3.ArticleEntryPoint
import animation.SlideInAnimationAdapter
import auth3.AuthManager
import com.jaltevio.domain.api.model.NewsApiException
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.mynews.R
import com.jaltevio.mynews.databinding.FragmentLatestNewsBinding
import app.article.ui.FeedEvent as AdapterClickEvent
import app.article.ui.FeedCardAction
import app.article.ui.HomeFeedItem
import app.article.ui.ArticleAction as TeaserAdapterClick
import app.article.ui.ArticleAction2 as TeaserArticleClick
import app.article.ui.HomeFeedItem.Companion.indexOfArticleAtPosition
import app.subscription.AppConfig
import dagger.hilt.android.AndroidEntryPoint
import app.resources.Dimens
import app.resources.Drawables
import app.view.extensions.getFlavoredDrawable
import app.view.extensions.isNullOrFinishing
import app.view.extensions.isValidIndex
import app.view.extensions.setGone
import app.view.extensions.setVisible
import app.view.extensions.viewBinding
import app.content.TopicSettings
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.navigation2.AppFlow
import app.logging.FeatureToggle
import app.feed.model.NotificationPlacement
import app.push2.PushOptInStore
import app.push2.MessagingController
import app.ui.ScrollPositionViewModel
import app.ui.applyPaddings
import app.ui.components.Snackbars
import app.subscription4.SubscriptionManager
import teaser.adapter.TeaserAdapterHelper as TeaserAdapterConfig
import teaser.adapter.TeaserListAdapter
import teaseradapter.TeaserSpacingDecoration
import sharedres.SharedStrings
import timber.log.Timber

@AndroidEntryPoint
class LatestNewsFragment : LatestNewsFragmentBase(R.layout.fragment_latest_news) {

    /**
     * Read only in showErrorState, where isEnabled false selects error type 1 and true selects
     * type 2.
     */
    @Inject
    lateinit var networkChecker: FeatureToggle

    /**
     * Each getAdapterConfig call asks this Provider for a LatestNewsListBuilder and reads its
     * listConfig; both setupListAdapter and setupGridLayoutManager call it.
     */
    @Inject
    lateinit var latestNewsAdapterDelegateProvider: Provider<LatestNewsListBuilder>

    /**
     * isOfflineEnabled is passed to the adapter as subscriptionEnabled, and subscription picks the
     * flavoured logo drawable in setLogo.
     */
    @Inject
    lateinit var flavorConfig: AppConfig

    /**
     * Given to the adapter and also used directly when an in-feed push card asks for permission or
     * settings.
     */
    @Inject
    lateinit var notificationsRepository: MessagingController

    @Inject
    lateinit var garlaTraRepository: TopicSettings

    /**
     * Its current value is read once in setupListAdapter to decide whether the list is wrapped in
     * the slide-in animation adapter.
     */
    @Inject
    lateinit var inAppAccessibilityRepository: PushOptInStore

    @Inject
    lateinit var subscriptionRepository: SubscriptionManager

    @Inject
    lateinit var loginRepository: AuthManager

    private val binding by viewBinding(FragmentLatestNewsBinding::bind)
    /**
     * Scoped to the activity, so a scroll index written in onPause is still there when this
     * fragment's view is created again.
     */
    private val sharedViewModel: ScrollPositionViewModel by activityViewModels()

    /**
     * Created in setupListAdapter and nulled in onDestroyView, so code that can run after the view
     * is gone checks it for null first.
     */
    private var adapter: TeaserListAdapter? = null
    /**
     * Index into the adapter list to scroll to once content is shown; null means there is nothing
     * to restore.
     */
    private var scrollPosition: Int? = null

    private val viewModel by viewModels<LatestNewsViewModel>()

    /**
     * Builds the teaser adapter, wires its click flows to view-model intents, and attaches it, or
     * an animated wrapper around it, to the RecyclerView.
     */
    private fun setupListAdapter() {
        adapter = TeaserListAdapter(
            teaserAdapterDelegate = getAdapterConfig(),
            lifecycleOwner = viewLifecycleOwner,
            subscriptionEnabled = flavorConfig.isOfflineEnabled,
            garlaTraRepository = garlaTraRepository,
            notificationsRepository = notificationsRepository,
            subscriptionRepository = subscriptionRepository,
            loginRepository = loginRepository
        ).apply {
            // Each click flow is cast to the article action type, so any other emitted type would
            // throw. Clicks with a negative position, or that arrive while the activity is null or
            // finishing, are dropped. These collectors run in the fragment's lifecycleScope, not
            // the view's.
            articleTeasersFlow.onEach {
                val itemClick = it as TeaserAdapterClick
                if (itemClick.isValidArticleClick()) {
                    sendUserIntent(LatestNewsAction.TeaserClicked(mapTeaserClick(itemClick)))
                }
            }.launchIn(lifecycleScope)

            articleCommentsClicksFlow.onEach {
                val itemClick = it as TeaserAdapterClick
                if (itemClick.isValidArticleClick()) {
                    sendUserIntent(LatestNewsAction.CommentsClicked(mapTeaserClick(itemClick)))
                }
            }.launchIn(lifecycleScope)

            savedArticleClicksFlow.onEach {
                val itemClick = it as TeaserAdapterClick
                if (itemClick.isValidArticleClick()) {
                    sendUserIntent(LatestNewsAction.SavedArticleClicked(mapTeaserClick(itemClick)))
                }
            }.launchIn(lifecycleScope)

            articleTagClicksFlow.onEach {
                val itemClick = it as TeaserAdapterClick
                if (itemClick.isValidArticleClick()) {
                    sendUserIntent(LatestNewsAction.TagClicked(mapTeaserClick(itemClick)))
                }
            }.launchIn(lifecycleScope)

            // The click payload is ignored; any advert click becomes the same RemoveAdsClicked
            // intent.
            advertClicksFlow.onEach {
                sendUserIntent(LatestNewsAction.RemoveAdsClicked)
            }.launchIn(lifecycleScope)

            // Push-permission cards open the permission prompt only when shouldRequestPermission
            // is true. Push-settings cards call init, and any other card action is ignored. The
            // qualifier makes sure the fragment's injected controller is used.
            courierNotificationsFlow.onEach { action ->
                if (action is FeedCardAction.PushPermissionAction) {
                    if (action.shouldRequestPermission) {
                        this@LatestNewsFragment.notificationsRepository.show(
                            requireActivity(),
                            NotificationPlacement.IN_FEED_PLACEMENT
                        )
                    }
                } else if (action is FeedCardAction.PushSettingsAction) {
                    this@LatestNewsFragment.notificationsRepository.init(requireActivity())
                }
            }.launchIn(lifecycleScope)
        }

        // Read once, so changing this setting later has no effect until the view is rebuilt.
        if (inAppAccessibilityRepository.observeEnabled().value) {
            val animatedAdapter = setupAlphaAdapter(adapter!!)
            (binding.rvLatestNewsFragment.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false // prevent item from flickering on notify
            // The wrapper starts with PREVENT; showTeasers later sets ALLOW on the inner adapter
            // after submitting a list.
            animatedAdapter.stateRestorationPolicy = StateRestorationPolicy.PREVENT
            binding.rvLatestNewsFragment.adapter = animatedAdapter
        } else {
            binding.rvLatestNewsFragment.adapter = adapter
        }

        // The gap between teasers is a pixel size taken from a dimension resource.
        binding.rvLatestNewsFragment.addItemDecoration(
            TeaserSpacingDecoration(binding.root.resources.getDimensionPixelSize(Dimens.teaser_list_space_between_items))
        )
    }

    private fun setupAlphaAdapter(adapter: RecyclerView.Adapter<*>): RecyclerView.Adapter<*> {
        val animationAdapter = SlideInAnimationAdapter(adapter)
        // The initial count is half the large-image height in pixels; for example, a 400 px height
        // gives 200.
        animationAdapter.setInitialCount(resources.getDimensionPixelSize(Dimens.teaser_large_image_with_curve_height) / 2)
        animationAdapter.setAnimatedItemCount(3)
        animationAdapter.setDuration(resources.getInteger(android.R.integer.config_longAnimTime))
        animationAdapter.setInterpolator(DecelerateInterpolator(1.2f))
        return animationAdapter
    }

    /**
     * Spans per row come from the adapter config. Each position asks the adapter for its span
     * size, and the lookup falls back to 1 when the adapter is null, the activity is gone, or the
     * position is out of range.
     */
    private fun setupGridLayoutManager(activity: Activity?): GridLayoutManager {
        val spanCount = getAdapterConfig().spanCount
        val gridLayoutManager = GridLayoutManager(activity, spanCount)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val teaserAdapter = this@LatestNewsFragment.adapter
                if (teaserAdapter != null && !activity.isNullOrFinishing() && teaserAdapter.isValidPosition(position)) {
                    return teaserAdapter.getSpanSize(teaserAdapter.getTeaserItem(position))
                }
                return 1
            }
        }
        return gridLayoutManager
    }

    private fun setupRecyclerView() {
        // The adapter must exist before the layout manager is built, because the span lookup reads
        // it.
        setupListAdapter()
        val gridLayoutManager = setupGridLayoutManager(activity)
        // Detached children go back to the pool; each new view gets its own pool, so holders are
        // not shared with other lists.
        gridLayoutManager.recycleChildrenOnDetach = true
        binding.rvLatestNewsFragment.apply {
            layoutManager = gridLayoutManager
            setRecycledViewPool(RecyclerView.RecycledViewPool())
        }
    }

    // keeps the list and the empty states clear of the system bars and display cutout
    private fun setupWindowInsets() {
        binding.rvLatestNewsFragment.applyPaddings(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        ) { setPadding(it.left, it.top, it.right, it.bottom) }
        binding.latestNewsNoContent.root.applyPaddings(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        ) { setPadding(it.left, it.top, it.right, it.bottom) }
        binding.latestNewsDefault.root.applyPaddings(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        ) { setPadding(it.left, it.top, it.right, it.bottom) }
    }

    /**
     * The listener sits on the activity's fragment manager but is bound to this view's lifecycle.
     * showTeasers calls this function on every content update, and registering again under the
     * same key replaces the earlier listener.
     */
    private fun registerTeaserScrollListener() {
        requireActivity().supportFragmentManager.setFragmentResultListener("teaserScrollPositionRequest", viewLifecycleOwner) { _, bundle ->
            Timber.tag("LatestNews").d("Fragment -> FRAGMENT RESULT LISTENER")
            if (bundle.containsKey("teaserScrollPosition")) {
                // The article position is mapped to a list index through indexOfArticleAtPosition;
                // the result stays null when there is no adapter.
                val articlePosition = bundle.getInt("teaserScrollPosition", -1)
                scrollPosition = adapter?.currentList?.indexOfArticleAtPosition(articlePosition)
                restoreScrollPosition()
                Timber.tag("LatestNews").d("Fragment -> TEASER_SCROLL_POSITION articlePosition: $articlePosition, scrollPosition: $scrollPosition")
            }
            if (bundle.containsKey("topicScrollPosition")) {
                // The topic position is used as a list index directly, and only if isValidIndex
                // accepts it.
                val position = bundle.getInt("topicScrollPosition", -1)
                if (isValidIndex(position)) {
                    scrollPosition = position
                    restoreScrollPosition()
                    Timber.tag("LatestNews").d("Fragment -> TOPIC_SCROLL_POSITION: $scrollPosition")
                }
            }
        }
    }

    // state management
    private fun updateState(state: LatestNewsUiState) {
        when (state) {
            LatestNewsUiState.Loading -> showLoadingState()
            // Both signed-out users and users without a selected topic see the same default
            // prompt.
            LatestNewsUiState.NotLoggedIn -> showDefaultState()
            LatestNewsUiState.LoggedInNoSelectedTopic -> showDefaultState()
            is LatestNewsUiState.Exception -> showErrorState()
            is LatestNewsUiState.Content -> showContent(state)
        }
    }

    /**
     * An OfflineRequest exception only adds a snackbar and the content is still shown, while any
     * other exception switches to the error view and stops. A list holding no ArticleItem, for
     * example only non-article cards, falls through to the no-content view.
     */
    private fun showContent(state: LatestNewsUiState.Content) {
        val type = state.exception?.type
        if (type != null) {
            if (type != NewsApiException.NewsApiErrorType.OfflineRequest) {
                Timber.tag("LatestNews").d("Fragment -> LN exception: ${state.exception}")
                showErrorState()
                return
            }
            Snackbars.showWithColors(binding.root, getString(SharedStrings.offline_text))
        }
        // Mirrors state.isLoading, so the pull-to-refresh spinner stays visible while a reload
        // runs over existing content.
        binding.srlLatestNewsContent.isRefreshing = state.isLoading
        val teasers = state.teasers
        if (teasers.isNotEmpty() && teasers.any { it is HomeFeedItem.ArticleItem }) {
            showTeasers(state.teasers)
            return
        }
        showNoContentState()
    }

    /**
     * Submits the list, then tries to restore the scroll index; restoreScrollPosition posts the
     * scroll so it runs after this pass. The other state views are hidden afterwards.
     */
    private fun showTeasers(teasers: List<HomeFeedItem>) {
        binding.run {
            srlLatestNewsContent.run {
                setVisible()
            }
            adapter?.run {
                submitList(teasers)
                stateRestorationPolicy = StateRestorationPolicy.ALLOW
            }
            restoreScrollPosition()
            registerTeaserScrollListener()
            latestNewsNoContent.latestNewsNoContent.setGone()
            latestNewsDefault.latestNewsDefault.setGone()
            gevMyNews.setGone()
        }
    }

    /**
     * Like the other show functions, this makes one state view visible and hides the rest.
     */
    private fun showDefaultState() {
        setLogo(binding.latestNewsDefault.ivLatestNewsLogo)
        binding.latestNewsDefault.latestNewsDefault.setVisible()
        binding.srlLatestNewsContent.setGone()
        binding.latestNewsNoContent.latestNewsNoContent.setGone()
        binding.gevMyNews.setGone()
    }

    private fun showErrorState() {
        if (networkChecker.isEnabled.not()) {
            showErrorType(1)
        } else {
            showErrorType(2)
        }
        with(binding) {
            latestNewsNoContent.latestNewsNoContent.setGone()
            latestNewsDefault.latestNewsDefault.setGone()
            srlLatestNewsContent.setGone()
        }
    }

    /**
     * Type 0 is used for loading and types 1 and 2 for errors. Inside with, the call resolves
     * first against gevMyNews as the innermost receiver, and the view is made visible afterwards.
     */
    private fun showErrorType(type: Int) = with(binding.gevMyNews) {
        showErrorType(type)
        setVisible()
    }

    /**
     * Loading reuses the error view with type 0 instead of a separate spinner view.
     */
    private fun showLoadingState() {
        showErrorType(0)
        with(binding) {
            latestNewsNoContent.latestNewsNoContent.setGone()
            latestNewsDefault.latestNewsDefault.setGone()
            srlLatestNewsContent.setGone()
        }
    }

    private fun showNoContentState() {
        setLogo(binding.latestNewsNoContent.ivLatestNewsLogo)
        binding.latestNewsNoContent.latestNewsNoContent.setVisible()
        binding.srlLatestNewsContent.setGone()
        binding.latestNewsDefault.latestNewsDefault.setGone()
        binding.gevMyNews.setGone()
    }

    private fun setupListeners() {
        with(binding) {
            srlLatestNewsContent.setOnRefreshListener {
                scrollPosition = null // always open feed from the top when swiping down
                sendUserIntent(LatestNewsAction.SwipedDownListToRefresh)
            }
            // The default-state button opens topic editing, while the no-content button and the
            // error view's refresh both request a plain Refresh.
            latestNewsDefault.btnLatestNewsAction.setOnClickListener {
                sendUserIntent(LatestNewsAction.OpenEdit)
            }
            latestNewsNoContent.btnLatestNewsAction.setOnClickListener {
                sendUserIntent(LatestNewsAction.Refresh)
            }
            gevMyNews.setOnRefreshListener {
                sendUserIntent(LatestNewsAction.Refresh)
            }
        }
    }

    private fun showLoginDialog(eventOrigin: SsoEventOrigin) {
        navigateToFlow(AppFlow.AuthFlow(eventOrigin))
    }

    /**
     * Returns without a snackbar when the activity is null or finishing; isSaved picks the saved
     * or the removed message.
     */
    private fun showSavedArticleSnackbar(isSaved: Boolean, view: ViewGroup, message: (Int) -> String) {
        if (activity.isNullOrFinishing()) return
        val messageRes = if (isSaved) {
            SharedStrings.teaser_list_saved_articles
        } else {
            SharedStrings.teaser_list_removed_from_saved_articles
        }
        message(messageRes)
        Snackbars.show(view, message(messageRes))
    }

    private fun AdapterClickEvent.isValidArticleClick(): Boolean {
        return position >= 0 && !activity.isNullOrFinishing()
    }

    /**
     * Clears both copies, so a later onViewCreated does not scroll to the same place again.
     */
    private fun clearScrollPosition() {
        scrollPosition = null
        sharedViewModel.latestNewsScrollPosition = null
    }

    private fun sendUserIntent(userIntent: LatestNewsAction) {
        viewModel.dispatchUserIntent(userIntent)
    }

    /**
     * Throws if the adapter is null, and throws IllegalArgumentException when the item at that
     * position is not an article.
     */
    private fun getArticleUiAt(position: Int): ArticleUi {
        val item = adapter!!.getTeaserItem(position)
        require(item is HomeFeedItem.ArticleItem) { "Position $position is not an article" }
        return item.articleUi
    }

    private fun getAdapterConfig(): TeaserAdapterConfig {
        return latestNewsAdapterDelegateProvider.get().listConfig
    }

    // cancels the adapter's flow collections before the view is destroyed
    override fun onDestroyView() {
        // The RecyclerView drops its layout manager and adapter before super runs, so it keeps no
        // reference to the discarded adapter.
        adapter?.cancelChannelCollections()
        adapter = null
        binding.rvLatestNewsFragment.clearOnScrollListeners()
        binding.rvLatestNewsFragment.layoutManager = null
        binding.rvLatestNewsFragment.adapter = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        sendUserIntent(LatestNewsAction.ScreenPaused)

        // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION when no item is
        // fully visible. The value is stored only when isValidIndex accepts it.
        val layoutManager = binding.rvLatestNewsFragment.layoutManager
        val linearLayoutManager = layoutManager as? GridLayoutManager
        val position = linearLayoutManager?.findFirstCompletelyVisibleItemPosition()
        if (isValidIndex(position)) {
            Timber.tag("LatestNews").d("Fragment -> save scroll position to shared vm $position")
            sharedViewModel.latestNewsScrollPosition = position
        }
    }

    override fun onResume() {
        // The resumed intent is sent before super.onResume.
        sendUserIntent(LatestNewsAction.ScreenResumed)
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Timber.tag("LatestNews").d("Fragment -> onSaveInstanceState $scrollPosition")
        // Written only when non-null. Because restore clears the field, it is often absent here.
        scrollPosition?.let { outState.putInt("scrollPosition", it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupWindowInsets()
        // takeIf { it > 0 } treats a missing key (-1) and a saved 0 alike, falling back to the
        // shared view model. For example, a saved 5 gives 5, while a saved 0 gives whatever
        // onPause stored.
        scrollPosition = when (savedInstanceState) {
            null -> sharedViewModel.latestNewsScrollPosition
            else -> savedInstanceState.getInt("scrollPosition", -1).takeIf { it > 0 } ?: sharedViewModel.latestNewsScrollPosition
        }
        Timber.tag("LatestNews").d("Fragment -> savedState scrollPosition: $scrollPosition")

        // Listeners and the adapter are set up before the state flows are collected, so the first
        // state already finds an adapter.
        setupListeners()
        setupRecyclerView()

        // Both flows are collected only while the view is at least STARTED and stop when it drops
        // below that.
        viewModel.uiState.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach(::updateState)
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.uiEventFlow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach(::handleEvent)
            .launchIn(viewLifecycleOwner.lifecycleScope)

        registerPremiumArticleListener()
    }

    private fun handleEvent(vmEvent: LatestNewsEvent) {
        when (vmEvent) {
            LatestNewsEvent.OpenEdit -> navigateToFlow(AppFlow.EditFlow)
            is LatestNewsEvent.OpenSubscription -> {
                openSubscriptionFlow(vmEvent.trigger, vmEvent.position, vmEvent.articleIds.orEmpty())
            }
            is LatestNewsEvent.ShowLoginDialog -> showLoginDialog(vmEvent.eventOrigin)
            is LatestNewsEvent.ShowSavedArticleSnackbar -> showSavedArticleSnackbar(vmEvent.showSavedArticle, binding.root) { getString(it) }
            is LatestNewsEvent.OpenComments -> {
                // Comments open through openArticle, which also records the scroll index before
                // navigating.
                openArticle(vmEvent.teaserArticleClick.articleUi, vmEvent.teaserArticleClick.position)
            }
            is LatestNewsEvent.OpenTag -> openTopic(vmEvent.topicKey, vmEvent.tagName, vmEvent.position)
            is LatestNewsEvent.CommentCountUpdated -> updateCommentCount(vmEvent.adapterPosition, vmEvent.commentCount, binding)
            is LatestNewsEvent.StartArticleDetail -> openArticleDetail(vmEvent.articlesIds, vmEvent.teaserArticlePosition)
            is LatestNewsEvent.ShowUnVerifyDialog -> onShowUnVerify(vmEvent.email)
            is LatestNewsEvent.NotifyArticleUpdated -> refreshTeaserItem(adapter, vmEvent.originalPosition)
        }
    }

    /**
     * itemClick.position indexes the adapter's teaser item, and toAdapterPosition converts it for
     * the click object sent to the view model. Throws if the adapter is null or the item is not an
     * article.
     */
    private fun mapTeaserClick(itemClick: TeaserAdapterClick): TeaserArticleClick {
        val articleUi = getArticleUiAt(itemClick.position)
        val adapterPosition = adapter!!.toAdapterPosition(itemClick.position)
        return TeaserArticleClick.create(itemClick, adapterPosition, articleUi)
    }

    /**
     * Maps the position through toFeedPosition; the null payload makes the item rebind fully.
     */
    private fun refreshTeaserItem(teaserListAdapter: TeaserListAdapter?, originalPosition: Int) {
        teaserListAdapter ?: return
        val itemToRefresh = teaserListAdapter.toFeedPosition(originalPosition)
        teaserListAdapter.notifyItemChanged(itemToRefresh, null)
    }

    /**
     * Goes through the RecyclerView's adapter, which may be the animation wrapper. The comment
     * count travels as a payload bundle, so the holder can update just that value.
     */
    private fun updateCommentCount(adapterPosition: Int, commentCount: Int, binding: FragmentLatestNewsBinding) {
        val bundle = Bundle()
        bundle.putInt("payload_comments_count", commentCount)
        binding.rvLatestNewsFragment.adapter?.notifyItemChanged(adapterPosition, bundle)
    }

    private fun openArticle(articleUi: ArticleUi, position: Int) {
        saveScrollPosition(position)
        navigateToFlow(AppFlow.CommentsFlow(articleUi.articleId))
    }

    /**
     * Returns early when the activity is gone or the adapter is null, so neither navigation nor
     * saving happens then.
     */
    private fun openTopic(topicKey: String, tagName: String, position: Int) {
        val topicAdapter = adapter
        if (activity.isNullOrFinishing() || topicAdapter == null) return
        val teaserPosition = topicAdapter.toFeedPosition(position)

        // Navigation happens first and the scroll position is saved afterwards; both take the same
        // position mapped through toFeedPosition.
        navigateToFlow(AppFlow.SingleTopicFlow(topicKey, tagName, teaserPosition))
        saveScrollPosition(position)
    }

    /**
     * A missing teaser position is sent as 0.
     */
    private fun openSubscriptionFlow(trigger: SubscriptionTrigger, teaserPosition: Int?, articleIds: List<String>) {
        navigateToFlow(
            AppFlow.SubscriptionFlow(trigger, teaserPosition ?: 0, articleIds)
        )
    }

    /**
     * Converts through toFeedPosition; with no adapter the field keeps its previous value.
     */
    private fun saveScrollPosition(adapterPosition: Int) {
        adapter?.toFeedPosition(adapterPosition)?.let { scrollPosition = it }
    }

    /**
     * Scrolls the list back to the saved scroll position, if there is one.
     */
    private fun restoreScrollPosition() {
        Timber.tag("LatestNews").d("Fragment -> restoring news feed scroll position $scrollPosition")
        // Returns without doing anything when there is no index or no layout manager. Otherwise
        // the scroll is posted to run after the current layout pass.
        if (scrollPosition == null || binding.rvLatestNewsFragment.layoutManager == null) return
        scrollPosition?.let { position ->
            // this should only happen after layoutManager is finished laying out children
            binding.rvLatestNewsFragment.post {
                // Posted work may run after the view is destroyed, hence the view check. Index 0
                // is never scrolled to and is not cleared. For example, index 12 scrolls and then
                // clears both copies.
                if (view != null && position > 0) {
                    binding.rvLatestNewsFragment.scrollToPosition(position)
                    clearScrollPosition()
                }
            }
        }
    }

    /**
     * Opens the auth flow at the account-created step for the given email, with the latest-news
     * screen as the origin.
     */
    private fun onShowUnVerify(email: String) {
        navigateToFlow(
            AppFlow.AuthFlow(SsoEventOrigin.LatestNews(Trigger.Screen), AuthEntry.AccountCreated(email))
        )
    }

    private fun setLogo(logoView: ImageView) {
        logoView.setImageDrawable(
            requireActivity().getFlavoredDrawable(Drawables.ic_header_personalise, flavorConfig.subscription)
        )
    }

    /**
     * Records the scroll index first, then opens the article pager at the tapped teaser with the
     * teaser entry point as referrer.
     */
    private fun openArticleDetail(articleIds: List<String>, teaserArticlePosition: Int) {
        saveScrollPosition(teaserArticlePosition)
        navigateToFlow(
            AppFlow.ArticlesPagerFlow(
                articlesIds = articleIds,
                teaserPosition = teaserArticlePosition,
                referrer = ArticleEntryPoint.TEASER.value
            )
        )
    }

    /**
     * Bound to this view's lifecycle on the activity's fragment manager. A missing article_ids
     * array does nothing, and a missing teaser_position reads as 0 through Bundle.getInt.
     */
    private fun registerPremiumArticleListener() {
        requireActivity().supportFragmentManager.setFragmentResultListener("premium_article_request", viewLifecycleOwner) { requestKey, bundle ->
            when (requestKey) {
                "premium_article_request" -> {
                    val teaserArticlePosition = bundle.getInt("teaser_position")
                    val articleIds: Array<String>? = bundle.getStringArray("article_ids")
                    if (articleIds != null) {
                        openArticleDetail(articleIds.toList(), teaserArticlePosition)
                    }
                }
            }
        }
    }
}
