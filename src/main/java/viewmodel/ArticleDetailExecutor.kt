/*
 * Turns article-screen interactions into UI effects, event-bus emissions or repository calls, and
 * reacts to a Boolean loading flow. Author clicks look up a tag in the calling context and then
 * switch to mainContext to run the action. Lead-media clicks either load content by article id
 * when none is given, or choose a video, image or gallery opener from the lead media type and the
 * content's class. LoadingStateCollector handles only true emissions: it clears loading, removes
 * any paywall, branches on mediaController.state to set up a paywall, refresh or clear the
 * article, and then releases the refreshing and busy flags.
 */
package viewmodel

import allowance.Allowance
import app.events.AppEvent
import app.events.EventBus
import app.feed.model.ArticleElementType
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.GalleryContent
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.model.content.VideoContent
import com.jaltevio.domain.model.textToSpeech.TextToSpeechState
import com.jaltevio.domain.model.textToSpeech.TextToSpeechStatus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class ArticleDetailExecutor {

    private suspend fun authorClickedCoroutine(author: Author) {
        val authorName = author.name
        // The tag lookup runs before the context switch, so only authorClickedAction runs on
        // mainContext.
        val authorTag = tagSaved.tagFor(author)

        withContext(mainContext) {
            authorClickedAction(authorTag, authorName)
        }
    }

    private suspend fun leadMediaClickedCoroutine(
        content: Content?,
        articleUi: ArticleUi
    ) {
        // With no content given, the content is fetched by article id; a null result from the
        // repository shows nothing. The return keeps this path away from prepareLeadMedia and the
        // routing below.
        if (content == null) {
            articleRepository.loadContent(articleUi.articleId)?.let { loadedContent ->
                showContent(loadedContent, articleUi)
            }
            return
        }

        // This runs before any opener is chosen, so it also runs when the content matches no
        // branch and nothing is opened.
        prepareLeadMedia()

        when {
            ArticleElementType.VIDEO.matchesType(articleUi.leadMediaType) -> {
                // The safe cast gives a null URL when the content is not VideoContent, and that
                // null is what goes to the YouTube check.
                val videoUrl = (content as? VideoContent)?.url

                // The URL picks only the type passed to openVideo; both branches pass the same
                // content object.
                if (ArticleElementType.YOUTUBE_VIDEO.matchesType(input = videoUrl)) {
                    openVideo(
                        articleUi = articleUi,
                        type = ArticleElementType.YOUTUBE_VIDEO,
                        content = content
                    )
                } else {
                    openVideo(
                        articleUi = articleUi,
                        type = ArticleElementType.VIDEO,
                        content = content
                    )
                }
            }
            else -> when (content) {
                is ImageContent -> openImage(content)
                is GalleryContent -> openGallery(content)
                else -> Unit
            }
        }
    }

    private fun primaryTagPlacementClickedEffect() {
        sendEffect(ArticleContract.Effect.OnTopicAddedFromRecommendationPlacement)
    }

    private suspend fun recommendedArticleClickCoroutine(event: ArticleContract.Event.RecommendedArticleClicked) {
        EventBus.emit(
            AppEvent.ArticleDeepLinkClickedEvent(
                url = event.url,
                articleId = event.articleId,
                articleReferrer = event.referrer
            )
        )
    }

    private fun tagClickedEffect(
        tagKey: String,
        tagName: String
    ) {
        sendEffect(ArticleContract.Effect.OpenSingleTopic(tagKey, tagName))
    }

    /**
     * Removes the article from the saved articles, as a one-item list.
     */
    private suspend fun removeSavedArticleCoroutine(articleUi: ArticleUi) {
        savedArticlesRepository.removeSavedArticles(
            listOf(articleUi.articleId)
        )
    }

    private fun retrieveTextToSpeechDataEffect(
        articleId: String,
        title: String,
        url: String,
        status: TextToSpeechStatus,
        state: TextToSpeechState
    ) {
        // Only the info carried by the status is forwarded, not the status object itself.
        openTextToSpeech(articleId, title, url, status.info, state)
    }

    /**
     * resetLoading decides whether the refreshing flag is cleared after a true emission is
     * handled.
     */
    inner class LoadingStateCollector(
        private val resetLoading: Boolean
    ) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            // False emissions are ignored, so loading, busy and refreshing keep whatever values
            // they had.
            if (value) {
                setLoading(false)
                // Any existing paywall is removed before the allowance is checked, so a
                // SetupPaywall effect below always follows a RemovePaywall in that case.
                if (hasPaywall()) {
                    sendEffect(ArticleContract.Effect.RemovePaywall)
                }
                when (mediaController.state) {
                    is Allowance.Default -> {
                        // Loading is set again from the remaining allowance, so a Default state
                        // that still has allowance leaves loading on despite the earlier
                        // setLoading(false).
                        setLoading(mediaController.hasRemainingAllowance())
                        if (shouldSetupPaywall()) {
                            // The effect is sent first, then the controller sets up the paywall,
                            // and only then is the paywall marked as pending.
                            sendEffect(ArticleContract.Effect.SetupPaywall)
                            paywallController.setupPaywall()
                            setPaywallPending(true)
                        }
                    }
                    Allowance.None -> {
                        if (shouldRefreshArticle()) {
                            sendEffect(ArticleContract.Effect.RefreshArticle)
                        }
                    }
                    // The state is cleared and the leaderboard ad hidden before the refresh effect
                    // goes out.
                    Allowance.Locked -> {
                        clearArticleState()
                        sendEffect(ArticleContract.Effect.HideLeaderboardAd)
                        sendEffect(ArticleContract.Effect.RefreshArticle)
                    }
                }
                // The flags are reset only after every effect for this emission has been sent.
                if (resetLoading) {
                    mediaController.setRefreshing(false)
                }
                mediaController.setBusy(false)
            }
        }
    }
}
