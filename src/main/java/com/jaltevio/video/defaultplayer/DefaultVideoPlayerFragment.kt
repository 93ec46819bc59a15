/*
 * Runs a video screen on an ExoPlayer, driven by an MVI view model. onViewCreated builds a
 * VideoInput from the navigation arguments and attaches the view model. When render receives
 * Initializing, the fragment emits SetupPlayer, and a later PlayVideo side effect creates the
 * player and starts it. If the config allows ads, the player is built with an IMA ads loader and
 * an ad-inserting media source factory. Player callbacks and user input become VideoPlayerAction
 * values on one relay, which subscribe exposes. Native objects are created once and reused; they
 * outlive view teardown and are freed only in onDestroy.
 */
package com.jaltevio.video.defaultplayer

import android.content.Context
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.media3.common.AdOverlayInfo
import androidx.media3.common.AdViewProvider
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.jaltevio.domain.model.content.VideoContent
import app.video.DefaultVideoPlayerBinding
import com.jaltevio.video.util.VideoInput
import app.idling2.R
import app.resources.BackPressHandler
import app.ui.applyPaddingInsets
import app.ui.components.WindowInsetsHelper
import app.view.extensions.isDarkMode
import app.view.extensions.viewBinding
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import zallavan.analytics.Zallavan
import zallavan.analytics.ZallavanMediaSession
import device.DeviceUtils
import mvi.MviView
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import relay.EventRelay
import relay.EventRelays
import logging.Logger
import jalverix.PlaybackListener
import jalverix.VideoPlayerTracker
import adtag.AdTagUrlBuilder

class DefaultVideoPlayerFragment : MviView<VideoPlayerAction, DefaultVideoPlayerContract.State, DefaultVideoPlayerContract.SideEffect>,
    PlaybackListener,
    NewsUserIntent(R.layout.fragment_default_video_player) {

    /**
     * Bound in onViewCreated through attachBackHandler, so back presses run retryPlayback for as
     * long as the fragment lifecycle lasts.
     */
    private val backPressHandler = BackPressHandler()
    private val binding by viewBinding(DefaultVideoPlayerBinding::bind)

    private val navArgs: DefaultVideoPlayerFragmentArgs by navArgs()

    private val viewModel: DefaultVideoPlayerViewModel2 by viewModels()
    /**
     * Every action leaves the fragment through this relay; emitEvent pushes to it and subscribe
     * hands its stream to the view model.
     */
    private val eventSubject: EventRelay<VideoPlayerAction> = EventRelays.create<VideoPlayerAction>()

    /**
     * Ad phase: Waiting once the ads loader is set up, Playing on an ad STARTED event, Finished
     * when content resumes or all ads complete, Error after an ad error, NotEnabled when ads are
     * off, and Idle on completion or view teardown. onError reads it to choose between falling
     * back to content and reporting the error.
     */
    private var playerState = PlayerState.Idle

    /**
     * Player, ads loader, media source factory and media session are created lazily and reused
     * across PlayVideo side effects; onDestroy clears them.
     */
    private var player: ExoPlayer? = null
    private var adsLoader: ImaAdsLoader? = null
    private var adMediaSourceFactory: MediaSource.Factory? = null
    private var mediaSession: ZallavanMediaSession? = null
    /**
     * Captured in onStop from isPlaying, so onStart resumes only playback that was running when
     * the screen stopped.
     */
    private var wasPlaying = false
    private var savedPosition = 0L

    /**
     * Assigned in onViewCreated before the view model is attached, so the Initializing branch of
     * render can read it.
     */
    private lateinit var videoInput: VideoInput

    private fun applyWindowInsets() = with(binding.root) {
        applyPaddingInsets(WindowInsetsCompat.Type.systemBars())
    }

    /**
     * Orientation is unlocked before popping, so a landscape lock from full screen does not carry
     * over to the previous screen.
     */
    private fun closeScreen() {
        unlockOrientation()
        findNavController().popBackStack()
    }

    fun emitEvent(action: VideoPlayerAction) {
        eventSubject.onNext(action)
    }

    fun attachBackHandler(
        activity: FragmentActivity?,
        lifecycle: Lifecycle,
        onBack: () -> Unit,
    ) {
        backPressHandler.bind(fragmentActivity = activity, lifecycle = lifecycle, onBackPressed = onBack)
    }

    /**
     * Only STARTED, CONTENT_RESUME_REQUESTED and ALL_ADS_COMPLETED change playerState; other
     * events leave it as it is. AD_PROGRESS events are left out of the log.
     */
    private fun handleAdEvent(adEvent: AdEvent) {
        when (adEvent.type) {
            AdEvent.AdEventType.STARTED -> {
                playerState = PlayerState.Playing
            }
            AdEvent.AdEventType.CONTENT_RESUME_REQUESTED,
            AdEvent.AdEventType.ALL_ADS_COMPLETED,
            -> {
                playerState = PlayerState.Finished
            }

            else -> Unit
        }
        if (adEvent.type != AdEvent.AdEventType.AD_PROGRESS) {
            Logger.withTag("DefaultVideoPlayer").log("Received ad event: ${adEvent.type}. Ad state is $playerState")
        }
    }

    /**
     * Returns the cached loader if there is one. The tablet check sets both skip-button focus and
     * the SDK settings, and both timeouts are 8 × 1000 = 8000 ms.
     */
    private fun getOrCreateAdsLoader(context: Context): ImaAdsLoader {
        val loader = adsLoader
        if (loader != null) {
            return loader
        }

        val newLoader = ImaAdsLoader.Builder(context)
            .setFocusSkipButtonWhenAvailable(DeviceUtils.isTablet(context))
            .setAdEventListener(::handleAdEvent)
            .setAdErrorListener(::handleAdError)
            .setImaSdkSettings(ImaSdkSettingsProvider.createSettings(DeviceUtils.isTablet(context)))
            .setVastLoadTimeoutMs(8 * DateUtils.SECOND_IN_MILLIS.toInt())
            .setMediaLoadTimeoutMs(8 * DateUtils.SECOND_IN_MILLIS.toInt())
            .build()

        adsLoader = newLoader
        return newLoader
    }

    /**
     * Any ad error abandons ads and switches to plain content playback.
     */
    private fun handleAdError(errorEvent: AdErrorEvent) {
        Logger.withTag("DefaultVideoPlayer").log("Ad error received: ${errorEvent.error.message}")
        resetToContent()
    }

    /**
     * Rebuilds the current item with its ads configuration cleared, then prepares and plays it, so
     * the content video runs without the ad. With no current item, only the state changes to
     * Error.
     */
    private fun resetToContent() {
        playerState = PlayerState.Error
        player?.currentMediaItem?.let { mediaItem ->
            val item = mediaItem.buildUpon().setAdsConfiguration(null).build()
            Logger.withTag("DefaultVideoPlayer").log("Resetting the media item to remove the ad player")
            player?.setMediaItem(item)
            player?.prepare()
            player?.play()
        }
    }

    /**
     * Reads binding.playerView on each call, not at creation, so a view must exist whenever the
     * player asks for ad views.
     */
    private fun getOrCreateMediaSourceFactory(context: Context): MediaSource.Factory {
        val factory = adMediaSourceFactory
        if (factory != null) {
            return factory
        }

        val newFactory = DefaultMediaSourceFactory(DefaultDataSource.Factory(context))
            .setLocalAdInsertionComponents(
                ::provideAdsLoader,
                object : AdViewProvider {
                    override fun getAdViewGroup(): ViewGroup = binding.playerView.adViewGroup
                    override fun getAdOverlayInfos(): List<AdOverlayInfo> = binding.playerView.adOverlayInfos
                },
            )
        adMediaSourceFactory = newFactory
        return newFactory
    }

    /**
     * Ignores the configuration and returns the cached loader. It returns null until
     * getOrCreateAdsLoader has run, which is why applyPlayerConfig creates the loader before the
     * factory.
     */
    private fun provideAdsLoader(loader: MediaItem.AdsConfiguration) = adsLoader

    override fun subscribe(observer: Observer<VideoPlayerAction>): Disposable = eventSubject.subscribe(observer)

    /**
     * Records whether the player was playing before pausing it. The status bar icons are restored
     * to match the app theme: light when not in dark mode.
     */
    override fun onStop() {
        player?.let {
            wasPlaying = it.isPlaying
            it.pause()
        }
        requireActivity().window.let { WindowInsetsHelper.setLightStatusBars(it, !requireActivity().isDarkMode()) }
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        // Status bar icons stay dark-appearance (not light) while the player is shown.
        requireActivity().window.let { WindowInsetsHelper.setLightStatusBars(it, false) }
        if (wasPlaying) {
            player?.play()
        }
    }

    /**
     * With ads, the order is loader, factory, player, then loader.setPlayer. If a player already
     * exists, getOrCreatePlayer returns it unchanged, so the factory only matters on first
     * creation. A null context ends the call before anything plays.
     */
    private fun applyPlayerConfig(playerConfig: VideoPlayerConfig) {
        if (playerConfig.shouldAllowAds == true) {
            val ctx = context ?: return
            getOrCreateAdsLoader(ctx)
            playerState = PlayerState.Waiting

            val factory = getOrCreateMediaSourceFactory(ctx)
            val player = getOrCreatePlayer(factory)
            bindPlayerView(player)

            adsLoader?.setPlayer(player)
        } else {
            playerState = PlayerState.NotEnabled
            val player = getOrCreatePlayer(mediaSourceFactory = null)
            bindPlayerView(player)
        }
        // Each PlayVideo replaces the current media item and restarts playback from a fresh
        // prepare.
        player?.setMediaItem(buildMediaItem(playerConfig))
        player?.prepare()
        player?.play()
    }

    private fun bindPlayerView(player: ExoPlayer) {
        binding.playerView.also { playerView ->
            playerView.player = player
            // The controller does not pop up on its own when playback starts. The fullscreen
            // button only emits an action; the orientation change comes back later as a side
            // effect.
            playerView.controllerAutoShow = false
            playerView.setFullscreenButtonClickListener { isFullscreen ->
                emitEvent(VideoPlayerAction.UpdateFullScreen(isFullScreen = isFullscreen))
            }
        }
    }

    /**
     * A null factory keeps ExoPlayer's default media source. The player is built on the
     * application context, seek-back is 8000 ms, and one media session is opened for each new
     * player.
     */
    private fun getOrCreatePlayer(mediaSourceFactory: MediaSource.Factory?): ExoPlayer {
        val existing = player
        if (existing != null) {
            return existing
        }

        val builder = ExoPlayer.Builder(requireContext().applicationContext)
        mediaSourceFactory?.let(builder::setMediaSourceFactory)
        val player = builder
            .setSeekBackIncrementMs(8 * DateUtils.SECOND_IN_MILLIS)
            .build()
        attachMediaSession(player)

        this.player = player
        return player
    }

    private fun attachMediaSession(player: ExoPlayer) {
        // Passes this fragment to the tracker as its PlaybackListener, together with the player.
        mediaSession = Zallavan.openMediaSession()
        mediaSession?.attachPlayer(VideoPlayerTracker(player, this))
    }

    /**
     * The ad tag URL is built only when ads are allowed, with a null articleUrl passed as an empty
     * string. The title and description go into the item metadata either way.
     */
    private fun buildMediaItem(config: VideoPlayerConfig): MediaItem {
        val builder = MediaItem.Builder().setUri(config.url)
        if (config.shouldAllowAds == true) {
            val uri = AdTagUrlBuilder.build(
                videoAdUnitId = config.videoAdUnitId,
                articleId = config.articleId,
                articleUrl = config.articleUrl.orEmpty(),
                tags = config.tags,
                brandSafetyId = config.brandSafetyId,
                mantisData = config.mantisData,
            )
            builder.setAdsConfiguration(
                MediaItem.AdsConfiguration.Builder(Uri.parse(uri)).build(),
            )
        }
        return builder.setMediaMetadata(
            MediaMetadata.Builder()
                .setTitle(config.title)
                .setDescription(config.description)
                .build(),
        ).build()
    }

    /**
     * Detaches the player from the ads loader and the view but keeps it alive, so a recreated view
     * can reuse it.
     */
    override fun onDestroyView() {
        playerState = PlayerState.Idle
        adsLoader?.setPlayer(null)
        binding.playerView.keepScreenOn = false
        binding.playerView.player = null

        super.onDestroyView()
    }

    /**
     * Releases the session, the loader and then the player. The factory reference is dropped so
     * the next creation builds a new one.
     */
    override fun onDestroy() {
        mediaSession?.close()
        mediaSession = null

        adsLoader?.release()
        adsLoader = null

        player?.release()
        player = null

        adMediaSourceFactory = null

        super.onDestroy()
    }

    private fun unlockOrientation() {
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    private fun lockLandscape() {
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    private fun emitRetry() {
        emitEvent(VideoPlayerAction.HandleBackPressed)
    }

    /**
     * With a code, the code's text fills the template string through format; without one, a
     * message with no code is shown.
     */
    private fun showLoadError(errorCode: Int?) {
        val errorMessage = if (errorCode != null) {
            getString(R.string.video_loading_error_with_code).format(errorCode.toString())
        } else {
            getString(R.string.video_loading_error_no_code)
        }
        binding.errorText.apply {
            text = errorMessage
            visibility = View.VISIBLE
        }
    }

    private fun hideAdLabel() {
        // INVISIBLE keeps the error text's layout space while hiding it; onReady calls this.
        binding.errorText.visibility = View.INVISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyWindowInsets()
        // The cast throws ClassCastException if the content argument is not a VideoContent.
        videoInput = VideoInput(
            articleUi = navArgs.articleUi,
            topic = navArgs.topic,
            content = navArgs.content as VideoContent,
        )
        viewModel.onViewCreated(this, viewLifecycleOwner.essentyLifecycle())
        attachBackHandler(activity = activity, lifecycle = lifecycle, onBack = ::retryPlayback)
    }

    override fun onReady() {
        hideAdLabel()
        emitEvent(VideoPlayerAction.OnVideoReady)
    }

    override fun onPlay() {
        emitEvent(VideoPlayerAction.OnVideoPlay)
    }

    override fun onMilestone(percentageProgress: Int) {
        emitEvent(VideoPlayerAction.TrackVideoProgress(percentageProgress = percentageProgress))
    }

    /**
     * Completion emits the event, resets the state to Idle and leaves the screen.
     */
    override fun onComplete() {
        emitEvent(VideoPlayerAction.OnVideoCompleted)
        playerState = PlayerState.Idle
        closeScreen()
    }

    /**
     * Code 1003 falls back to content only while waiting for ads. Any other code, or 1003 in any
     * other state, goes to the view model as OnVideoError.
     */
    override fun onError(errorCode: Int?) {
        if (errorCode == 1003 && playerState == PlayerState.Waiting) {
            Logger.withTag("DefaultVideoPlayer").log("Ad loading is stuck, falling back to original content video")
            resetToContent()
        } else {
            emitEvent(VideoPlayerAction.OnVideoError(errorCode))
        }
    }

    private fun retryPlayback() {
        emitRetry()
    }

    /**
     * ClosePlayer leaves the screen, PlayVideo sets up and starts the player, and the full-screen
     * effects lock or unlock landscape orientation.
     */
    override fun handleSideEffect(sideEffect: DefaultVideoPlayerContract.SideEffect) {
        when (sideEffect) {
            DefaultVideoPlayerContract.SideEffect.ClosePlayer -> closeScreen()
            is DefaultVideoPlayerContract.SideEffect.PlayVideo -> applyPlayerConfig(sideEffect.playerConfig)
            DefaultVideoPlayerContract.SideEffect.EnterFullScreen -> lockLandscape()
            DefaultVideoPlayerContract.SideEffect.ExitFullScreen -> unlockOrientation()
        }
    }

    /**
     * Loading draws nothing and Error shows the message. Initializing asks the view model to set
     * up the player using the content URL template from resources.
     */
    override fun render(model: DefaultVideoPlayerContract.State) {
        when (model) {
            DefaultVideoPlayerContract.State.Loading -> Unit

            is DefaultVideoPlayerContract.State.Error -> showLoadError(model.errorCode)
            is DefaultVideoPlayerContract.State.Initializing -> {
                val baseUrl = getString(R.string.jw_content_template_url)
                emitEvent(
                    VideoPlayerAction.SetupPlayer(
                        videoInput = videoInput,
                        contentUrl = baseUrl,
                    ),
                )
            }
        }
    }

    fun getSavedPosition() = savedPosition
}
