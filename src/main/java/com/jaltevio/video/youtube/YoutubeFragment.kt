/*
 * Hosts an embedded YouTube player for the video passed in navigation arguments and connects it to
 * an MVI store. Player callbacks become YoutubeEvents pushed through a relay that the view model
 * subscribes to via events. Store states come back through render, which swaps the loading
 * placeholder for the player. Each view creation opens an analytics media session and attaches a
 * player wrapper, and onDestroyView detaches the listeners and closes that session. A test idling
 * resource is held busy from onCreate until the ready state is rendered.
 */
package com.jaltevio.video.youtube

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.jaltevio.domain.model.content.VideoContent
import com.jaltevio.video.R
import app.video.FullScreenVideoBinding
import zallavan.analytics.Zallavan
import zallavan.analytics.ZallavanMediaSession
import app.view.extensions.setGone
import app.view.extensions.setVisible
import app.view.extensions.viewBinding
import app.idling2.IdlingResourceContract
import youtubeplayer.PlaylistItem
import youtubeplayer.IFrameYoutubePlayerWrapper
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.core.rx.Observer
import relay.EventRelays

class YoutubeFragment : BaseYoutubeFragment(R.layout.fragment_youtube_video),
        ViewRenderer<YoutubeStore.YoutubeState>,
        ViewEvents<YoutubeEvent> {

    private val videoInput: YoutubeFragmentArgs by navArgs()
    private val binding by viewBinding(FullScreenVideoBinding::bind)
    private val viewModel: YoutubeViewModel by viewModels()

    /**
     * Must be assigned before onCreate, which increments it; reading it earlier throws for an
     * uninitialized lateinit.
     */
    lateinit var videoIdlingResource: IdlingResourceContract

    private val eventSubject = EventRelays.create<YoutubeEvent>()

    /**
     * Lazy, so the navigation arguments are first read when the player wrapper is built in
     * onViewCreated.
     */
    private val playerInfo: PlaylistItem by lazy { createPlayerInfo(fragment = this) }
    private val playerListener = object : AbstractYoutubePlayerListener() {
        override fun onEnded() = sendEvent(event = YoutubeEvent.Completed)

        override fun onError(errorCode: String) = sendEvent(event = YoutubeEvent.Error(errorCode))

        override fun onDuration(videoDuration: Int) = sendEvent(event = YoutubeEvent.StartPlaying(videoDuration))

        // Ready is sent before Initiated, so consumers see the player ready first.
        override fun onPlayerReady(youTubePlayer: YouTubePlayer) {
            sendEvent(event = YoutubeEvent.PlayerReady)
            sendEvent(event = YoutubeEvent.Initiated)
        }

        override fun onProgress(percent: Int) = sendEvent(event = YoutubeEvent.PercentPlayed(percent))
    }
    private val fullscreenListener = object : FullscreenListener {
        override fun onExitFullscreen() {
            binding.youtubeWebView.visibility = View.VISIBLE
            binding.fullScreenViewContainer.visibility = View.GONE
            binding.fullScreenViewContainer.removeAllViews()
        }

        // Swaps the embedded view for the library's fullscreen view; onExitFullscreen reverses
        // this and empties the container, so the next entry adds a single view.
        override fun onEnterFullscreen(fullscreenView: View, exitFullscreen: () -> Unit) {
            binding.youtubeWebView.visibility = View.GONE
            binding.fullScreenViewContainer.visibility = View.VISIBLE
            binding.fullScreenViewContainer.addView(fullscreenView)
        }
    }
    private var mediaSession: ZallavanMediaSession? = null

    private fun createPlayerOptions(): IFramePlayerOptions = IFramePlayerOptions.Builder()
        .controls(1)
        .fullscreen(1)
        .ivLoadPolicy(1)
        .rel(0)
        .build()

    fun sendEvent(event: YoutubeEvent) = eventSubject.onNext(event)

    override fun events(observer: Observer<YoutubeEvent>) = eventSubject.subscribe(observer)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoIdlingResource.increment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val youTubePlayerView = with(binding) { youtubeWebView }

        // Turned off so the view does not start the player on its own before being handed to the
        // wrapper.
        youTubePlayerView.enableAutomaticInitialization = false
        youTubePlayerView.addFullscreenListener(fullscreenListener)

        mediaSession = Zallavan.openMediaSession()
        mediaSession?.attachPlayer(
            IFrameYoutubePlayerWrapper(
                playerInfo,
                youTubePlayerView,
                playerListener,
                createPlayerOptions()
            )
        )

        // Observes the fragment lifecycle, not the view's, so onDestroyView must remove it to
        // avoid stacking observers across view recreations.
        lifecycle.addObserver(youTubePlayerView)

        viewModel.onViewCreated(this, viewLifecycleOwner.essentyLifecycle())
    }

    override fun onDestroyView() {
        with(binding) {
            youtubeWebView.apply {
                this@YoutubeFragment.lifecycle.removeObserver(this)
                this.removeYouTubePlayerListener(playerListener)
                this.removeFullscreenListener(fullscreenListener)
            }
        }

        // Cleared so the next onViewCreated opens a fresh session instead of reusing a closed one.
        mediaSession?.close()
        mediaSession = null

        super.onDestroyView()
    }

    override fun render(model: YoutubeStore.YoutubeState) {
        when (model) {
            YoutubeStore.YoutubeState.Loading -> {
                binding.loadingView.show()
                binding.youtubeWebView.setGone()
                binding.fullScreenViewContainer.setGone()
            }
            YoutubeStore.YoutubeState.YoutubePlayerReady -> {
                binding.loadingView.hide()
                binding.youtubeWebView.setVisible()
                // Releases the hold taken in onCreate, marking the screen idle for tests once the
                // player is shown.
                videoIdlingResource.release()
            }
        }
    }

    companion object {
        /**
         * Casts the arguments' content to VideoContent and builds the playlist item from its id,
         * title and duration as a long; a different content type throws ClassCastException.
         */
        private fun createPlayerInfo(fragment: YoutubeFragment): PlaylistItem = with(
            receiver = fragment.videoInput.content as VideoContent
        ) {
            PlaylistItem(
                videoId,
                title,
                duration.toLong()
            )
        }
    }
}
