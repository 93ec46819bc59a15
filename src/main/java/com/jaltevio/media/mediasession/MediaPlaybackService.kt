/*
 * Wraps an ExoPlayer with 30-second seek steps in a media3 session, lets controllers use the
 * custom rewind and forward buttons, and carries out those commands. onCreate builds the player
 * and session, then registers this service as its own listener and sets the injected notification
 * provider; onDestroy releases the player first and then the session. Each time the current item
 * changes, the session activity is rebuilt from that item's media type: podcasts and
 * text-to-speech items go to their deep links, and anything else goes to AnalyticsActivity. If the
 * system refuses a foreground start, a plain notification is posted instead, on a channel created
 * on first use.
 */
package com.jaltevio.media.mediasession

import android.Manifest
import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.bundleOf
import androidx.media3.common.AudioAttributes
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaNotification
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionResult
import androidx.navigation.NavDeepLinkBuilder
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import dagger.Lazy
import javax.inject.Inject
import media.R
import app.media.playback.mediaType
import app.media.playback.parentMediaChannelId
import app.media.playback.parentMediaId
import playback.BaseMediaSessionService
import playback.MediaCommand
import app.media3.MediaNotificationProvider
import app.resources.AnalyticsActivity
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

open class MediaPlaybackService : BaseMediaSessionService(), MediaSessionService.Listener, MediaSession.Callback {

	@Inject
	lateinit var dispatcher: CoroutineScope

	@Inject
	lateinit var podcastDeepLinkBuilder: Lazy<NavDeepLinkBuilder>

	@Inject
	lateinit var articleDeepLinkBuilder: Lazy<NavDeepLinkBuilder>

	@Inject
	lateinit var notificationProvider: Lazy<MediaNotificationProvider>

	/**
	 * Built once per service from every MediaCommand entry; onConnect adds their session commands
	 * to each controller's grant.
	 */
	private val commandButtons = MediaCommand.entries.map { it.commandButton }
	/**
	 * Null before onCreate and after onDestroy; onGetSession hands it out as is, so a controller
	 * connecting then gets null.
	 */
	private var mediaSession: MediaSession? = null

	private fun createNotificationChannel(
		notificationManagerCompat: NotificationManagerCompat,
	) {
		// Notification channels exist only from API 26; on older versions NotificationCompat
		// ignores the channel id.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The lookup makes the channel get registered only once; later fallback notifications
			// reuse it.
			if (notificationManagerCompat
					.getNotificationChannel("media_session_notification_channel_id") == null
			) {
				notificationManagerCompat.createNotificationChannel(
					NotificationChannel(
						"media_session_notification_channel_id",
						getString(R.string.notification_channel_name),
						NotificationManagerCompat.IMPORTANCE_DEFAULT
					)
				)
			}
		}
	}

	private fun setupMediaSession() {
		// Passing true makes the player handle audio focus itself; the 30-second increments are
		// what seekBack and seekForward in onCustomCommand move by.
		val exoPlayer = ExoPlayer.Builder(this)
			.setAudioAttributes(
				AudioAttributes.DEFAULT,
				true
			)
			.setSeekBackIncrementMs(30_000L)
			.setSeekForwardIncrementMs(30_000L)
			.build()

		// createContentIntent runs here before mediaSession is assigned, so currentMediaItem is
		// null, mediaType is null and the initial activity is the AnalyticsActivity intent.
		mediaSession = MediaSession.Builder(this, exoPlayer)
			.apply { createContentIntent()?.let { setSessionActivity(it) } }
			.setCallback(this)
			.build()

		// keep the session activity in step with the item now playing
		exoPlayer.addListener(object : Player.Listener {
			// Also fires when the playlist moves to no item; the intent then falls back to
			// AnalyticsActivity.
			override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
				createContentIntent()?.let { intent ->
					mediaSession?.setSessionActivity(intent)
				}
			}
		})
	}

	override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? = mediaSession

	override fun onConnect(
		session: MediaSession,
		controller: MediaSession.ControllerInfo,
	): MediaSession.ConnectionResult {
		// Starts from the default grant so the standard session and player commands stay; a button
		// with no sessionCommand adds nothing.
		val connectionResult = super.onConnect(session, controller)
		val sessionCommands = connectionResult
			.availableSessionCommands
			.buildUpon()

		// add the session commands of the custom media buttons
		commandButtons.forEach { commandButton ->
			commandButton.sessionCommand?.let(sessionCommands::add)
		}

		return MediaSession.ConnectionResult.accept(sessionCommands.build(), connectionResult.availablePlayerCommands)
	}

	@SuppressLint("MissingPermission")
	override fun onForegroundServiceStartNotAllowedException() {
		Timber.tag("Media").d("MediaSession.Callback -> onForegroundServiceStartNotAllowedException")

		// From API 33, posting needs POST_NOTIFICATIONS; without it the method returns and nothing
		// is shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			val permission = this.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
			if (permission != PackageManager.PERMISSION_GRANTED) {
				return
			}
		}

		val notificationManagerCompat = NotificationManagerCompat.from(this)
		createNotificationChannel(notificationManagerCompat)

		val notification = NotificationCompat.Builder(this, "media_session_notification_channel_id")
			.setContentTitle(getString(R.string.notification_content_title))
			.setStyle(NotificationCompat.BigTextStyle()
				.bigText(getString(R.string.notification_content_text))
			)
			.setPriority(NotificationCompat.PRIORITY_DEFAULT)
			.setAutoCancel(true)
			.setContentIntent(createContentIntent())
			.build()

		// A fixed id makes a repeated failure replace the earlier notification instead of adding
		// another; setAutoCancel removes it when tapped.
		val notificationId = 1648264

		notificationManagerCompat.notify(notificationId, notification)
	}

	// the media item currently loaded in the session's player
	private val currentMediaItem: MediaItem?
		get() = mediaSession?.player?.currentMediaItem

	/**
	 * Routes on the current item's mediaType. Example: a "podcast" item gets a four-argument
	 * bundle, and its container ids may be null; a "textToSpeech" item sends only its mediaId, as
	 * "articleId".
	 */
	open fun createContentIntent(): PendingIntent? {
		val mediaItem = currentMediaItem
		val mediaId = mediaItem?.mediaId // unique ID for the specific Podcast or TTS
		val mediaType = mediaItem?.mediaType // "podcast" or "textToSpeech"
		var pendingIntent: PendingIntent? = null

		// A null item or an unknown type falls to the else branch.
		return when (mediaType) {
			"podcast" -> {
				val containerId = mediaItem?.parentMediaId
				val containerChannelId = mediaItem?.parentMediaChannelId
				val destination = podcastDeepLinkBuilder.get()

				pendingIntent = destination
					.setArguments(
						bundleOf(
							"mediaId" to mediaId, // unique ID for the specific Podcast or TTS
							"mediaType" to mediaType,
							"mediaContainerId" to containerId,
							"mediaContainerChannelId" to containerChannelId
						)
					)
					.createPendingIntent()

				pendingIntent
			}

			"textToSpeech" -> {
				val destination = articleDeepLinkBuilder.get()

				pendingIntent = destination
					.setArguments(
						bundleOf(
							"articleId" to mediaId
						)
					)
					.createPendingIntent()

				pendingIntent
			}

			else -> {
				// Request code 0 with FLAG_IMMUTABLE, so repeated calls resolve to the same
				// PendingIntent for the same Intent.
				PendingIntent.getActivity(
					this,
					0,
					Intent(
						this,
						AnalyticsActivity::class.java
					),
					PendingIntent.FLAG_IMMUTABLE
				)
			}
		}
	}

	override fun onAddMediaItems(
		mediaSession: MediaSession,
		controller: MediaSession.ControllerInfo,
		mediaItems: MutableList<MediaItem>,
	): ListenableFuture<MutableList<MediaItem>> {
		// Each item is copied with its metadata rebuilt from itself and its URI lifted from
		// localConfiguration; an item with no localConfiguration gets a null URI. The result is
		// returned as an already-completed future, so there is no asynchronous lookup.
		val updatedMediaItems = mutableListOf<MediaItem>().apply {
			mediaItems.forEach { mediaItem ->
				val updatedMetadata = mediaItem.mediaMetadata.buildUpon()
					.populate(mediaItem.mediaMetadata)
					.build()

				add(
					mediaItem.buildUpon()
						.setMediaMetadata(updatedMetadata)
						.setUri(mediaItem.localConfiguration?.uri)
						.build()
				)
			}
		}

		return Futures.immediateFuture(updatedMediaItems)
	}

	override fun onCustomCommand(
		session: MediaSession,
		controller: MediaSession.ControllerInfo,
		customCommand: SessionCommand,
		args: Bundle,
	): ListenableFuture<SessionResult> {
		// Actions other than the two seek commands do nothing here; every command, handled or not,
		// then gets its result from super.
		when (customCommand.customAction) {
			MediaCommand.REWIND_30.customAction ->
				session.player.seekBack() // seek back 30 seconds

			MediaCommand.FORWARD_30.customAction ->
				session.player.seekForward() // seek forwards 30 seconds
		}

		return super.onCustomCommand(
			session,
			controller,
			customCommand,
			args
		)
	}

	override fun onCreate() {
		// The session must exist before the listener and notification provider are set, so that
		// onGetSession has something to return.
		super.onCreate()
		setupMediaSession()

		setListener(this)
		// The cast throws ClassCastException if the injected provider is not a
		// MediaNotification.Provider.
		setMediaNotificationProvider(notificationProvider.get() as MediaNotification.Provider)
	}

	override fun onDestroy() {
		// The player is released before the session that wraps it; nulling the field makes later
		// onGetSession calls return null.
		mediaSession?.run {
			player.release()
			release()
			mediaSession = null
		}

		clearListener()

		super.onDestroy()
	}

	override fun onTaskRemoved(rootIntent: Intent?) {
		// Swiping the task away pauses playback and stops the service instead of leaving it
		// running.
		pauseAllPlayersAndStopSelf()
	}
}
