/*
 * Builds MVIKotlin stores for an article screen and wraps them so the caller also gets an
 * event-bus listener. The store starts from a State made from the article and topic key. Its
 * bootstrapper dispatches one LoadArticleContent action, the injected ArticleDetailExecutor
 * handles it, and ArticleDetailReducer folds the executor's ArticleContentResult messages into
 * copies of the State. While its job runs, the wrapper turns ContentJobProcessDoneEvent from the
 * app event bus into ContentJobProcessDone intents for the same store. create starts that listener
 * straight away, and dispose cancels it before disposing the store.
 */
package viewmodel

import app.events.AppEvent
import app.events.EventBus
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.jaltevio.domain.model.ArticleUi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ArticleDetailStoreFactory(
    private val storeFactory: StoreFactory,
    private val articleDetailExecutor: ArticleDetailExecutor
) {

    // Each store listens for finished content jobs from its creation until dispose.
    fun create(articleUi: ArticleUi, topicKey: String, autoInit: Boolean = true): ArticleContract =
        ArticleDetailStoreWrapper(articleUi = articleUi, topicKey = topicKey, autoInit = autoInit)
            .apply { listenToRemoteContentProcessor() }

    inner class ArticleDetailStoreWrapper(
        autoInit: Boolean,
        articleUi: ArticleUi,
        topicKey: String,
    ) : ArticleContract, Store<ArticleContract.Event, ArticleContract.State, ArticleContract.Effect> {

        /**
         * The store is built when the wrapper is constructed. With autoInit false, init() must be
         * called before the bootstrapper runs. The executor factory returns the one executor
         * instance this factory was given, for every store it creates.
         */
        private val store = storeFactory.create<
                    ArticleContract.Event,
                    ArticleDetailAction,
                    ArticleContentResult,
                    ArticleContract.State,
                    ArticleContract.Effect
                    >(
            name = "ArticleDetailStore",
            autoInit = autoInit,
            initialState = ArticleContract.State(articleUi, topicKey),
            bootstrapper = LoadArticleAction(articleUi = articleUi, topicKey = topicKey),
            executorFactory = { articleDetailExecutor },
            reducer = ArticleDetailReducer
        )

        /**
         * This stays null until listenToRemoteContentProcessor runs.
         */
        private var job: Job? = null

        override fun states(observer: Observer<ArticleContract.State>): Disposable = store.states(observer)
        override fun labels(observer: Observer<ArticleContract.Effect>): Disposable = store.labels(observer)

        // Ends the event-bus listener and the wrapped store (its executor's jobs and collectors).
        override fun dispose() {
            // The listener is cancelled before the store is disposed, so it stops forwarding
            // intents as the store shuts down.
            job?.let { it.cancel() }
            store.dispose()
        }

        // Forwards finished content processing events to the store as intents.
        override fun listenToRemoteContentProcessor() {
            // The scope is built on the executor's mainContext and is not tied to the store, so
            // only dispose cancels this collection.
            job = CoroutineScope(articleDetailExecutor.mainContext).launch {
                EventBus.sharedEvents.collect { event ->
                    if (event is AppEvent.ContentJobProcessDoneEvent) {
                        accept(
                            ArticleContract.Event.ContentJobProcessDone(
                                event.articleId,
                                event.isParsingError
                            )
                        )
                    }
                }
            }
        }

        override fun accept(intent: ArticleContract.Event) = store.accept(intent)

        override val state: ArticleContract.State get() = store.state

        override val isDisposed: Boolean get() = store.isDisposed

        override fun init() {
            store.init()
        }
    }

    /**
     * Each init dispatches exactly one action, built from the article and topic key given at
     * construction.
     */
    private class LoadArticleAction(
        private val articleUi: ArticleUi,
        private val topicKey: String
    ) : CoroutineBootstrapper<ArticleDetailAction>() {
        override fun invoke() {
            dispatch(
                ArticleDetailAction.LoadArticleContent(
                    articleUi = articleUi,
                    topicKey = topicKey
                )
            )
        }
    }

    private object ArticleDetailReducer : Reducer<ArticleContract.State, ArticleContentResult> {
        /**
         * BootstrapMessage replaces the article and topic key. ContentsResult replaces five
         * content fields and leaves the rest, shouldShowWebView included, as they were.
         * NoResultAfterRetryOrProcessingError only sets shouldShowWebView to true, and no branch
         * here sets it back to false.
         */
        override fun ArticleContract.State.reduce(msg: ArticleContentResult): ArticleContract.State {
            return when (msg) {
                is ArticleContentResult.BootstrapMessage -> {
                    copy(articleUi = msg.articleUi, topicKey = msg.topicKey)
                }
                is ArticleContentResult.ContentsResult -> {
                    copy(
                        contentList = msg.contents,
                        isArticleLocked = msg.isArticleLocked,
                        displayPrimaryTagPlacement = msg.displayPrimaryTagPlacement,
                        firstPlacement = msg.firstPlacement,
                        shouldDisplayPaywall = msg.shouldDisplayPaywall,
                    )
                }
                ArticleContentResult.NoResultAfterRetryOrProcessingError -> {
                    copy(shouldShowWebView = true)
                }
            }
        }
    }
}
