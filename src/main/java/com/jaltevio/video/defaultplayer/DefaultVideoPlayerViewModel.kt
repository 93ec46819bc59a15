/*
 * Turns player intents into analytics calls, side effects and player events on the main coroutine
 * context. Setup builds a VideoPlayerConfig from the video input, stored session values,
 * subscription status and per-article JSON, then posts it for playback. Full screen is tracked in
 * a single flag, so a back press first leaves full screen and only then closes the player.
 */
package com.jaltevio.video.defaultplayer

import app.analytics3.ArticleReadTracker
import app.content.ArticleJsonStore
import app.content.UserSession
import app.subscription4.SubscriptionManager
import com.jaltevio.video.util.VideoInput
import executor.ActionExecutor
import kotlin.coroutines.CoroutineContext

class DefaultVideoPlayerViewModel(
    private val mainContext: CoroutineContext,
    private val analytics: ArticleReadTracker,
    private val configRepository: UserSession,
    private val mantisRepository: ArticleJsonStore,
    private val subscriptionAccessor: SubscriptionManager
) : ActionExecutor<DefaultVideoPlayerContract.Intent, PlayerAction, DefaultVideoPlayerContract.State, PlayerEvent, DefaultVideoPlayerContract.SideEffect>(
    mainContext
),
    ArticleReadTracker by analytics {

    /**
     * Last requested full-screen value; only onBackPressed reads it.
     */
    private var fullScreen: Boolean = false

    /**
     * Records trackArticleFinished, then posts PlayVideo with a freshly built config.
     */
    private fun setupPlayer(videoInput: VideoInput, contentUrl: String) {
        analytics.trackArticleFinished()
        postSideEffect(DefaultVideoPlayerContract.SideEffect.PlayVideo(buildPlayerConfig(videoInput, contentUrl)))
    }

    // Falls back to placeholder values when no mantis data is stored for the article.
    private fun buildMantisMetadata (articleId: String) : Map<String, String>{
        // Keeps entries whose key and value are both non-null, taking each value as a string; an
        // empty JSON object makes takeIf return null, so it also falls back to the two unknown
        // entries.
        return mantisRepository.getArticleJson(articleId)?.let { jsonObject ->

                jsonObject.entrySet()
                    .takeIf { it.isNotEmpty() }
                    ?.mapNotNull { entry ->
                        val key = entry?.key
                        val value = entry?.value
                        if (key != null && value != null) key to value.asString else null
                    }?.toMap()

            }?: mapOf(
                "mantis" to "unknown",
                "mantis_context" to "unknown"
            )
        }

    /**
     * All four tests must pass: not subscribed, isOffline true, duration strictly above textScale,
     * and brandSafety not containing "1"; with duration 30 and textScale 30 the result is false.
     */
    private fun isAdEligible(videoInput: VideoInput): Boolean {
        return !subscriptionAccessor.isSubscribed() &&
                configRepository.isOffline &&
                videoInput.content.duration > configRepository.textScale &&
                !videoInput.content.brandSafety.contains("1")
    }

    /**
     * Stores the flag first so a later back press sees it, and posts the matching effect even when
     * the value has not changed.
     */
    private fun setFullScreen(isFullScreen: Boolean) {
        fullScreen = isFullScreen
        if (isFullScreen) {
            postSideEffect(DefaultVideoPlayerContract.SideEffect.EnterFullScreen)
        } else {
            postSideEffect(DefaultVideoPlayerContract.SideEffect.ExitFullScreen)
        }
    }

    /**
     * In full screen a back press only leaves full screen, so two presses are needed to close the
     * player from there.
     */
    private fun onBackPressed() {
        if (fullScreen) {
            setFullScreen(false)
        } else {
            postSideEffect(DefaultVideoPlayerContract.SideEffect.ClosePlayer)
        }
    }

    private fun onVideoError(errorCode: Int?) {
        emitEffect(PlayerEvent.ShowError(errorCode))
        // A null code is sent as the text "null", since toString on a null Int? returns that
        // string.
        analytics.trackError(errorCode.toString())
    }

    private fun buildPlayerConfig(
        videoInput: VideoInput,
        contentUrl: String
    ): VideoPlayerConfig {

        val id = videoInput.content.id
        // An empty content url is replaced by formatting contentUrl with the id, so a template
        // "v/%s" with id 42 gives "v/42".
        val url = videoInput.content.url.ifEmpty { String.format(contentUrl, id) }
        // Ad eligibility and mantis metadata are worked out again on every build, from the session
        // and store as they are at that moment.
        return VideoPlayerConfig(
            id = id,
            title = videoInput.content.title,
            description = videoInput.articleUi.displayHeadline,
            url = url,
            duration = videoInput.content.duration,
            videoAdUnitId = configRepository.theme,
            articleId = videoInput.articleUi.articleId,
            articleUrl = videoInput.articleUi.onlineContentUrl,
            tags = videoInput.articleUi.tags,
            primaryTag = videoInput.articleUi.primaryOrFirstTag?.name,
            brandSafetyId = videoInput.content.brandSafety,
            shouldAllowAds = isAdEligible(videoInput),
            mantisData = buildMantisMetadata(videoInput.articleUi.articleId),
        )
    }

    override fun handleUiEvent(
        intent: DefaultVideoPlayerContract.Intent,
        getState: () -> DefaultVideoPlayerContract.State
    ) {
        when (intent) {
            is DefaultVideoPlayerContract.Intent.SetupPlayer -> setupPlayer(
                intent.videoInput,
                intent.contentUrl
            )
            is DefaultVideoPlayerContract.Intent.TrackVideoLoad -> analytics.trackPaywallShown()
            is DefaultVideoPlayerContract.Intent.TrackVideoProgress -> analytics.trackScrollDepth(intent.percentageProgress)
            is DefaultVideoPlayerContract.Intent.TrackVideoPlay -> analytics.trackShareClicked()
            is DefaultVideoPlayerContract.Intent.TrackVideoCompleted -> analytics.trackArticleStarted()
            is DefaultVideoPlayerContract.Intent.OnVideoError -> onVideoError(intent.errorCode)
            is DefaultVideoPlayerContract.Intent.UpdateFullScreen -> setFullScreen(intent.isFullScreen)
            is DefaultVideoPlayerContract.Intent.HandleBackPressed -> onBackPressed()
        }
    }

    /**
     * A BackPressed action emits the SetupPlayer event.
     */
    override fun handleAction(action: PlayerAction, getState: () -> DefaultVideoPlayerContract.State) {
        when (action) {
            is PlayerAction.BackPressed -> emitEffect(PlayerEvent.SetupPlayer)
        }
    }
}
