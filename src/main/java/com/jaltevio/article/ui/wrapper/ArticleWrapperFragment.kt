/*
 * Hosts article detail, either as one child article fragment or as a ViewPager2 of articles, and
 * acts as the MVI view that ArticleWrapperViewModel binds to in onViewCreated. User actions leave
 * through sendEvent into one subject that events() exposes, while state comes back through render
 * and one-shot effects through handleSideEffect. render rebuilds the pager adapter only when the
 * state's handle differs from the adapter's, and the page-change callback writes each selected
 * page back into that handle and into the activity-scoped ArticleDetailViewModel. Going back
 * publishes the current article position as a fragment result and stores it per topic in
 * ScrollPositionViewModel before popping the navigation stack.
 */
@file:OptIn(InternalMviKotlinApi::class)

package com.jaltevio.article.ui.wrapper

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.articledetail.ArticleDetailIdlingResource
import app.articledetail.ArticleDetailViewModel
import auth2.AuthEventListener
import com.arkivanov.essenty.lifecycle.asEssentyLifecycle
import com.jaltevio.article.R
import com.jaltevio.article.databinding.ArticlePagerBinding
import app.ui.binding.ArticleDetailPagerBinding
import com.jaltevio.article.ui.wrapper.ArticleWrapperContract.State
import com.jaltevio.article.ui.wrapper.ArticleWrapperContract.DisplayMode
import com.jaltevio.article.ui.wrapper.ArticleWrapperContract.ArticleEffect
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.ImageContent
import app.navigation2.AppFlow
import app.navigation2.FlowHandler
// Aliased: Navigation 2.8+ has a generic member navigate(route), which a call by this name would take.
import app.navigation2.navigate as navigateToLink
import app.navigation2.navigateToDirections
import app.ui.AuthErrorPresenter
import app.ui.ScrollPositionViewModel
import app.ui.applyInsetsAction
import app.comment.model.SiteConfigs
import app.content.ViewCounter
import customtabs.CustomTabsHelper
import customtabs.CustomTabsManager
import viewmodel.ArticleDetailFragment
import device.DeviceUtils
import app.feed.model.ArticleElementType
import app.analytics3.ArticleEntryPoint
import ozone.config.BidState
import app.view.extensions.isDarkMode
import app.view.extensions.isNullOrFinishing
import app.view.extensions.setGone
import app.view.extensions.setVisible
import app.view.extensions.setVisibleIf
import app.view.extensions.viewBinding
import links.ExternalLinkRouter
import logging.Logger
import app.fragment.result.LoginResultObserver
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import app.deeplink.AppLink
import app.logging.FeatureToggle
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi
import tracking.FragmentTracker
import app.resources.BackPressHandler
import app.ui.components.Snackbars
import app.ui.components.ToolbarStyler
import javax.inject.Inject
import offline.R as OfflineR
import uikit.R as UiKitR

/**
 * Implements ViewEvents and ViewRenderer so that mainViewModel can subscribe to its actions and
 * push states to it once onViewCreated passes it in.
 */
class ArticleWrapperFragment :
    InjectableArticleWrapperFragment(R.layout.fragment_article_wrapper),
    ViewEvents<ArticleUserAction>,
    ViewRenderer<State> {

    /**
     * The only source for events(): sendEvent pushes here, and a publish subject delivers only to
     * observers subscribed at that moment.
     */
    private val eventSubject = PublishSubject<ArticleUserAction>()

    private val loginResultObserver = LoginResultObserver()
    /**
     * Created in resetPagerAdapter and cleared in onDestroyView; the page callback and
     * navigateBack do nothing while it is null.
     */
    private var pagerAdapter: ArticleWrapperPagerAdapter? = null
    private val binding by viewBinding(ArticleDetailPagerBinding::bind)
    private val mainViewModel by viewModels<ArticleWrapperViewModel>()
    private val detailViewModel by activityViewModels<ArticleDetailViewModel>()
    private val navArgs: ArticleWrapperFragmentArgs by navArgs()
    /**
     * Overwritten by every rendered state; used as the scroll-position key on back and passed to
     * gallery and video destinations.
     */
    var topic: Topic? = null
        private set

    private val customTabsManager = CustomTabsManager()
    private val sharedViewModel: ScrollPositionViewModel by activityViewModels()
    /**
     * Created lazily on the first request to show it, then reused for every later show or dismiss.
     */
    private var retryDialog: Dialog? = null
    private val backPressHandler = BackPressHandler()

    @Inject
    lateinit var linkDispatcherNavigatable: ExternalLinkRouter

    @Inject
    lateinit var articleDetailIdlingResource: ArticleDetailIdlingResource

    @Inject
    lateinit var articleSwipeCounter: ViewCounter

    @Inject
    lateinit var networkChecker: FeatureToggle

    init {
        FragmentTracker.track(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is tied to the fragment lifecycle, not the view lifecycle, so it is
        // registered once per fragment instance.
        registerAuthListener(this, lifecycle, object : AuthEventListener {
            override fun onSignedIn(
                userInfo: UserInfo,
                ssoEventOrigin: SsoEventOrigin,
            ) {
                // Only sign-ins that come from saved articles open the SSO dialog; other origins
                // are ignored here.
                if (ssoEventOrigin is SsoEventOrigin.SavedArticles) {
                    showSsoDialog(requireActivity().supportFragmentManager, userInfo, ssoEventOrigin)
                }
            }

            override fun onError(authException: AuthException) {
                AuthErrorPresenter.handleAuthError(authException, binding.contentContainer, requireActivity())
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Bound in onStart and unbound in onStop, so openCustomTab has a session only while the
        // fragment is started.
        customTabsManager.bind(requireActivity())
    }

    override fun onStop() {
        super.onStop()
        customTabsManager.unbind(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbarInsets()
        registerAdLoadingListener()

        // Binds this fragment as the view with the view lifecycle, so the store subscription ends
        // when the view is destroyed.
        mainViewModel.onViewCreated(this, viewLifecycleOwner.lifecycle.asEssentyLifecycle())
        // An article in the navigation arguments selects single-article mode at once; without one,
        // the pager is filled later by render.
        if (navArgs.articleUi != null) {
            val articleUi: ArticleUi = getArticleUi()
            Logger.d("onViewCreated: ArticleUi received as extra: ${articleUi.articleId}")

            showSingleArticle(articleUi, navArgs.utmParams, navArgs.referrer)
        }

        // Back presses run navigateBack, so the scroll position is published on back as well as on
        // the up arrow.
        registerBackHandler(activity, lifecycle, ::onBackPressedHandler)

        setupViewPager()
    }

    override fun onDestroyView() {
        (activity as AppCompatActivity).setSupportActionBar(null)
        // Drops every listener, the adapter and the child fragments before super, so nothing keeps
        // a reference to the destroyed view hierarchy.
        binding.pager.unregisterOnPageChangeCallback(pageChangeCallback)
        binding.pager.adapter = null
        pagerAdapter = null
        binding.toolbar.setNavigationOnClickListener(null)
        detachChildFragments()
        super.onDestroyView()
    }

    private fun setupViewPager() {
        val pageMarginPx =
            resources.getDimensionPixelSize(R.dimen.article_detail_page_margin)
        binding.pager.apply {
            // The pager does not save or restore its own position; render restores it from
            // handle.getPagerPosition instead.
            isSaveFromParentEnabled = false
            setPageTransformer(MarginPageTransformer(pageMarginPx))
            // Keeps one page on each side of the current page alive.
            offscreenPageLimit = 1
            registerOnPageChangeCallback(pageChangeCallback)
        }
    }

    private fun showProgress() {
        binding.loadingProgress.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        binding.loadingProgress.visibility = View.GONE
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun resetPagerAdapter(adapterHandle: ArticlePager, referrer: String) {
        detachChildFragments()
        pagerAdapter = ArticleWrapperPagerAdapter(
            handle = adapterHandle,
            referrer = referrer,
            fm = childFragmentManager,
            lifecycle = viewLifecycleOwner.lifecycle,
        )
        // Turns off saved state for the pager, so a restore does not bring back pages from an
        // adapter that has been replaced.
        binding.pager.isSaveEnabled = false
        binding.pager.adapter = pagerAdapter
        binding.pager.adapter?.notifyDataSetChanged()
    }

    private val pageChangeCallback: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {

            // Holds the scroll states seen since the last IDLE; onPageSelected reads it to tell
            // whether the user dragged.
            private val pageStates = ArrayList<Int>()
            // -1 means no page has been selected yet in this view.
            private var lastPosition: Int = -1

            override fun onPageScrollStateChanged(state: Int) {
                // Increments only when the resource is idle, so one gesture counts once. For
                // DRAGGING, then SETTLING, then IDLE, the increment happens on DRAGGING and IDLE
                // releases it.
                if (articleDetailIdlingResource.counter.isIdleNow) {
                    articleDetailIdlingResource.increment()
                }
                pageStates.add(state)
                // IDLE ends a gesture: the recorded states are cleared and the idling resource is
                // released.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    pageStates.clear()
                    articleDetailIdlingResource.release()
                }
            }

            override fun onPageSelected(position: Int) {
                // Keeps the handle, the shared detail ViewModel and the store in step with the
                // visible page. Because the handle receives the new position here, the next render
                // finds it equal to currentItem and does not move the pager again.
                pagerAdapter?.handle?.let { handle ->
                    detailViewModel.article = handle.getArticle(position)
                    handle.setPagerPosition(position)
                    // Reports the handle's article position, not the raw pager index.
                    sendEvent(ArticleUserAction.SetCurrentPagerPosition(handle.getArticlePosition()))

                    // Ad pages raise the swipe counter, and any article page resets it to zero.
                    // Two ads in a row leave it at 2, and the next article sets it back to 0.
                    if (handle.isAd(position)) {
                        articleSwipeCounter.increment()
                    } else {
                        articleSwipeCounter.reset()
                    }

                    // Checks whether the previously selected page was an article; there is no
                    // previous page when lastPosition is -1.
                    val wasInArticle = lastPosition > -1 && !handle.isAd(lastPosition)

                    // Sends ArticleSwiped only after a drag, and only when the previous page was
                    // an ad or there was no previous page. A move from article to article sends
                    // nothing, and so does a jump made through setCurrentItem, because that
                    // reports no DRAGGING state.
                    if (pageStates.contains(ViewPager2.SCROLL_STATE_DRAGGING) && !wasInArticle) {
                        sendEvent(ArticleUserAction.ArticleSwiped)
                    }
                    lastPosition = position
                }
            }
        }

    private fun showSingleArticle(articleUi: ArticleUi, utmParams: String?, referrer: String?) {
        // Hides the pager, which is the check render uses to switch to single mode only once per
        // view.
        binding.pager.setGone()
        binding.articleDetailSingleFragment.setVisible()
        val fragment = ArticleDetailFragment.newInstance(articleUi, utmParams, referrer)
        detailViewModel.article = articleUi
        // replace removes any fragment already in the container, so repeated calls leave exactly
        // one detail fragment.
        childFragmentManager.beginTransaction()
            .replace(R.id.flArticleDetailSingle, fragment, ArticleDetailFragment.TAG).commit()
    }

    private fun showNetworkRetryDialog() {
        // Every dialog method returns without showing anything when the activity is finishing.
        if (requireActivity().isNullOrFinishing()) return

        val dialog = ArticleWrapperDialogs.networkRetry(
            requireActivity(),
            onClick = ::onNetworkRetryClicked,
            onCancel = ::onNetworkRetryCancelled,
        )
        dialog.show()
    }

    private fun onNetworkRetryClicked(dialog: DialogInterface?, which: Int) {
        // Retry sends RetryRequest to the store.
        sendBackEvent()
    }

    private fun onNetworkRetryCancelled(dialog: DialogInterface?, which: Int) {
        popBackStack()
    }

    private fun showLinkErrorDialog() {
        if (requireActivity().isNullOrFinishing()) return

        ArticleWrapperDialogs.linkError(
            requireActivity(),
            DialogInterface.OnClickListener(this::onLinkErrorConfirmed),
        ).show()
    }

    private fun onLinkErrorConfirmed(dialog: DialogInterface?, which: Int) {
        popBackStack()
    }

    private fun showErrorDialog() {
        if (requireActivity().isNullOrFinishing()) return

        ArticleWrapperDialogs.error(
            requireActivity(),
            DialogInterface.OnClickListener(::onErrorRetryClicked),
            DialogInterface.OnClickListener(::onErrorDismissed),
        ).show()
    }

    /**
     * Falls back to ArticleUi.empty when the argument is null; onViewCreated calls this only after
     * checking that the argument is set.
     */
    private fun getArticleUi(): ArticleUi {
        return navArgs.articleUi ?: getArticleUiFallback()
    }

    private fun getArticleUiFallback(): ArticleUi {
        return ArticleUi.empty
    }

    private fun showGenericErrorDialog() {
        if (requireActivity().isNullOrFinishing()) return

        ArticleWrapperDialogs.genericError(
            requireActivity(),
            DialogInterface.OnClickListener(::dismissDialog),
        ).show()
    }

    private fun setupToolbarInsets() {
        // Moves the toolbar below the system bars and the display cutout by setting its top, left
        // and right margins from the insets.
        binding.toolbar.applyInsetsAction(
            WindowInsetsCompat.Type.systemBars() or
                WindowInsetsCompat.Type.displayCutout(),
        ) { view, insets ->

            (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = insets.top
                leftMargin = insets.left
                rightMargin = insets.right
            }.run {
                view.layoutParams = this
            }
        }
    }

    private fun dismissDialog(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

    private fun onErrorRetryClicked(dialog: DialogInterface, which: Int) {
        sendBackEvent()
    }

    private fun onErrorDismissed(dialog: DialogInterface, which: Int) {
        popBackStack()
    }

    /**
     * Picks the dialog for a finished state: Success shows network retry, Failure shows link
     * error, Timeout shows the generic error and Cancelled shows the retry-or-dismiss error.
     */
    private fun handleErrorState(error: BidState.Finished) {
        when (error) {
            is BidState.Finished.Success -> showNetworkRetryDialog()
            is BidState.Finished.Failure -> showLinkErrorDialog()
            is BidState.Finished.Timeout -> showGenericErrorDialog()
            is BidState.Finished.Cancelled -> showErrorDialog()
        }
    }

    private fun detachChildFragments() {
        // Each child fragment is removed in its own transaction; commitAllowingStateLoss lets this
        // run from onDestroyView after state has been saved.
        childFragmentManager.fragments.forEach {
            childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }

    /**
     * Active states show a snackbar instead of a dialog: Loading shows the offline text and Idle
     * shows the network error text.
     */
    private fun handleLoadError(error: BidState.Active) {
        when (error) {
            is BidState.Active.Loading -> {
                val offlineError = OfflineR.string.offline_text
                showErrorMessage(offlineError)
            }

            is BidState.Active.Idle -> {
                val networkError = R.string.network_error_text
                showErrorMessage(networkError)
            }
        }
    }

    private fun showErrorMessage(textResource: Int) {
        binding.run {
            Snackbars.showWithColors(contentContainer, resources.getString(textResource))
        }
    }

    private fun showOfflineError() {
        // Goes through handleError with Active.Loading, so the user sees the offline snackbar.
        handleError(BidState.Active.Loading)
    }

    /**
     * Any state that is neither Active nor Finished throws IllegalArgumentException.
     */
    private fun handleError(error: BidState) {
        when (error) {
            is BidState.Active -> handleLoadError(error)
            is BidState.Finished -> handleErrorState(error)
            else -> {
                throw IllegalArgumentException("ArticleDetailActivity does not handle: $error")
            }
        }
    }

    private fun setErrorVisibility(isVisible: Boolean) {
        binding.errorView.run {
            // Hides or shows the error view; when shown, each render reapplies the state and a
            // refresh listener that sends RetryRequest.
            setVisibleIf { isVisible }

            if (isVisible) {
                setState(5)
                setOnRefreshListener {
                    sendEvent(ArticleUserAction.RetryRequest)
                }
            }
        }
    }

    /**
     * Maps each one-shot effect from the store to one UI action. ArticleEffect.ShowArticleLoading
     * and HideArticleLoading drive the retry dialog, not the progress bar.
     */
    fun handleSideEffect(sideEffect: ArticleEffect) {
        when (sideEffect) {
            ArticleEffect.ShowLoading -> showProgress()
            ArticleEffect.HideLoading -> hideProgress()
            ArticleEffect.ShowArticleLoading -> setRetryDialogVisible(true)
            ArticleEffect.HideArticleLoading -> setRetryDialogVisible(false)
            ArticleEffect.OpenUserNameDialog -> navigateToPaywall()
            is ArticleEffect.ShowError -> handleError(sideEffect.error)
            is ArticleEffect.EnableScrim -> setToolbarBackground(sideEffect.enable)
            is ArticleEffect.OpenExternalLink -> openCustomTab(sideEffect.deepLinkUrl)
            is ArticleEffect.OpenInternalLink ->
                navigateToFlow(sideEffect.articleUi, sideEffect.utmParams, sideEffect.referrer)
        }
    }

    override fun render(state: State) {
        // The topic is updated before the display mode is handled, so both modes keep it current.
        topic = state.currentTopic
        when (state.displayMode) {
            DisplayMode.PAGER -> {
                if (state.isLoading) {
                    showProgress()
                } else {
                    hideProgress()
                }
                setErrorVisibility(state.articlesLoadingFailed)
                // A null handle leaves the pager as it is. The adapter is replaced only when the
                // handle is not equal to the one the current adapter holds.
                state.handle?.let { handle ->
                    val currentHandle =
                        (binding.pager.adapter as? ArticleWrapperPagerAdapter)?.handle
                    if (handle != currentHandle) {
                        resetPagerAdapter(handle, state.referrer)
                    }
                    // Jumps without animation to the handle's position; after a user swipe
                    // onPageSelected has already stored that position, so nothing moves.
                    if (handle.getPagerPosition() != binding.pager.currentItem) {
                        handle.getPagerPosition().let { position ->
                            binding.pager.setCurrentItem(position, false)
                        }
                    }
                }
            }

            DisplayMode.SINGLE -> {
                if (state.isLoading) {
                    showProgress()
                } else {
                    hideProgress()
                }
                // Acts only while the pager is still visible. showSingleArticle hides it, so later
                // SINGLE states do not replace the fragment again.
                if (binding.pager.isVisible) {
                    state.articleUi?.let {
                        showSingleArticle(it, state.utmParams, state.referrer)
                    }
                }
            }
        }
    }

    override fun events(observer: Observer<ArticleUserAction>): Disposable {
        // Each subscriber receives only the actions sent after it subscribes.
        return eventSubject.subscribe(observer)
    }

    private fun onNavigateUpClicked(view: View?) {
        navigateBack()
    }

    private fun navigateBack() {
        // The scroll position is published only when the child fragment manager has no back stack
        // entries; the navigation pop happens either way.
        if (childFragmentManager.backStackEntryCount <= 0) {
            pagerAdapter?.handle?.getArticlePosition()?.let { position ->
                requireActivity().supportFragmentManager.setFragmentResult(
                    REQUEST_KEY_SCROLL_POSITION,
                    bundleOf(RESULT_KEY_SCROLL_POSITION to position),
                )
                // Also stored under the topic key, and only when a topic has been rendered.
                topic?.let { sharedViewModel.setTopicScrollPosition(it.key, position) }
            }
        }
        popBackStack()
    }

    private fun popBackStack() {
        findNavController().popBackStack()
    }

    private fun sendBackEvent() {
        sendEvent(ArticleUserAction.RetryRequest)
    }

    private fun onBackPressedHandler() {
        navigateBack()
    }

    private fun openCustomTab(deepLinkUrl: String) {
        // Uses the session from the manager bound in onStart, with the article back icon and
        // toolbar color.
        val customTabsIntent = CustomTabsHelper.getCustomTabsIntent(
            requireActivity(),
            customTabsManager.session,
            UiKitR.drawable.ic_arrow_back_article,
            UiKitR.color.ContentLayer_Fill,
        )
        val uri = deepLinkUrl.toUri()
        // Stops detail tracking before leaving for the external page.
        detailViewModel.stopTracking()
        CustomTabsManager.openUri(
            requireActivity(),
            customTabsIntent,
            uri,
            linkDispatcherNavigatable,
        )
    }

    /**
     * Requires the hosting activity to implement FlowHandler; otherwise the cast throws
     * ClassCastException.
     */
    private fun navigateToFlow(
        articleUi: ArticleUi,
        utmParams: String?,
        referrer: String?,
    ) {
        Logger.tag("ArticleEngagementTracker").d("referrer: $referrer")
        if (referrer == ArticleEntryPoint.FELIZ.value) {
            detailViewModel.stopTracking()
        } else {
            detailViewModel.stopTracking()
        }

        (activity as FlowHandler).onFlow(
            AppFlow.SingleArticleFlow(articleUi, utmParams = utmParams, referrer = referrer),
        )
    }

    private fun navigateToPaywall() {
        // Handles the OpenUserNameDialog effect by navigating to the Username app link with no
        // options.
        findNavController().navigateToLink(AppLink.Username(), null)
    }

    private fun setRetryDialogVisible(isVisible: Boolean) {
        // A request to hide when no dialog exists returns at once, without creating one.
        if (retryDialog == null) {
            if (!isVisible) {
                return
            }
            retryDialog = ArticleWrapperDialogs.retry(requireActivity())
        }
        if (isVisible) {
            retryDialog?.show()
        } else {
            retryDialog?.dismiss()
        }
    }

    private fun setToolbarBackground(showBg: Boolean) {
        // The scrim effect switches the toolbar parent between the gradient drawable and no
        // background.
        if (showBg) {
            binding.toolbarParent.setBackgroundResource(R.drawable.article_detail_toolbar_bg)
        } else {
            binding.toolbarParent.background = null
        }
    }

    private fun registerAdLoadingListener() {
        // Registered with the view lifecycle, so the listener is removed when the view is
        // destroyed; the result is only logged.
        parentFragmentManager.setFragmentResultListener(
            AD_LOADING_RESULT_KEY,
            viewLifecycleOwner,
        ) { requestKey, bundle ->
            onAdLoadingResult(requestKey, bundle)
        }
    }

    private fun onAdLoadingResult(requestKey: String, bundle: Bundle) {
        val isSuccessful = bundle.getBoolean(RESULT_AD_LOADING_IS_SUCCESSFUL)
        Logger.d("ad load successfully: $isSuccessful")
    }

    private fun bindPageIndex(binding: ArticlePagerBinding) {
        // Picks the page number color and the indicator shape from the dark-mode setting, then
        // shows navArgs.articleIndex as the number.
        val isDarkMode = requireContext().isDarkMode()

        binding.pageNumber.setTextColor(
            if (isDarkMode) {
                ContextCompat.getColor(requireActivity(), UiKitR.color.ContentLayer_Foreground)
            } else {
                ContextCompat.getColor(
                    requireActivity(),
                    UiKitR.color.ContentLayer_HighlightedForeground,
                )
            },
        )

        binding.pageIndicator.setImageDrawable(
            ContextCompat.getDrawable(
                requireActivity(),
                if (isDarkMode) {
                    UiKitR.drawable.shape_article_index_filled_circle_background
                } else {
                    UiKitR.drawable.shape_article_index_circle_background
                },
            ),
        )

        binding.pageNumber.text = navArgs.articleIndex.toString()
    }

    private fun setupToolbar() {
        // no need to setup toolbar if the page is destroyed
        if (view == null) return

        // With several pages the stub's own toolbar is shown with a back arrow and page index;
        // otherwise the layout toolbar becomes the support action bar with an up listener.
        if (hasMultiplePages()) {
            val toolbarStub = binding.digestToolbarStub
            // A ViewStub can be inflated only once; once inflated it has no parent, so later
            // calls for the same view return here.
            if (toolbarStub.parent == null) return
            ArticlePagerBinding.bind(toolbarStub.inflate()).let { articlePagerBinding ->
                articlePagerBinding.ivBackArrow.applyInsetsAction(
                    WindowInsetsCompat.Type.systemBars(),
                    ::applyInsetMargins,
                )
                articlePagerBinding.ivBackArrow.setOnClickListener {
                    navigateBack()
                }
                bindPageIndex(articlePagerBinding)
                articlePagerBinding.root.setVisible()
            }
        } else {
            // This branch runs on every call, so the style, action bar and listener are applied
            // again each time an article loads.
            ToolbarStyler.applyToolbarStyle(binding.toolbar)
            (activity as AppCompatActivity).setSupportActionBar(binding.toolbar)
            binding.toolbar.setNavigationOnClickListener(::onNavigateUpClicked)
        }
    }

    fun onArticleLoaded(articleUi: ArticleUi) {
        // Sets up the toolbar before telling the store which article was selected and whether the
        // device is a tablet.
        setupToolbar()
        val isTablet = DeviceUtils.isTablet(requireActivity())
        sendEvent(ArticleUserAction.ArticleSelected(articleUi, isTablet))
    }

    fun openLinkedArticle(articleUi: ArticleUi) {
        if (requireActivity().isNullOrFinishing()) return

        // Opens comments only when the article has an online URL whose host is a key of
        // SiteConfigs.map. A null URL or an unknown host falls through to Timeout, which shows the
        // generic error dialog.
        val externalUrl = articleUi.onlineContentUrl
        if (externalUrl != null) {
            val host = Uri.parse(externalUrl).host
            if (SiteConfigs.map.containsKey(host)) {
                findNavController().navigateToDirections(
                    ArticleWrapperFragmentDirections.actionComments(articleUi.articleId),
                )
                return
            }
        }
        handleErrorState(BidState.Finished.Timeout)
    }

    fun openContent(content: Content) {
        // A missing topic passes an empty name to the gallery.
        val topicName = topic?.name ?: ""
        findNavController().navigateToDirections(
            ArticleWrapperFragmentDirections.actionGallery(content, topicName),
        )
    }

    fun openImage(imageContent: ImageContent) {
        findNavController().navigateToDirections(
            ArticleWrapperFragmentDirections.actionOpenSinglePhoto(imageContent),
        )
    }

    fun openVideo(articleUi: ArticleUi, contentType: ArticleElementType, content: Content) {
        // When the toggle is off, shows the offline snackbar and does not navigate.
        if (!networkChecker.isEnabled) {
            showOfflineError()
            return
        }
        // YouTube content goes to its own player; every other element type goes to the default
        // video player.
        if (contentType == ArticleElementType.YOUTUBE_VIDEO) {
            findNavController().navigateToDirections(
                ArticleWrapperFragmentDirections.actionYoutubeVideo(articleUi, topic, content),
            )
            return
        }
        findNavController().navigateToDirections(
            ArticleWrapperFragmentDirections.actionDefaultVideoPlayer(articleUi, topic, content),
        )
    }

    fun registerAuthListener(
        fragment: Fragment?,
        lifecycle: Lifecycle,
        authEventListener: AuthEventListener,
    ) {
        // Delegates to loginResultObserver, which also handles showSsoDialog, so both use the same
        // observer.
        loginResultObserver.observe(fragment, lifecycle, authEventListener)
    }

    fun registerBackHandler(
        activity: FragmentActivity?,
        lifecycle: Lifecycle,
        onBackPressed: () -> Unit,
    ) {
        // The back handler is bound with the given lifecycle; onViewCreated passes the fragment
        // lifecycle.
        backPressHandler.bind(activity, lifecycle, onBackPressed)
    }

    fun showSsoDialog(
        supportFragmentManager: FragmentManager?,
        userInfo: UserInfo?,
        ssoEventOrigin: SsoEventOrigin,
    ) {
        loginResultObserver.requestLoginFromManager(
            supportFragmentManager,
            userInfo,
            ssoEventOrigin,
        )
    }

    fun sendEvent(event: ArticleUserAction) {
        // Delivered at once to current observers of events(), in practice the store bound in
        // onViewCreated.
        eventSubject.onNext(event)
    }

    private fun applyInsetMargins(view: View, insets: Insets) {
        (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = insets.top
            leftMargin = insets.left
            rightMargin = insets.right
        }.run {
            view.layoutParams = this
        }
    }

    /**
     * An article index of 0 means a single page and the plain toolbar; 3 means the pager toolbar
     * showing "3".
     */
    fun hasMultiplePages(): Boolean = navArgs.articleIndex > 0

    companion object {
        /**
         * The request key for the scroll-position result sent on back and the bundle key that
         * carries the position.
         */
        private const val REQUEST_KEY_SCROLL_POSITION = "teaserScrollPositionRequest"
        private const val RESULT_KEY_SCROLL_POSITION = "teaserScrollPosition"
        /**
         * The request key for the ad-loading result and the boolean bundle key read in
         * onAdLoadingResult.
         */
        private const val AD_LOADING_RESULT_KEY = "ad_loading_result"
        private const val RESULT_AD_LOADING_IS_SUCCESSFUL = "is_successful"
    }
}
