/*
 * Drives an article screen as an MVIKotlin executor, turning start commands and user actions into
 * view-state messages and one-off effects. From construction on it also collects app-wide EventBus
 * events about article requests and deep links. Link handling, showing an article and the scrim
 * are handed to two injected delegates. It passes publishArticleWrapperEvent and
 * dispatchArticleUpdate to them as callbacks, so what they report becomes effects and state
 * messages here. Pager loading collects a use-case flow whose job is kept, so a new load replaces
 * the one already running.
 */
package com.jaltevio.article.ui.wrapper

import app.analytics3.SessionTracker
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.domain.model.ArticleUi
import util.ClickDebouncer
import app.events.AppEvent
import app.events.EventBus
import app.feed.model.ArticleRequestResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Logger
import article.pager.ArticlesAndAdapterHandleState
import article.pager.GetArticlesAndAdapterHandleUseCase
import app.subscription.AppConfig

@Suppress("LongParameterList")
class ArticleWrapperExecutor(
	private val mainContext: CoroutineDispatcher,
	private val ioContext: CoroutineDispatcher,
	private val articleWrapperDelegate: ArticleWrapperDelegate,
	private val articleWrapperDeepLinkDelegate: ArticleEventHandler,
	private val flavorConfig: AppConfig,
	private val getArticlesListWithAdapterHandleUseCase: GetArticlesAndAdapterHandleUseCase,
	private val articlesAnalytics: SessionTracker,
) : CoroutineExecutor<ArticleWrapperContract.ArticleAction, ArticleStartCommand, ArticleWrapperContract.State,
		ArticleViewState, ArticleWrapperContract.ArticleEffect>(mainContext),
	ArticleWrapperDelegate, ArticleEventHandler {

	/**
	 * Holds the collection started by loadArticles. Each new load cancels it first, so at most one
	 * flow dispatches article lists at a time.
	 */
	private var loadJob: Job? = null

	init {
		// Collection starts in init, so events are handled for the whole lifetime of scope, even
		// before any start command arrives.
		listenToArticleRequest()
	}

	/**
	 * Content and error events turn the scrim off once the delegate call returns, through also.
	 * Deep-link events leave the scrim as it is, and every other event is ignored.
	 */
	private fun listenToArticleRequest() {
		scope.launch {
			EventBus.sharedEvents.collect { event ->
				when (event) {
					is AppEvent.ArticleRequestContentEvent -> onArticleLoadedFromRemote(
						::publishArticleWrapperEvent,
						::dispatchArticleUpdate,
						event.articleResult,
						referrer = event.referrer
					).also {
						setScrimEnabled(false)
					}
					is AppEvent.ArticleRequestErrorEvent -> handleEvent(
						::publishArticleWrapperEvent,
						event,
						scope
					).also {
						setScrimEnabled(false)
					}
					is AppEvent.ArticleDeepLinkClickedEvent -> handleInternalLink(
						::publishArticleWrapperEvent,
						::dispatchArticleUpdate,
						event.deepLinkUrl,
						event.articleId,
						scope,
						referrer = event.referrer
					)
					is AppEvent.ExternalDeepLinkClickedEvent -> handleExternalLink(
						::publishArticleWrapperEvent,
						event.deepLinkUrl,
						null,
						scope
					)
					else -> Unit
				}
			}
		}
	}

	/**
	 * The loading state is dispatched before the flow starts. getState is a function, not a
	 * snapshot, so each emission compares against the state at that moment.
	 */
	private fun loadArticles(getState: () -> ArticleWrapperContract.State) {
		dispatch(ArticleViewState.LoadingArticles)
		loadJob?.cancel()
		// Ids and pager position are read when the load starts, so later state changes only take
		// effect on a new load, such as a retry.
		loadJob = getArticlesListWithAdapterHandleUseCase(getState().articleIds, getState().currentPagerPosition).onEach { result ->
			when (result) {
				is ArticlesAndAdapterHandleState.Fail -> {
					Logger.error(result.reason)
					dispatch(ArticleViewState.ArticlesLoadingFailed)
				}
				is ArticlesAndAdapterHandleState.Success -> {
					val list = getState().articles
					// Only publish when the articles or the adapter handle actually changed
					if (list != result.articles || getState().handle != result.adapterHandle) {
						dispatch(ArticleViewState.Articles(result.articles, result.adapterHandle))
					}
				}
			}
		}.launchIn(scope)
	}

	/**
	 * Turns the scrim on before delegating. The EventBus listener turns it off again when a
	 * content or error event arrives. A null id is passed on as an empty string, and the deep-link
	 * URL is always empty here.
	 */
	private fun openArticle(articleId: String?, referrer: String) {
		setScrimEnabled(true)
		handleInternalLink(
			::publishArticleWrapperEvent,
			::dispatchArticleUpdate,
			"",
			articleId ?: "",
			scope,
			referrer
		)
	}

	/**
	 * Maps the delegate's update to a view-state message. Dispatch is launched in scope, so the
	 * message goes out on the executor's main dispatcher even when the delegate calls back from
	 * another coroutine context.
	 */
	internal fun dispatchArticleUpdate(wrapper: ArticleUpdate) {
		val c =
			when (wrapper) {
				is ArticleUpdate.SetCurrentArticle -> ArticleViewState.SetCurrentArticle(
					wrapper.articleUi,
				)
				is ArticleUpdate.SetCurrentTopic -> ArticleViewState.SetCurrentTopic(
					wrapper.topic
				)
			}
		scope.launch {
			dispatch(c)
		}
	}

	/**
	 * Both start commands first clear any pending deep link through the delegate before loading or
	 * opening.
	 */
	override fun executeAction(action: ArticleStartCommand) {
		val getState = ::state
		when (action) {
			is ArticleStartCommand.StartArticlePager -> {
				clearDeepLink(::publishArticleWrapperEvent)
				loadArticles(getState)
			}
			is ArticleStartCommand.StartSingleArticle -> {
				clearDeepLink(::publishArticleWrapperEvent)
				// State is read once here, and that snapshot decides which branch runs and what is
				// passed to openArticle.
				val state = getState()
				when {
					// The article is already present, nothing to open
					state.articleUi != null -> return
					// Opening is wrapped in ClickDebouncer.debounce with the main and io
					// dispatchers.
					state.articleId != null -> ClickDebouncer.debounce(scope, mainContext, ioContext) {
						openArticle(state.articleId, state.referrer)
					}
					else -> Logger.warn("Received null extras!")
				}
			}
		}
	}

	/**
	 * Each intent either dispatches a state message directly or delegates, and the swipe intent
	 * only touches analytics.
	 */
	override fun executeIntent(intent: ArticleWrapperContract.ArticleAction) = when (intent) {
		// Retry picks the path by display mode: SINGLE reopens the article by id and referrer, and
		// any other mode reloads the whole pager list.
		ArticleWrapperContract.ArticleAction.RetryRequest -> {
			if (state().displayMode == ArticleWrapperContract.DisplayMode.SINGLE) {
				openArticle(state().articleId, state().referrer)
			} else {
				loadArticles(::state)
			}
		}
		is ArticleWrapperContract.ArticleAction.SetCurrentPagerPosition -> {
			dispatch(ArticleViewState.SetCurrentPagerPosition(intent.currentPagerPosition))
		}
		is ArticleWrapperContract.ArticleAction.ArticleSelected -> {
			// The selected article is stored in state before the delegate is asked to show it.
			dispatch(ArticleViewState.SetCurrentArticle(intent.articleUi))
			showArticle(::publishArticleWrapperEvent, intent.articleUi, intent.isDarkTheme, scope)
		}
		is ArticleWrapperContract.ArticleAction.ExternalDeepLinkClicked -> {
			handleExternalLink(::publishArticleWrapperEvent, intent.deepLinkUrl, null, scope)
		}
		// A swipe only clears the analytics session and dispatches nothing.
		ArticleWrapperContract.ArticleAction.ArticleSwiped -> articlesAnalytics.clearSession()
	}

	/**
	 * Maps each delegate event one to one onto an ArticleEffect and publishes it. Payloads such as
	 * the scrim flag, the error, the link data and the referrer are carried over unchanged.
	 */
	internal fun publishArticleWrapperEvent(wrapper: ArticleWrapperEvent) {
		val a =
			when (wrapper) {
				ArticleWrapperEvent.ShowArticleLoading -> ArticleWrapperContract.ArticleEffect.ShowArticleLoading
				ArticleWrapperEvent.HideArticleLoading -> ArticleWrapperContract.ArticleEffect.HideArticleLoading
				ArticleWrapperEvent.ShowLoading -> ArticleWrapperContract.ArticleEffect.ShowLoading
				ArticleWrapperEvent.HideLoading -> ArticleWrapperContract.ArticleEffect.HideLoading
				ArticleWrapperEvent.OpenUserNameDialog -> ArticleWrapperContract.ArticleEffect.OpenUserNameDialog
				is ArticleWrapperEvent.EnableScrim -> ArticleWrapperContract.ArticleEffect.EnableScrim(wrapper.enable)
				is ArticleWrapperEvent.ShowError -> ArticleWrapperContract.ArticleEffect.ShowError(wrapper.error)
				is ArticleWrapperEvent.OpenInternalLink ->
					ArticleWrapperContract.ArticleEffect.OpenInternalLink(wrapper.articleUi, wrapper.utmParams, referrer = wrapper.referrer)
				is ArticleWrapperEvent.OpenExternalLink -> ArticleWrapperContract.ArticleEffect.OpenExternalLink(wrapper.deepLinkUrl)
			}
		publish(a)
	}

	/**
	 * The interface overrides below only forward. showArticle and clearDeepLink go to
	 * articleWrapperDelegate, and all the others go to articleWrapperDeepLinkDelegate.
	 */
	override fun showArticle(
		publish: (ArticleWrapperEvent) -> Unit,
		articleUi: ArticleUi,
		isDarkTheme: Boolean,
		scope: CoroutineScope,
	) = articleWrapperDelegate.showArticle(publish, articleUi, isDarkTheme, scope)

	override fun handleEvent(publish: (ArticleWrapperEvent) -> Unit, event: AppEvent.ArticleRequestErrorEvent, scope: CoroutineScope) =
		articleWrapperDeepLinkDelegate.handleEvent(publish, event, scope)

	override fun handleExternalLink(
		publish: (ArticleWrapperEvent) -> Unit,
		deepLinkUrl: String,
		articleId: String?,
		scope: CoroutineScope,
	) =
		articleWrapperDeepLinkDelegate.handleExternalLink(publish, deepLinkUrl, articleId, scope)

	override fun clearDeepLink(publish: (ArticleWrapperEvent) -> Unit) =
		articleWrapperDelegate.clearDeepLink(publish)

	override fun handleInternalLink(
		publish: (ArticleWrapperEvent) -> Unit,
		dispatch: (ArticleUpdate) -> Unit,
		deepLinkUrl: String,
		articleId: String,
		scope: CoroutineScope,
		referrer: String,
	) = articleWrapperDeepLinkDelegate.handleInternalLink(publish, dispatch, deepLinkUrl, articleId, scope, referrer)

	/**
	 * The EventBus listener calls this without utmParams.
	 */
	override fun onArticleLoadedFromRemote(
		publish: (ArticleWrapperEvent) -> Unit,
		dispatch: (ArticleUpdate) -> Unit,
		articleResult: ArticleRequestResult,
		utmParams: String?,
		referrer: String?,
	) = articleWrapperDeepLinkDelegate.onArticleLoadedFromRemote(
		publish,
		dispatch,
		articleResult,
		utmParams,
		referrer = referrer
	)

	/**
	 * Scrim changes from openArticle and from the event listener both go through the deep-link
	 * delegate.
	 */
	override fun setScrimEnabled(enabled: Boolean) =
		articleWrapperDeepLinkDelegate.setScrimEnabled(enabled)
}
