package com.jaltevio.video.youtube

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import binder.toBindingLifecycle
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.jaltevio.domain.model.content.VideoContent
import com.jaltevio.video.R
import com.jaltevio.video.databinding.FragmentYoutubeVideoBinding
import zallavan.analytics.Zallavan
import zallavan.analytics.ZallavanMediaSession
import extensions.setGone
import extensions.setVisible
import extensions.viewBinding
import app.idling2.IdlingResourceContract
import mediatracking.MediaInfo
import mediatracking.YoutubeZallavanPlayer
import mvi.EventSource
import mvi.StateRenderer
import reactive.Observer
import subjects.publishSubject

/**
 * Renders Loading and YoutubePlayerReady states and emits player events for the view model to
 * consume.
 */
class YoutubeFragment : BaseYoutubeFragment(R.layout.fragment_youtube_video),
        StateRenderer<YoutubeContract.YoutubeState>,
        EventSource<YoutubeUiEvent> {

    private val videoInput: YoutubeFragmentArgs by navArgs()
    private val binding by viewBinding(this, FragmentYoutubeVideoBinding::bind)
    private val viewModel: YoutubeViewModel by viewModels()

    /**
     * Must be assigned before onCreate, which increments it; renderState decrements it once the
     * player is ready.
     */
    lateinit var videoIdlingResource: IdlingResourceContract

    private val eventSubject = publishSubject<YoutubeUiEvent>()

    /**
     * Lazy because navArgs can only be read once the fragment has its arguments.
     */
    private val playerInfo: MediaInfo by lazy { createPlayerInfo(fragment = this) }
    private val playerListener = object : AbstractYoutubePlayerListener() {
        override fun onEnded() = sendEvent(event = YoutubeUiEvent.VideoEnded)

        override fun onError(errorCode: String) = sendEvent(event = YoutubeUiEvent.VideoError(errorCode))

        override fun onDuration(videoDuration: Int) = sendEvent(event = YoutubeUiEvent.VideoDuration(videoDuration))

        // Ready and loaded are sent back to back, in that order, from the same player callback.
        override fun onPlayerReady(youTubePlayer: YouTubePlayer) {
            sendEvent(event = YoutubeUiEvent.PlayerReady)
            sendEvent(event = YoutubeUiEvent.VideoLoaded)
        }

        override fun onProgress(percent: Int) = sendEvent(event = YoutubeUiEvent.VideoProgress(percent))
    }
    /**
     * In fullscreen the player view is hidden and the library's fullscreen view is hosted in the
     * container; exiting reverses this and drops the hosted view.
     */
    private val fullscreenListener = object : FullscreenListener {
        override fun onExitFullscreen() {
            binding.youtubeWebView.visibility = View.VISIBLE
            binding.fullScreenViewContainer.visibility = View.GONE
            binding.fullScreenViewContainer.removeAllViews()
        }

        override fun onEnterFullscreen(fullscreenView: View, exitFullscreen: () -> Unit) {
            binding.youtubeWebView.visibility = View.GONE
            binding.fullScreenViewContainer.visibility = View.VISIBLE
            binding.fullScreenViewContainer.addView(fullscreenView)
        }
    }
    private var mediaSession: ZallavanMediaSession? = null

    /**
     * Single-letter builder options are passed as given; their meaning lives in the player
     * library.
     */
    private fun createPlayerOptions(): IFramePlayerOptions = IFramePlayerOptions.Builder(requireContext())
        .c(1)
        .e(1)
        .f(1)
        .g(0)
        .build()

    fun sendEvent(event: YoutubeUiEvent) = eventSubject.onNext(event)

    override fun subscribe(observer: Observer<YoutubeUiEvent>) = eventSubject.subscribe(observer)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoIdlingResource.increment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val youTubePlayerView = with(binding) { youtubeWebView }

        // Automatic initialization is off so the player is set up through the media session's
        // attached player with these options.
        youTubePlayerView.enableAutomaticInitialization = false
        youTubePlayerView.addFullscreenListener(fullscreenListener)

        mediaSession = Zallavan.openMediaSession()
        mediaSession?.attachPlayer(
            YoutubeZallavanPlayer(
                playerInfo,
                youTubePlayerView,
                playerListener,
                createPlayerOptions()
            )
        )

        // Ties the player view to the fragment lifecycle; undone in onDestroyView.
        lifecycle.addObserver(youTubePlayerView)

        // Binding on the view lifecycle stops events and renders once the view is destroyed.
        viewModel.bind(this, viewLifecycleOwner.toBindingLifecycle())
    }

    /**
     * Observer and listeners are removed before the session closes so no callbacks reach a dead
     * binding; super is called last.
     */
    override fun onDestroyView() {
        with(binding) {
            youtubeWebView.apply {
                this@YoutubeFragment.lifecycle.removeObserver(this)
                this.removeYouTubePlayerListener(playerListener)
                this.removeFullscreenListener(fullscreenListener)
            }
        }

        mediaSession?.close()
        mediaSession = null

        super.onDestroyView()
    }

    override fun renderState(model: YoutubeContract.YoutubeState) {
        when (model) {
            YoutubeContract.YoutubeState.Loading -> {
                binding.loadingView.show()
                binding.youtubeWebView.setGone()
                binding.fullScreenViewContainer.setGone()
            }
            YoutubeContract.YoutubeState.YoutubePlayerReady -> {
                binding.loadingView.hide()
                binding.youtubeWebView.setVisible()
                // Balances the increment in onCreate; a second ready state would decrement again.
                videoIdlingResource.decrement()
            }
        }
    }

    companion object {
        private fun createPlayerInfo(fragment: YoutubeFragment): MediaInfo = with(
            receiver = fragment.videoInput.content as VideoContent
        ) {
            MediaInfo(
                videoId,
                title,
                url
            )
        }
    }
}
