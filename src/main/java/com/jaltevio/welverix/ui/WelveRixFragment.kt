/*
 * Shows a grid of article teasers, turns user input into events for a view model, and then draws
 * the states and acts on the side effects it gets back. The fragment is both the event source and
 * the renderer. Adapter click flows and the error view's retry button push events into one relay,
 * which subscribers read through events(). render() switches the list's visibility, the error view
 * and the adapter contents. handleSideEffect maps each side effect to a host-activity flow, a
 * snackbar or a single-item refresh. The adapter is built before the view model is attached,
 * because render and every click handler read it.
 */
package com.jaltevio.welverix.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import app.article3.ArticleItem
import auth2.AuthEventListener
import com.arkivanov.essenty.lifecycle.asEssentyLifecycle
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.model.auth.UserInfo
import app.navigation2.AppFlow
import app.navigation2.FlowHandler as ToFlowNavigatable
import com.jaltevio.welverix.R
import binding.welverix.WelveRixBinding as FragmentWelverixBinding
import com.jaltevio.welverix.ui.WelveRixContract.WelveRixSideEffect
import app.resources.BackPressHandler
import common.R as CommonR
import teaser.adapter.delegate.WelveRixTeaserDelegate
import teaser.adapter.TeaserListAdapter
import teaser.adapter.delegate.WelveRixAdapterDelegate
import app.view.extensions.isNullOrFinishingOrDestroyed
import app.view.extensions.viewBinding
import app.article.ui.FeedEvent
import app.subscription.HighlightStyle as AdConfig
import app.subscription.AppConfig as SubscriptionConfig
import fragments.registerFragment
import crops.CropSizes
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import auth3.AuthManager
import com.arkivanov.mvikotlin.core.view.ViewEvents as EventSource
import com.arkivanov.mvikotlin.core.view.ViewRenderer as ModelRenderer
import app.push2.MessagingController
import com.arkivanov.mvikotlin.core.rx.Observer as EventObserver
import com.arkivanov.mvikotlin.core.rx.Disposable as EventSubscription
import relay.EventRelay
import relay.EventRelays
import app.content.TopicSettings
import app.content.UserSession
import app.ui.components.Snackbars
import app.fragment.result.LoginResultObserver as AuthResultObserver
import app.subscription4.SubscriptionManager
import teaser.R as TeaserR
import teaser.adapter.TeaserAdapterHelperDelegate
import datetime.TimestampFormatter
import app.analytics3.ArticleEntryPoint as ReferrerScreen
import app.ui.AuthErrorPresenter
import app.ui.applyPaddings

/**
 * Implements both the event-source and renderer contracts, so one instance is handed to the view
 * model as the whole view.
 */
class WelveRixFragment : HiltWelveRixFragment(
    R.layout.fragment_welverix
), EventSource<WelveRixEvent>, ModelRenderer<WelveRixState> {

    /**
     * Both helpers are tied to a lifecycle that is passed in when they are bound, not to the view
     * lifecycle.
     */
    private val backPressHandler = BackPressHandler()
    private val authResultObserver = AuthResultObserver()

    private val viewModel: WelveRixViewModel by viewModels()

    /**
     * Nothing in this class assigns these fields, so they must be set before setupTeasersList and
     * createTeaserListConfig read them, or access throws UninitializedPropertyAccessException.
     */
    lateinit var loginRepository: AuthManager
    lateinit var subscriptionRepository: SubscriptionManager
    lateinit var notificationsRepository: MessagingController
    lateinit var configRepository: UserSession
    lateinit var garlaTraRepository: TopicSettings
    lateinit var imageRatioResolver: CropSizes
    lateinit var timeFormatter: TimestampFormatter
    lateinit var flavorConfig: SubscriptionConfig

    /**
     * Bound to the fragment's view, so it may only be read between onViewCreated and view
     * destruction.
     */
    private val binding: FragmentWelverixBinding by viewBinding(FragmentWelverixBinding::bind)

    init {
        // Runs at construction time, before any lifecycle callback.
        registerFragment(this)
    }

    private lateinit var teaserAdapterDelegate: WelveRixTeaserDelegate
    private lateinit var teaserListAdapter: TeaserListAdapter
    /**
     * sendEvent pushes into this relay, and every observer subscribed through events() receives
     * each event.
     */
    private val pendingObservers: EventRelay<WelveRixEvent> = EventRelays.create()
    /**
     * Lazy because resources need an attached context; the value is first read when the grid or
     * the teaser config is built.
     */
    private val spanCountResource by lazy { resources.getInteger(R.integer.news_digest_span_count) }
    private val spanSizeResource by lazy { resources.getInteger(R.integer.news_digest_teaser_list_span_size) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate so there is one listener per fragment lifecycle. Sign-in is
        // ignored, and errors show a dialog anchored on binding.root, which needs a live view.
        bindAuthObserver(this, lifecycle, object : AuthEventListener {
            override fun onSignedIn(userInfo: UserInfo, ssoEventOrigin: SsoEventOrigin) {}
            override fun onError(authException: AuthException) {
                AuthErrorPresenter.showErrorDialog(authException, binding.root, requireActivity())
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The list is set up before the view model is attached, so a render that arrives at once
        // finds teaserListAdapter already initialized.
        setupInsets()
        setupTeasersList()
        viewModel.onViewCreated(this, viewLifecycleOwner.lifecycle.asEssentyLifecycle())
        setupToolbar()
        // A retry goes through the same relay as clicks, as a RefreshData event.
        binding.errorView.setOnTryAgainListener(object : WelveRixErrorView.OnTryAgainListener {
            override fun onTryAgain() {
                sendEvent(WelveRixEvent.RefreshData)
            }
        })
    }

    override fun events(observer: EventObserver<WelveRixEvent>): EventSubscription {
        // Returns the relay subscription; disposing it stops that observer only.
        return pendingObservers.subscribe(observer)
    }

    fun sendEvent(event: WelveRixEvent) {
        pendingObservers.onNext(event)
    }

    fun bindAuthObserver(fragment: Fragment?, lifecycle: Lifecycle, callback: AuthEventListener) {
        authResultObserver.observe(fragment, lifecycle, callback)
    }

    fun bindBackPress(fragmentActivity: FragmentActivity?, lifecycle: Lifecycle, onBackPressed: () -> Unit) {
        backPressHandler.bind(fragmentActivity, lifecycle, onBackPressed)
    }

    @SuppressLint("UnsafeRepeatOnLifecycleDetector")
    private fun setupTeasersList() {
        // Passes the nullable activity through, which the span lookup also checks on each layout
        // pass.
        val layoutManager = createGridLayoutManager(activity)
        binding.welveRixList.layoutManager = layoutManager
        // Re-measures item decorations against the newly installed grid layout manager.
        binding.welveRixList.invalidateItemDecorations()

        val adapterConfig = createTeaserListConfig()
        teaserAdapterDelegate = WelveRixTeaserDelegate(
            teaserAdapterHelperDelegate = adapterConfig,
            imageRatioResolver = imageRatioResolver,
            emptyPlaceHolder = AppCompatResources.getDrawable(requireContext(), flavorConfig.appLogoRes)!!
        )

        teaserListAdapter = WelveRixAdapterDelegate(
            teaserAdapterDelegate = teaserAdapterDelegate,
            lifecycleOwner = viewLifecycleOwner,
            subscriptionEnabled = flavorConfig.isAdsEnabled,
            garlaTraRepository = garlaTraRepository,
            notificationsRepository = notificationsRepository,
            subscriptionRepository = subscriptionRepository,
            loginRepository = loginRepository
        )
        binding.welveRixList.adapter = teaserListAdapter

        // All four flows are collected in the view lifecycle scope, so collection ends when the
        // view is destroyed and starts again with the next view. Clicks are dropped while the
        // fragment is hidden or the activity is finishing.
        teaserListAdapter.articleTeasersFlow.onEach { event ->
            if (isFragmentActive(event)) {
                sendEvent(
                    WelveRixEvent.ArticleClicked(event.position)
                )
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        teaserListAdapter.articleCommentsClicksFlow.onEach { event ->
            if (isFragmentActive(event)) {
                sendEvent(
                    WelveRixEvent.CommentClicked(event.position)
                )
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Tag and saved clicks resolve the ArticleUi at click time, while article and comment
        // clicks send only the position and resolve it later in handleSideEffect.
        teaserListAdapter.articleTagClicksFlow.onEach { event ->
            if (isFragmentActive(event)) {
                sendEvent(
                    WelveRixEvent.TagClicked(getArticleAt(event.position))
                )
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        teaserListAdapter.savedArticleClicksFlow.onEach { event ->
            if (isFragmentActive(event)) {
                sendEvent(
                    WelveRixEvent.SavedArticleClicked(getArticleAt(event.position), event.position)
                )
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Throws IllegalArgumentException through require when the position holds a non-article item.
     */
    private fun getArticleAt(position: Int): ArticleUi {
        val item = teaserListAdapter.getTeaserItem(position)
        require(item is ArticleItem.Article) { "Position $position is not an article" }
        return item.articleUi
    }

    /**
     * Returns the item's own index field rather than the adapter position where it was found.
     */
    private fun getArticleIdAt(position: Int): Int {
        val item = teaserListAdapter.getTeaserItem(position)
        require(item is ArticleItem.Article) { "Position $position is not an article" }
        return item.index
    }

    private fun setupToolbar() {
        binding.appBar.title.text = resources.getString(R.string.news_digest_title)

        binding.appBar.icon.setOnClickListener {
            navigateBack()
        }
        // The toolbar icon and the system back press both navigate up; the back press is bound to
        // the fragment lifecycle rather than the view's.
        bindBackPress(activity, lifecycle) {
            navigateBack()
        }
    }

    private fun navigateBack() {
        findNavController().navigateUp()
    }

    private fun setupInsets() {
        // The app bar takes the system-bar insets on its left, top and right, and the root takes
        // only the bottom navigation-bar inset, so the top inset is never applied twice.
        binding.appBar.appbar.applyPaddings(WindowInsetsCompat.Type.systemBars()) { innerPadding ->
            updatePadding(
                left = innerPadding.left,
                top = innerPadding.top,
                right = innerPadding.right,
            )
        }

        binding.root.applyPaddings(WindowInsetsCompat.Type.navigationBars()) {
            updatePadding(
                bottom = it.bottom,
            )
        }
    }

    private fun isFragmentActive(click: FeedEvent): Boolean {
        // A null activity yields false, because null == false evaluates to false, and so does a
        // fragment that is not visible.
        return isVisible && activity?.isFinishing == false
    }

    /**
     * The returned size is a number of columns out of spanCountResource. A size equal to the span
     * count fills a row, and a size of 1 takes one column.
     */
    private fun createGridLayoutManager(activity: Activity?) =
        GridLayoutManager(activity, spanCountResource).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The activity checked here is the parameter captured when the manager was
                    // created. An invalid position or a gone activity falls back to DEFAULT_SPAN
                    // instead of asking the adapter.
                    return if (activity.isNullOrFinishingOrDestroyed()
                        || teaserListAdapter.isValidPosition(position).not()) {
                        DEFAULT_SPAN
                    } else {
                        teaserListAdapter.getSpanSize(teaserListAdapter.getTeaserItem(position))
                    }
                }
            }
        }

    /**
     * The tablet flag, span sizes, page name and highlight style are captured once at build time.
     * isLoggedIn, the subscription check and the date formatter are read again on every access.
     */
    private fun createTeaserListConfig(): TeaserAdapterHelperDelegate {
        val isTabletLayout = resources.getBoolean(CommonR.bool.is_tablet)
        val fullSpanCount: Int = spanSizeResource
        val halfSpanCount: Int = spanSizeResource
        val pageName: String = flavorConfig.publicationName
        val adConfig: AdConfig = flavorConfig.highlightStyle
        return object : TeaserAdapterHelperDelegate {
            override val isLoggedIn: Boolean
                get() = configRepository.isLoggedIn

            override val adConfig: AdConfig
                get() = adConfig

            override val isSubscribed: Boolean
                get() = flavorConfig.isAdsEnabled

            override val isTabletLayout: Boolean
                get() = isTabletLayout

            override val fullSpanCount: Int
                get() = fullSpanCount

            override val halfSpanCount: Int
                get() = halfSpanCount

            override val spanCount: Int
                get() = spanCountResource

            override val subscriptionCheck: () -> Boolean
                get() = {
                    resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                }

            override val pageName: String
                get() = pageName

            override val dateFormatter: (Long) -> String
                get() = { dateMillis ->
                    timeFormatter.formatRelative(dateMillis)
                }
        }
    }

    private fun showEmpty() {
        // The adapter is cleared as well as hidden, so stale teasers are gone if the list becomes
        // visible again.
        hideList()
        submitArticles(emptyList())
    }

    private fun showArticles(articles: List<ArticleItem>) {
        showList()
        submitArticles(articles)
    }

    override fun render(model: WelveRixState) {
        // Loading, Error and Success each pass their own fixed code to the error view. Empty hides
        // and clears the list without calling the error view, and Success also shows the list and
        // submits its articles.
        when (model) {
            WelveRixState.Empty -> {
                showEmpty()
            }
            is WelveRixState.Loading -> {
                binding.errorView.setErrorTypeAndRender(0)
            }
            is WelveRixState.Error -> {
                binding.errorView.setErrorTypeAndRender(1)
            }
            is WelveRixState.Success -> {
                binding.errorView.setErrorTypeAndRender(-1)
                showArticles(model.articles)
            }
        }
    }

    private fun navigateToSavedArticles() {
        (requireActivity() as ToFlowNavigatable).onFlow(
            AppFlow.AuthFlow(
                ssoEventOrigin = SsoEventOrigin.SavedArticles(Trigger.Teaser)
            )
        )
    }

    private fun navigateToTopic(topicKey: String, tagName: String) {
        (requireActivity() as ToFlowNavigatable).onFlow(
            AppFlow.SingleTopicFlow(
                topicKey = topicKey,
                activityTitle = tagName
            )
        )
    }

    /**
     * Positions are looked up in the adapter's current list when the effect arrives. Each
     * navigating branch casts the host activity to ToFlowNavigatable, which throws
     * ClassCastException if the host does not implement it.
     */
    fun handleSideEffect(sideEffect: WelveRixSideEffect) {
        when (sideEffect) {
            is WelveRixSideEffect.ArticleOpened -> {
                val article = getArticleAt(sideEffect.position)
                // The same item index is passed as both welveRixIndex and teaserPosition.
                val index = getArticleIdAt(sideEffect.position)
                (requireActivity() as ToFlowNavigatable).onFlow(
                    AppFlow.SingleArticleFlow(
                        articleUi = article,
                        welveRixIndex = index,
                        teaserPosition = index,
                        referrer = ReferrerScreen.NEWS_BRIEFING.value,
                    )
                )
            }
            is WelveRixSideEffect.CommentsOpened -> {
                val article = getArticleAt(sideEffect.position)
                (requireActivity() as ToFlowNavigatable).onFlow(
                    AppFlow.CommentsFlow(articleId = article.articleId)
                )
            }
            is WelveRixSideEffect.TopicOpened -> {
                (requireActivity() as ToFlowNavigatable).onFlow(
                    AppFlow.SingleTopicFlow(
                        topicKey = sideEffect.topicKey,
                        activityTitle = sideEffect.tagName
                    )
                )
            }
            is WelveRixSideEffect.SnackbarShown -> {
                showSavedSnackbar(sideEffect.isSaved)
            }
            is WelveRixSideEffect.RefreshItem -> {
                refreshItem(sideEffect.position)
            }
            WelveRixSideEffect.NavigateToSavedArticles -> navigateToSavedArticles()
            is WelveRixSideEffect.NavigateToTopic -> {
                navigateToTopic(sideEffect.topicKey, sideEffect.tagName)
            }
        }
    }

    private fun showSavedSnackbar(isArticleSaved: Boolean) {
        // Skips the snackbar while the activity is finishing; requireActivity itself throws if the
        // fragment is detached.
        if (requireActivity().isFinishing) {
            return
        }
        val messageId = if (isArticleSaved) {
            TeaserR.string.teaser_list_saved_articles
        } else {
            TeaserR.string.teaser_list_removed_from_saved_articles
        }
        // The message depends on isArticleSaved: one string for a save and another for a removal.
        Snackbars.show(binding.root, getString(messageId))
    }

    private fun hideList() {
        binding.welveRixList.visibility = View.GONE
    }

    private fun showList() {
        binding.welveRixList.visibility = View.VISIBLE
    }

    private fun submitArticles(articles: List<ArticleItem>) {
        // Hands the list to the adapter's submitList; an empty list clears every teaser.
        teaserListAdapter.submitList(articles)
    }

    private fun refreshItem(position: Int) {
        // A null payload asks the adapter for a full rebind of that single row.
        teaserListAdapter.notifyItemChanged(position, null)
    }

    companion object {
        /**
         * Used by the span lookup whenever the adapter cannot answer for a position.
         */
        private const val DEFAULT_SPAN = 1
    }
}
