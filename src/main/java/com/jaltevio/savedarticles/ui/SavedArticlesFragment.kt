/*
 * Shows the user's saved articles as a grid of teasers and acts as an MVI view. render maps each
 * SavedArticlesState to one screen: the not-logged-in empty state, the logged-in empty state, the
 * loading/general error view, the article list or the error view. Clicks, lifecycle callbacks and
 * login broadcasts become SavedArticlesEvent values pushed through one PublishSubject, which the
 * view model subscribes to through events(). Store labels arrive in handleSideEffect and turn into
 * navigation, a snackbar or a further event. The first visible position is saved to an
 * activity-scoped view model in onStop and restored after the next list submission.
 */
package com.jaltevio.savedarticles.ui

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics3.ArticleEntryPoint
import app.article.ui.FeedEvent
import app.article.ui.HomeFeedItem
import app.content.TopicSettings
import app.content.UserSession
import app.events.AppEvent
import app.events.EventBus
import app.fragment.result.LoginResultObserver
import app.push2.MessagingController
import app.resources.BoolRes
import app.resources.Dimens
import app.resources.Drawables
import app.resources.StringRes
import app.subscription.AppConfig
import app.subscription4.SubscriptionManager
import app.ui.ScrollPositionViewModel
import app.ui.applyHorizontalPaddingInsets
import app.view.extensions.getFlavoredDrawable
import app.view.extensions.isNullOrFinishing
import app.view.extensions.isNullOrFinishingOrDestroyed
import app.view.extensions.isValidIndex
import app.view.extensions.setGone
import app.view.extensions.setVisible
import app.view.extensions.viewBinding
import auth2.AuthEventListener
import auth3.AuthManager
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.domain.util.SubscriptionTrigger
import app.navigation2.AppFlow
import app.navigation2.FlowHandler
import com.jaltevio.savedarticles.R
import com.jaltevio.savedarticles.ui.SavedArticlesStore.SavedArticlesState
import com.jaltevio.savedarticles.databinding.FragmentSavedArticlesBinding
import app.ui.components.Snackbars
import androidx.core.content.ContextCompat
import crops.CropSizes
import datetime.TimestampFormatter
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Logger
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import registry.registerFragment
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi
import teaser.adapter.TeaserAdapterHelper
import teaser.adapter.TeaserAdapterHelperDelegate
import teaser.adapter.TeaserListAdapter
import teaseradapter.TeaserSpacingDecoration
import teaser.adapter.TeaserViewTypeProvider
import reactivecircus.flowbinding.android.view.clicks
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.essenty.lifecycle.asEssentyLifecycle

/**
 * Serves as both the renderer and the event source for the binding made in onViewCreated. The
 * public lateinit dependencies are never assigned in this class; they must be set before the view
 * is created, or the first read throws.
 */
@OptIn(InternalMviKotlinApi::class)
class SavedArticlesFragment(
) : SavedArticlesBaseFragment(R.layout.fragment_saved_articles),
    ViewRenderer<SavedArticlesState>,
    ViewEvents<SavedArticlesEvent> {
    /**
     * Read when the teaser config is built, when the list is set up and on each header image bind.
     */
    lateinit var flavorConfig: AppConfig

    private var savedScrollPosition: Int? = null

    /**
     * Read on every access of the teaser config's isLoggedIn, through isTrialActive.
     */
    lateinit var configRepository: UserSession

    /**
     * Used lazily: each call of the teaser config's dateFormatter delegates to formatRelative.
     */
    lateinit var timeFormatter: TimestampFormatter

    lateinit var imageRatioResolver: CropSizes

    /**
     * This and the next three repositories are only passed through to TeaserListAdapter.
     */
    lateinit var garlaTraRepository: TopicSettings

    lateinit var notificationsRepository: MessagingController

    lateinit var subscriptionRepository: SubscriptionManager

    lateinit var loginRepository: AuthManager

    /**
     * Wired to the fragment lifecycle in onCreate through registerLifecycle.
     */
    private val loginResultObserver: LoginResultObserver = LoginResultObserver()

    /**
     * Assigned in setupTeasersList after the layout manager is attached; the span lookup reads it
     * when the grid lays out its items.
     */
    private lateinit var teaserAdapterDelegate: TeaserViewTypeProvider

    /**
     * Read from resources on first use and then cached for the life of this fragment instance.
     */
    private val spanCountDelegate by lazy { resources.getInteger(R.integer.teaser_list_span_count) }

    private lateinit var teaserListAdapter: TeaserListAdapter

    private val viewModel: SavedArticlesViewModel by viewModels()
    /**
     * Activity-scoped, so the stored scroll position outlives this fragment's view and is still
     * there when a new view is created.
     */
    private val scrollStateViewModel: ScrollPositionViewModel by activityViewModels()
    private val binding: FragmentSavedArticlesBinding by viewBinding(FragmentSavedArticlesBinding::bind)

    init {
        registerFragment(this)
    }

    /**
     * emitEvent is the only producer. A PublishSubject keeps nothing for later subscribers, so an
     * event emitted while no observer is subscribed is dropped.
     */
    private val eventSubject: PublishSubject<SavedArticlesEvent> = PublishSubject<SavedArticlesEvent>()

    private fun sendAccountCreatedEvent(email: String) {
        // Opens the auth flow at the account-created entry for the given email, with a LatestNews
        // origin and a screen trigger.
        navigateToFlow(AppFlow.AuthFlow(SsoEventOrigin.LatestNews(Trigger.Screen), AuthEntry.AccountCreated(email)))
    }

    /**
     * An event counts only when it carries a real adapter position and the activity is attached
     * and not finishing; for example, position -1 is dropped.
     */
    private fun FeedEvent.isTeaserVisible(): Boolean = position >= 0 && !activity.isNullOrFinishing()

    private fun submitSavedArticles(newSavedArticles: List<HomeFeedItem>) {
        teaserListAdapter.submitList(newSavedArticles)
        // Runs after every submission, so a pending saved position is applied as soon as content
        // is submitted.
        restoreScrollPosition()
    }

    private fun applyWindowInsets() {
        // Both the list and the empty-state scroll view get horizontal padding from the system-bar
        // and display-cutout insets.
        binding.rvSavedArticles.applyHorizontalPaddingInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout(),
        )
        binding.svEmptyState.applyHorizontalPaddingInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout(),
        )
    }

    private fun Activity.createGridLayoutManager(): GridLayoutManager =
        GridLayoutManager(this, resolveSpanCount()).apply {
            spanSizeLookup =
                object : GridLayoutManager.SpanSizeLookup() {
                    // Every position gets the span size of the item at that position.
                    override fun getSpanSize(position: Int): Int =
                        teaserAdapterDelegate.getSpanSize(teaserListAdapter.getTeaserItem(position) ?: HomeFeedItem.EmptySpaceItem)
                }
        }

    /**
     * The layout manager and the teaser config's spanCount both read this one cached value, so
     * they always agree.
     */
    private fun resolveSpanCount(): Int = spanCountDelegate

    /**
     * Clears both stored scroll positions, so a saved position is restored at most once.
     */
    private fun clearTeaserListAdapter() {
        scrollStateViewModel.savedArticlesNewsScrollPosition = null
        this.savedScrollPosition = null
    }

    private fun createTeaserConfig(): TeaserAdapterHelperDelegate =
        object : TeaserAdapterHelperDelegate {
            // These five values are captured once when the config is built; the getters below
            // marked get() with live reads fetch their values again on every access.
            private val isTablet: Boolean = resources.getBoolean(BoolRes.is_tablet)
            private val largeSpanSize = resources.getInteger(R.integer.teaser_list_span_size_large_teaser)
            private val smallSpanSize = resources.getInteger(R.integer.teaser_list_span_size_small_teaser)
            private val pageNameAtCreation = flavorConfig.publicationName
            private val highlightStyle = flavorConfig.highlightStyle

            override val isLoggedIn get() = configRepository.isTrialActive

            override val adConfig get() = highlightStyle

            override val isSubscribed get() = flavorConfig.isOfflineEnabled

            override val isTabletLayout: Boolean get() = isTablet

            override val fullSpanCount: Int get() = largeSpanSize

            override val halfSpanCount: Int get() = smallSpanSize

            override val spanCount get() = resolveSpanCount()

            // Each invocation returns true only while the current configuration is landscape.
            override val subscriptionCheck: () -> Boolean
                get() = {
                    resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                }

            override val pageName: String get() = pageNameAtCreation

            override val dateFormatter: (Long) -> String
                get() = { timestamp: Long ->
                    timeFormatter.formatRelative(timestamp)
                }
        }

    /**
     * Resolves a position against the adapter's current list. An out-of-range position gets null
     * and a non-article item falls to else; both throw.
     */
    private fun getArticleAt(position: Int): ArticleUi =
        when (val item = teaserListAdapter.getTeaserItem(position)) {
            is HomeFeedItem.ArticleItem -> item.articleUi
            else -> throw IllegalArgumentException("Position $position is not an article")
        }

    private fun hideErrorView() {
        with(binding.gevSavedArticles) {
            setGone()
        }
    }

    private fun showRecyclerView() {
        with(binding.rvSavedArticles) {
            setVisible()
        }
    }

    private fun navigateToArticles(
        position: Int,
        articlesIds: List<String>,
    ) {
        // Does nothing without a live activity; otherwise the host must implement FlowHandler, or
        // the cast throws.
        if (activity.isNullOrFinishing()) {
            return
        }
        (requireActivity() as FlowHandler).onFlow(
            AppFlow.ArticlesPagerFlow(
                articlesIds = articlesIds,
                teaserPosition = position,
                referrer = ArticleEntryPoint.SAVED_ARTICLE.value,
            ),
        )
    }

    private fun navigateToSubscription(
        trigger: SubscriptionTrigger,
        teaserPosition: Int?,
        articleIds: List<String>?,
    ) {
        // A missing teaser position becomes 0; missing article ids are passed on as null.
        navigateToFlow(AppFlow.SubscriptionFlow(trigger, teaserPosition ?: 0, articleIds))
    }

    private fun restoreScrollPosition() {
        // Posted, so it runs on the list's message queue after the current pass. Only a stored
        // position above 0 is applied and then cleared: a stored 7 scrolls to item 7 and clears
        // both values, while a stored 0 is never applied and stays stored.
        scrollStateViewModel.savedArticlesNewsScrollPosition?.let {
            binding.rvSavedArticles.post {
                if (view != null && it > 0) {
                    binding.rvSavedArticles.scrollToPosition(it)
                    clearTeaserListAdapter()
                }
            }
        }
    }

    private fun setHeaderImage() {
        val drawableSavedArticlesHeader =
            requireActivity().getFlavoredDrawable(Drawables.ic_header_saved_articles, flavorConfig.subscription)
        binding.ivHeader.setImageDrawable(drawableSavedArticlesHeader)
    }

    private fun registerResultListener() {
        val supportFragmentManager = requireActivity().supportFragmentManager

        // Registered on the activity's fragment manager with the view lifecycle owner, so the
        // listener is removed when this view is destroyed.
        supportFragmentManager.setFragmentResultListener(
            "premium_article_request",
            viewLifecycleOwner,
        ) { requestKey: String, bundle: Bundle ->
            when (requestKey) {
                "premium_article_request" -> {
                    // getInt yields 0 when the key is absent; without an article_ids array no
                    // navigation happens.
                    val teaserPosition = bundle.getInt("teaser_position")
                    val articleIds = bundle.getStringArray("article_ids")

                    if (articleIds != null) {
                        navigateToArticles(teaserPosition, articleIds.toList())
                    }
                }
            }
        }
    }

    private fun setupTeasersList() {
        // Needs an attached activity; a null activity fails this cast.
        val layoutManager = (activity as Activity).createGridLayoutManager()
        binding.rvSavedArticles.layoutManager = layoutManager

        // Built before the adapter because the adapter takes it as a constructor argument. The
        // logo drawable is asserted non-null, so a missing resource throws here.
        teaserAdapterDelegate =
            TeaserAdapterHelper(
                createTeaserConfig(),
                imageRatioResolver,
                ContextCompat.getDrawable(requireContext(), flavorConfig.appLogoRes)!!,
            )

        teaserListAdapter =
            TeaserListAdapter(
                teaserAdapterDelegate,
                viewLifecycleOwner,
                flavorConfig.isOfflineEnabled,
                garlaTraRepository,
                notificationsRepository,
                subscriptionRepository,
                loginRepository,
            )
        // Click flows are collected in the view lifecycle scope, so they end with the view.
        teaserListAdapter.articleTeasersFlow.onEach { event ->
            if (event.isTeaserVisible()) {
                // Each adapter flow maps to one event carrying the adapter position: teaser click
                // to ArticleClicked, comments to CommentsClicked, tag clicks to ArticleShared,
                // saved-icon clicks to ArticleRemoved.
                emitEvent(SavedArticlesEvent.ArticleClicked(event.position))
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        teaserListAdapter.articleCommentsClicksFlow.onEach { event ->
            if (event.isTeaserVisible()) {
                emitEvent(SavedArticlesEvent.CommentsClicked(event.position))
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        teaserListAdapter.articleTagClicksFlow.onEach { event ->
            if (event.isTeaserVisible()) {
                emitEvent(SavedArticlesEvent.ArticleShared(event.position))
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        teaserListAdapter.savedArticleClicksFlow.onEach { event ->
            if (event.isTeaserVisible()) {
                emitEvent(SavedArticlesEvent.ArticleRemoved(event.position))
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The adapter is attached only after its click flows are wired.
        binding.rvSavedArticles.adapter = teaserListAdapter
        binding.rvSavedArticles.addItemDecoration(
            TeaserSpacingDecoration(binding.root.resources.getDimensionPixelSize(Dimens.teaser_list_space_between_items)),
        )
    }

    private fun showLoggedInState() {
        showRecyclerView()
        bindLoggedInEmptyState()
        // Submitting an empty list clears any articles still shown from an earlier state.
        submitSavedArticles(emptyList())
        hideErrorView()
    }

    private fun bindLoggedInEmptyState() {
        setHeaderImage()
        binding.tvEmptyTitle.text = this.resources.getString(R.string.saved_articles_empty_logged_title)
        binding.tvEmptySubtitle.text = this.resources.getString(R.string.saved_articles_empty_logged_subtitle)
        binding.tvEmptyText.text = this.resources.getString(R.string.saved_articles_empty_logged_text)
        // Logged-in users get no get-started button; the not-logged-in state shows it.
        binding.btnSavedArticlesGetStarted.setGone()
        binding.svEmptyState.setVisible()
    }

    private fun showNotLoggedInState() {
        showRecyclerView()
        bindNotLoggedInEmptyState()
        hideErrorView()
    }

    private fun bindNotLoggedInEmptyState() {
        setHeaderImage()
        binding.tvEmptyTitle.text = this.resources.getString(R.string.saved_articles_empty_not_logged_title)
        binding.tvEmptySubtitle.text = this.resources.getString(R.string.saved_articles_empty_not_logged_subtitle)
        binding.tvEmptyText.text = this.resources.getString(R.string.saved_articles_empty_not_logged_text)
        binding.btnSavedArticlesGetStarted.setVisible()
        binding.btnSavedArticlesGetStarted.clicks().onEach {
            // The get-started button opens the auth flow with a SavedArticles origin and a screen
            // trigger.
            navigateToFlow(AppFlow.AuthFlow(SsoEventOrigin.SavedArticles(Trigger.Screen)))
        }.launchIn(lifecycleScope)
        binding.svEmptyState.setVisible()
    }

    /**
     * Turns each store label into one action: navigation, a snackbar, a flow switch or, for
     * RequestMantisData, another event back to the store.
     */
    fun handleSideEffect(sideEffect: SavedArticlesStore.SavedArticlesLabel) {
        when (sideEffect) {
            is SavedArticlesStore.SavedArticlesLabel.OpenArticle ->
                navigateToArticles(
                    sideEffect.position,
                    sideEffect.articlesIds,
                )
            is SavedArticlesStore.SavedArticlesLabel.OpenCommentedArticle -> {
                // Looks the article up in the adapter's current list, so this throws if the item
                // at that position is no longer an article.
                val articleUi = getArticleAt(sideEffect.position)
                navigateToFlow(AppFlow.CommentsFlow(articleUi.articleId))
            }
            is SavedArticlesStore.SavedArticlesLabel.OpenTopic -> {
                navigateToFlow(AppFlow.SingleTopicFlow(sideEffect.topicKey, sideEffect.activityTitle))
            }
            SavedArticlesStore.SavedArticlesLabel.SavedArticleRemoved -> {
                showUndoSnackbar()
            }
            is SavedArticlesStore.SavedArticlesLabel.OpenSubscription -> {
                navigateToSubscription(sideEffect.trigger, sideEffect.position, sideEffect.articleIds)
            }
            is SavedArticlesStore.SavedArticlesLabel.ShowUnVerifyDialog -> {
                sendAccountCreatedEvent(sideEffect.email)
            }
            is SavedArticlesStore.SavedArticlesLabel.RequestMantisData -> {
                emitEvent(SavedArticlesEvent.MantisDataRequested(sideEffect.articles))
            }
        }
    }

    private fun hideEmptyState() {
        with(binding.svEmptyState) {
            setGone()
        }
    }

    private fun hideEmptyScrollView() {
        with(binding.svEmptyState) {
            setGone()
        }
    }

    /**
     * Logs the message and shows the error view as type 2 while hiding the empty state.
     */
    private fun showError(message: String) {
        Logger.log("Error: $message")
        showErrorType(2)
        showRecyclerView()
        hideEmptyScrollView()
        hideEmptyState()
    }

    private fun showErrorType(errorType: Int) {
        with(binding.gevSavedArticles) {
            // The state is set before the view is made visible.
            setState(errorType)
            setVisible()
        }
    }

    private fun showGeneralError() {
        showErrorType(0)
        showRecyclerView()
        hideEmptyScrollView()
        hideEmptyState()
    }

    private fun showUndoSnackbar() {
        // No snackbar is shown once the activity is null, finishing or destroyed; otherwise the
        // host must implement SnackbarMessenger or the cast throws.
        if (activity.isNullOrFinishingOrDestroyed()) {
            return
        }

        val messenger = activity as Snackbars.SnackbarMessenger
        val actionText = getString(R.string.saved_articles_undo)
        // Tapping the action sends UndoRemoval back through the event stream.
        messenger.showMessageWithAction(
            message = "Article removed",
            dismissBtnMessage = actionText,
            undoClickListener = {
                emitEvent(SavedArticlesEvent.UndoRemoval)
            },
        )
    }

    /**
     * Hides both empty views, shows the list, submits the articles, then hides the error view.
     */
    private fun showSavedArticles(savedArticles: List<HomeFeedItem>) {
        hideEmptyState()
        hideEmptyScrollView()
        showRecyclerViewForArticles()
        submitSavedArticles(savedArticles)
        hideErrorView()
    }

    private fun showRecyclerViewForArticles() {
        binding.rvSavedArticles.setVisible()
    }

    /**
     * Public, so code outside this class can also push events to the store's subscriber.
     */
    fun emitEvent(event: SavedArticlesEvent) {
        eventSubject.onNext(event)
    }

    /**
     * Each subscriber gets its own Disposable; disposing it stops delivery to that observer only.
     */
    override fun events(observer: Observer<SavedArticlesEvent>): Disposable = eventSubject.subscribe(observer)

    /**
     * Exhaustive over the states. Error falls back to the generic unknown-error title when the
     * throwable has no localized message.
     */
    override fun render(model: SavedArticlesState) =
        when (model) {
            SavedArticlesState.Unauthenticated -> showNotLoggedInState()
            SavedArticlesState.Empty -> showLoggedInState()
            // The Loading state is rendered with the general error view, error type 0, its spinner.
            SavedArticlesState.Loading -> showGeneralError()
            is SavedArticlesState.Content2 -> showSavedArticles(model.savedArticles)
            is SavedArticlesState.Error -> showError(model.t.localizedMessage ?: getString(StringRes.error_unknown_title))
        }

    fun registerLifecycle(
        fragment: Fragment?,
        lifecycle: Lifecycle,
        callback: AuthEventListener,
    ) {
        loginResultObserver.observe(fragment, lifecycle, callback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, so login results follow the fragment's lifecycle rather than the
        // view's. A successful sign-in asks the view model to refresh; auth errors are ignored.
        registerLifecycle(
            this,
            lifecycle,
            object : AuthEventListener {
                override fun onSignedIn(
                    userInfo: UserInfo,
                    ssoEventOrigin: SsoEventOrigin,
                ) {
                    viewModel.requestRefresh()
                }

                override fun onError(authException: AuthException) = Unit
            },
        )
    }

    override fun onDestroyView() {
        // The adapter is detached before super so the RecyclerView does not keep it past the view.
        binding.rvSavedArticles.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Uses the fragment's lifecycle scope, which is cancelled only on destroy. Resumed is
        // therefore sent 500 ms after each resume, even if the fragment pauses within that time.
        lifecycle.coroutineScope.launch {
            delay(500)
            emitEvent(SavedArticlesEvent.Resumed)
        }
    }

    override fun onStart() {
        super.onStart()
        // Sent on every start, before the delayed Resumed event.
        emitEvent(SavedArticlesEvent.Started)
    }

    override fun onStop() {
        if (view != null) {
            // The safe cast yields null for a layout manager that is not a LinearLayoutManager; a
            // GridLayoutManager is one. The index is stored only when isValidIndex accepts it.
            val index = (binding.rvSavedArticles.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
            if (isValidIndex(index)) {
                scrollStateViewModel.savedArticlesNewsScrollPosition = index
            }
        }
        super.onStop()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        applyWindowInsets()
        // Binds this fragment as view and event source to the view model, using the view lifecycle
        // converted for the MVI binding.
        viewModel.bind(this, viewLifecycleOwner.lifecycle.asEssentyLifecycle())
        setupTeasersList()
        // Only AppEvent.LoginEvent instances pass the filter; each one triggers LoginCompleted
        // after a 500 ms delay, and collection runs in the view lifecycle scope.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view is destroyed, since it runs in the view lifecycle
            // scope.
            EventBus.sharedEvents
                .filter { it is AppEvent.LoginEvent }
                .collect {
                    delay(500)
                    emitEvent(SavedArticlesEvent.LoginCompleted)
                }
        }
        // Runs after the list is set up, so a result can navigate with the adapter already in
        // place.
        registerResultListener()
    }
}
