/*
 * Shows the home feed as a grid of teasers backed by the home feed store in the view model: the
 * fragment both renders the store's state and supplies its events. Taps arrive from the teaser
 * adapter's many flows and are checked against the current list. They are then pushed into one
 * publish subject, which the store binding subscribes to through events. The store's effects come
 * back through handleSideEffect and become app flows, navigation, snackbars or item refreshes.
 * Everything tied to the view (the list setup, the bell counter and the store binding) starts in
 * onViewCreated and ends with the view lifecycle.
 */
package com.jaltevio.topic.ui.homefeed

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.analytics3.ArticleEntryPoint
import app.article.ui.ArticleAction
import app.article.ui.ArticleAction2
import app.article.ui.FeedCardAction
import app.article.ui.FeedEvent
import app.article.ui.HomeFeedItem
import app.article.ui.ItemEvent
import app.article.ui.OpenPodcastEpisode
import app.article.ui.OpenPuzzle
import app.content.TopicSettings
import app.content.UserSession
import app.deeplink.AppLink
import app.idling3.TopicIdling
import app.lifecycle2.delayedDestroy
import app.logging.FeatureToggle
import app.navigation2.AppFlow
import app.navigation2.FlowHandler
import app.notifications3.NotificationRepository
import app.push2.MessagingController
import app.resources.BoolRes
import app.resources.Dimens
import app.resources.ids3.LayoutIds
import app.resources.ids3.StringIds
import app.settings3.SettingsRepository
import app.subscription.AppConfig
import app.subscription4.SubscriptionManager
import app.ui.components.Snackbars
import app.view.extensions.isNullOrFinishing
import app.view.extensions.viewBinding
import auth3.AuthManager
import com.arkivanov.essenty.lifecycle.asEssentyLifecycle
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import crops.CropSizes
import datetime.TimestampFormatter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import links.ExternalLinkRouter
import sharedres.SharedStrings
import teaser.adapter.TeaserAdapterHelper
import teaser.adapter.TeaserAdapterHelperDelegate
import teaser.adapter.TeaserListAdapter
import teaseradapter.TeaserSpacingDecoration
import teasers.IntegerRes

/**
 * The home tab: the home topics' teasers in one list, pulled to refresh. It renders the home feed
 * store's state and sends the list's taps to it as [HomeFeedAction]s.
 */
@OptIn(InternalMviKotlinApi::class)
class HomeFeedFragment : HomeFeedFragmentBase(LayoutIds.fragment_home_feed),
    ViewRenderer<HomeFeedContract.State>, ViewEvents<HomeFeedAction> {

    /**
     * These must be assigned before onViewCreated, which reads several of them through setupList
     * and the unread counter. Reading one before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appSettings: SettingsRepository
    lateinit var configRepository: UserSession
    lateinit var flavorConfig: AppConfig
    lateinit var imageRatioResolver: CropSizes
    lateinit var garlaTraRepository: TopicSettings
    lateinit var linkDispatcherNavigatable: ExternalLinkRouter
    lateinit var loginRepository: AuthManager
    lateinit var messageCenterRepository: NotificationRepository
    lateinit var networkChecker: FeatureToggle
    lateinit var notificationsRepository: MessagingController
    lateinit var subscriptionRepository: SubscriptionManager
    lateinit var timeFormatter: TimestampFormatter
    lateinit var topicIdlingResource: TopicIdling

    val viewBinding by viewBinding(HomeFeedBindFunction)

    private val viewModel: HomeFeedViewModel by viewModels()

    /**
     * A publish subject delivers only to current subscribers, so an action sent before the view
     * model has bound, or after the binding ends, is lost.
     */
    private val eventSubject = PublishSubject<HomeFeedAction>()

    /**
     * Resolved on first use and then cached for the lifetime of this fragment instance; the first
     * use needs the fragment attached, because resources does.
     */
    private val spanCount by lazy { resources.getInteger(IntegerRes.teaser_list_span_count) }

    private val largeSpanSize by lazy { resources.getInteger(IntegerRes.teaser_list_span_size_large_teaser) }

    private val smallSpanSize by lazy { resources.getInteger(IntegerRes.teaser_list_span_size_small_teaser) }

    private val isTablet by lazy { resources.getBoolean(BoolRes.is_tablet) }

    private var topicScrollListener: TopicScrollListener? = null

    fun sendEvent(action: HomeFeedAction) {
        eventSubject.onNext(action)
    }

    override fun events(observer: Observer<HomeFeedAction>): Disposable = eventSubject.subscribe(observer)

    override fun render(model: HomeFeedContract.State) {
        // A state can arrive when there is no view, or before setupList has attached an adapter
        // (for example when the activity was finishing), so rendering is skipped then.
        if (view == null || listAdapter() == null) return
        // An error with nothing to show takes the whole screen; with teasers already shown it is
        // a snackbar over them.
        when {
            model.error != null && model.teaserItems.isNullOrEmpty() -> showErrorView()
            model.error != null -> {
                viewBinding.srlHomeFeedFragment.isRefreshing = false
                Snackbars.showWithColors(viewBinding.root, getString(StringIds.snackbar_topic_loading_error))
            }
            // The full-screen spinner is used only for a first load with no list yet. A reload
            // with teasers already present falls to the else branch and shows the swipe-refresh
            // indicator over the list instead.
            model.isLoading && model.teaserItems == null -> showLoadingView()
            else -> {
                viewBinding.srlHomeFeedFragment.isRefreshing = model.isLoading
                // A null list renders as an empty one, so a state that is not loading and has no
                // teasers shows the content view with nothing in it.
                listAdapter()?.submitList(model.teaserItems.orEmpty())
                listenToTopicLabels(model.teaserItems.orEmpty())
                showContentView()
            }
        }
    }

    /** The app bar names the topic whose label the list has scrolled past (the first topic shows the logo). */
    private fun listenToTopicLabels(teasers: List<HomeFeedItem>) {
        // Maps each label's list position to its name and topic key. For example, labels at
        // positions 0 and 9 give {0 -> (name, key), 9 -> (name, key)} in ascending order, and the
        // first key (here 0) is the listener's starting index.
        val labels = teasers.withIndex().filter { it.value is HomeFeedItem.TopicLabelItem }.associate { (index, item) ->
            index to ((item as HomeFeedItem.TopicLabelItem).name to item.topicKey)
        }
        // Every render builds a fresh map, so the old listener is removed before the new one is
        // added; otherwise each render would stack another listener on the list.
        topicScrollListener?.let { viewBinding.rvHomeFeedFragment.removeOnScrollListener(it) }
        // With no labels in the list, the listener starts at -1.
        topicScrollListener = TopicScrollListener(labels, this, labels.keys.firstOrNull() ?: -1)
            .also { viewBinding.rvHomeFeedFragment.addOnScrollListener(it) }
    }

    /** The position of the last topic label at or above [position], or -1. */
    fun getLabelIndex(position: Int, labelPositions: List<Int>): Int =
        labelPositions.lastOrNull { it <= position } ?: -1

    fun handleSideEffect(effect: HomeFeedContract.Effect) {
        // Effects that arrive while the activity is missing or finishing are dropped, because the
        // cast below needs a live activity.
        if (activity.isNullOrFinishing()) return
        // The host activity must implement FlowHandler; any other host makes this cast throw.
        val flowHandler = requireActivity() as FlowHandler
        // Most effects become an app flow handled by the activity. Only the podcast episode goes
        // to a deep-link destination. Only the article refresh touches the adapter directly,
        // mapping the store's original position with toFeedPosition.
        when (effect) {
            is HomeFeedContract.Effect.OpenArticleDetail -> flowHandler.onFlow(
                AppFlow.ArticlesPagerFlow(
                    effect.articlesIds,
                    teaserPosition = effect.position,
                    referrer = ArticleEntryPoint.TEASER.value,
                ),
            )
            is HomeFeedContract.Effect.OpenSubscription -> flowHandler.onFlow(
                AppFlow.SubscriptionFlow(effect.trigger, effect.position ?: 0, effect.articleIds.orEmpty()),
            )
            is HomeFeedContract.Effect.OpenComments ->
                flowHandler.onFlow(AppFlow.CommentsFlow(effect.teaserArticleClick.articleUi.articleId))
            is HomeFeedContract.Effect.OpenTag ->
                flowHandler.onFlow(AppFlow.SingleTopicFlow(effect.topicKey, effect.tagName, effect.position))
            is HomeFeedContract.Effect.StartSingleTopic ->
                flowHandler.onFlow(AppFlow.SingleTopicFlow(effect.topicKey, effect.topicName, effect.position))
            is HomeFeedContract.Effect.OpenPuzzle -> flowHandler.onFlow(AppFlow.PuzzlesFlow)
            is HomeFeedContract.Effect.OpenPodcastEpisode -> navigateToDestination(AppLink.PodcastEpisode(effect.episodeId))
            is HomeFeedContract.Effect.NotifyArticleUpdated ->
                listAdapter()?.let { it.notifyItemChanged(it.toFeedPosition(effect.originalPosition), null) }
            is HomeFeedContract.Effect.ShowSavedArticleSnackbar -> Snackbars.show(
                viewBinding.root,
                getString(
                    if (effect.showSavedArticle) SharedStrings.teaser_list_saved_articles
                    else SharedStrings.teaser_list_removed_from_saved_articles,
                ),
            )
            is HomeFeedContract.Effect.ShowLoginDialog -> flowHandler.onFlow(AppFlow.AuthFlow(effect.eventOrigin))
            is HomeFeedContract.Effect.ShowUnVerifyDialog -> flowHandler.onFlow(
                AppFlow.AuthFlow(SsoEventOrigin.SavedArticles(Trigger.SaveArticles), AuthEntry.AccountCreated(effect.email)),
            )
        }
    }

    /**
     * The three view switchers share one rule: the error container and the refresh layout are
     * never visible together, and only the error view's state changes between loading and error.
     */
    private fun showLoadingView() {
        viewBinding.gevHomeFeed.setState(0)
        viewBinding.nsvHomeFeedErrorView.visibility = View.VISIBLE
        viewBinding.srlHomeFeedFragment.visibility = View.GONE
    }

    private fun showErrorView() {
        viewBinding.srlHomeFeedFragment.isRefreshing = false
        // Offline shows the no-network view, anything else the unknown-error view.
        viewBinding.gevHomeFeed.setState(if (networkChecker.isEnabled) 2 else 1)
        viewBinding.nsvHomeFeedErrorView.visibility = View.VISIBLE
        viewBinding.srlHomeFeedFragment.visibility = View.GONE
    }

    private fun showContentView() {
        // State -1 also hides the error view itself, not just its scroll container.
        viewBinding.gevHomeFeed.setState(-1)
        viewBinding.nsvHomeFeedErrorView.visibility = View.GONE
        viewBinding.srlHomeFeedFragment.visibility = View.VISIBLE
    }

    /**
     * Most of the delegate's getters read through on every access, so a value such as the login
     * flag follows the repositories. The publication name and highlight style, by contrast, are
     * captured once, when the adapter is built.
     */
    private fun createAdapterConfig() = object : TeaserAdapterHelperDelegate {
        private val pageNameAtCreation = flavorConfig.publicationName
        private val highlightStyle = flavorConfig.highlightStyle
        override val isLoggedIn: Boolean get() = configRepository.isLoggedIn
        override val adConfig get() = highlightStyle
        override val isSubscribed: Boolean get() = flavorConfig.isCommentsEnabled
        override val isTabletLayout get() = isTablet
        override val fullSpanCount get() = largeSpanSize
        override val halfSpanCount get() = smallSpanSize
        override val spanCount get() = this@HomeFeedFragment.spanCount
        override val subscriptionCheck: () -> Boolean
            get() = { resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE }
        override val pageName: String get() = this.pageNameAtCreation
        override val dateFormatter: (Long) -> String get() = timeFormatter::formatRelative
    }

    private fun articleClick(click: FeedEvent): ArticleAction2? {
        val adapter = listAdapter() ?: return null
        // Clicks with a negative position, clicks on a non-article item, and clicks while the
        // activity is finishing all give null, and the collectors then send nothing.
        if (click.position < 0 || activity.isNullOrFinishing()) return null
        val article = adapter.getTeaserItem(click.position) as? HomeFeedItem.ArticleItem ?: return null
        // The action carries the click, the adapter position derived from the click's position,
        // and the article's UI model.
        return ArticleAction2.create(click, adapter.toAdapterPosition(click.position), article.articleUi)
    }

    private fun setupList(activity: Activity) {
        // The !! makes a missing logo drawable fail here, during setup, rather than later inside
        // the adapter.
        val adapterBg = ContextCompat.getDrawable(requireContext(), flavorConfig.appLogoRes)!!
        val adapter = TeaserListAdapter(
            teaserAdapterDelegate = TeaserAdapterHelper(createAdapterConfig(), imageRatioResolver, adapterBg),
            lifecycleOwner = viewLifecycleOwner,
            subscriptionEnabled = flavorConfig.isCommentsEnabled,
            garlaTraRepository = garlaTraRepository,
            notificationsRepository = notificationsRepository,
            subscriptionRepository = subscriptionRepository,
            loginRepository = loginRepository,
        )
        // The collectors run in the view lifecycle scope, so they stop when the view is destroyed
        // and start again with a new adapter on the next onViewCreated.
        val scope = viewLifecycleOwner.lifecycleScope
        // The four article flows share articleClick, so they apply the same checks and differ only
        // in the action they send.
        adapter.articleTeasersFlow.onEach { click ->
            articleClick(click as ArticleAction)?.let { sendEvent(HomeFeedAction.TeaserClicked(it)) }
        }.launchIn(scope)
        adapter.articleCommentsClicksFlow.onEach { click ->
            articleClick(click as ArticleAction)?.let { sendEvent(HomeFeedAction.CommentsClicked(it)) }
        }.launchIn(scope)
        adapter.savedArticleClicksFlow.onEach { click ->
            articleClick(click as ArticleAction)?.let { sendEvent(HomeFeedAction.SavedArticleClicked(it)) }
        }.launchIn(scope)
        adapter.articleTagClicksFlow.onEach { click ->
            articleClick(click as ArticleAction)?.let { sendEvent(HomeFeedAction.TagClicked(it)) }
        }.launchIn(scope)
        adapter.advertClicksFlow.onEach { sendEvent(HomeFeedAction.RemoveAdsClicked) }.launchIn(scope)
        // The remaining flows filter by type instead of casting, so a click of any other type is
        // ignored.
        adapter.openTopicFlow.onEach { click ->
            if (click is FeedEvent.TopicClickEvent) {
                sendEvent(HomeFeedAction.ContinueToTopicClicked(click.topicKey, click.name, click.position))
            }
        }.launchIn(scope)
        adapter.homeFeedPuzzleClicksFlow.onEach { click ->
            if (click is OpenPuzzle) sendEvent(HomeFeedAction.PuzzleClicked(click.puzzle))
        }.launchIn(scope)
        adapter.homeFeedPodcastClicksFlow.onEach { click ->
            if (click is OpenPodcastEpisode) sendEvent(HomeFeedAction.PodcastEpisodeClicked(click.episode))
        }.launchIn(scope)
        adapter.registrationClicksFlow.onEach { click ->
            if (click is FeedCardAction.RegistrationOfferAction) sendEvent(HomeFeedAction.OpenAuthFlow(click.ssoEventOrigin))
        }.launchIn(scope)
        adapter.garlaTraDismissalsFlow.onEach { click ->
            if (click is FeedCardAction.DismissAction) sendEvent(HomeFeedAction.GarlaTraDismissed(click.type))
        }.launchIn(scope)
        adapter.homeFeedSnowfallCardClicksFlow.onEach { click ->
            if (click is ItemEvent.Dismiss) sendEvent(HomeFeedAction.SnowfallCardDismissed)
        }.launchIn(scope)

        // Change animations are switched off, so a notifyItemChanged from an updated article
        // redraws the item in place without a change animation.
        with(viewBinding.rvHomeFeedFragment) {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            layoutManager = GridLayoutManager(activity, spanCount).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Positions that the adapter does not consider valid take a single span
                    // instead of asking for an item that may not exist.
                    override fun getSpanSize(position: Int): Int =
                        if (adapter.isValidPosition(position)) adapter.getSpanSize(adapter.getTeaserItem(position)) else 1
                }
            }
            this.adapter = adapter
            addItemDecoration(TeaserSpacingDecoration(resources.getDimensionPixelSize(Dimens.teaser_list_space_between_items)))
        }
        // Pull-to-refresh and the error view's try-again both send the same Refresh action.
        viewBinding.srlHomeFeedFragment.setOnRefreshListener { sendEvent(HomeFeedAction.Refresh) }
        viewBinding.gevHomeFeed.setOnRefreshListener { sendEvent(HomeFeedAction.Refresh) }
    }

    /**
     * Returns null when there is no view, or when the list holds no TeaserListAdapter (for example
     * once onDestroyView has cleared it); render and the click checks rely on this.
     */
    private fun listAdapter(): TeaserListAdapter? =
        if (view != null) viewBinding.rvHomeFeedFragment.adapter as? TeaserListAdapter else null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity
        // setupList runs only for a live activity. Otherwise the list gets no adapter, and render
        // skips every state for this view.
        if (!activity.isNullOrFinishing()) setupList(activity!!)
        viewBinding.appbar.viewBell.root.setOnClickListener {
            // The tap is tracked through the store before navigating to the message centre.
            sendEvent(HomeFeedAction.TrackNotificationsBellTapped)
            findNavController().navigate(HomeFeedFragmentDirections.actionMessageCenter())
        }
        // the bell's count of unread notifications (article pushes not yet seen, unread comment notifications)
        val bellCount = viewBinding.appbar.viewBell.root.requireViewById<TextView>(com.jaltevio.topic.R.id.tvBellCount)
        messageCenterRepository.unreadCount().onEach { count ->
            bellCount.text = count.toString()
            // A zero count hides the badge instead of showing 0.
            bellCount.isVisible = count > 0
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Binding comes last, after the list and the bell are set up, so the first state to render
        // already finds an adapter. The lifecycle passed in is the view's, wrapped by
        // delayedDestroy.
        viewModel.onViewCreated(this, viewLifecycleOwner.lifecycle.asEssentyLifecycle().delayedDestroy(500))
    }

    override fun onResume() {
        super.onResume()
        sendEvent(HomeFeedAction.Resume)
    }

    override fun onPause() {
        // Resume follows super.onResume and Pause precedes super.onPause, so the span the store
        // sees lies inside the fragment's own resumed span.
        sendEvent(HomeFeedAction.Pause)
        super.onPause()
    }

    override fun onDestroyView() {
        (viewBinding.rvHomeFeedFragment.adapter as? TeaserListAdapter)?.cancelChannelCollections()
        // After the adapter's channel collections are cancelled, the list is detached from its
        // adapter and layout manager so neither stays attached once the view is gone; listAdapter
        // returns null from here on.
        viewBinding.rvHomeFeedFragment.adapter = null
        topicScrollListener = null
        viewBinding.rvHomeFeedFragment.layoutManager = null
        super.onDestroyView()
    }
}
