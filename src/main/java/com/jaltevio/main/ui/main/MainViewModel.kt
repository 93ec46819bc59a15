/*
 * Builds a one-time screen state from session settings, saved state and a feature toggle, and
 * exposes a mini player visibility flow derived from the playback controller's state. Construction
 * also launches initialization and the sync calls in viewModelScope, so they are cancelled when
 * the view model is cleared. After the activity is created, onViewCreated connects the store's
 * states to the view and turns the view's events into store intents. onCleared disposes the store
 * and resets the swipe counter.
 */
package com.jaltevio.main.ui.main

import app.analytics3.SsoAnalyticsListener
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth3.AuthManager
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.states
import app.content.SyncController
import app.content.UserSession
import app.content.ViewCounter
import com.arkivanov.essenty.lifecycle.Lifecycle
import testing.idling.launchWithIdlingResource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.logging.FeatureToggle
import androidx.media3.common.MediaItem
import app.media.playback.PlaybackController
import app.media.playback.PlaybackState
import app.media.playback.PlayerState

class MainViewModel(
    private val mainStore: MainStore,
    savedStateHandle: SavedStateHandle,
    networkChecker: FeatureToggle,
    configRepository: UserSession,
    initializeUseCase: InitializeUseCase,
    audioPlayerMediaController: PlaybackController,
    private val loginRepository: AuthManager,
    private val registrationAnalytics: SsoAnalyticsListener,
    private val mainIdlingResource: MainView,
    private val migrationRepository: SyncController,
    private val articleSwipeCounter: ViewCounter,
    private val ioContext: CoroutineDispatcher
) : ViewModel() {

    // Logs out and reports when a sign-in notice is pending for a logged-in user
    private val authErrorNotification by lazy {
        val displayName = loginRepository.consumeValidatorMessage()
        if (displayName != null && loginRepository.isLoggedIn) {
            // Logout and the analytics call run asynchronously; the notice read above is
            // still returned, so the UI sees it even though the session is being cleared.
            viewModelScope.launch {
                loginRepository.logout()
                registrationAnalytics.onSsoOpened()
            }
        }
        displayName
    }
    val viewState: UiState

    val miniPlayerState: StateFlow<MediaPlayerState>

    init {
        val navigationTabsProperties = UiState.NavConfig(
            premiumTab = UiState.NavConfig.TabProperties(
                isTabEnabled = configRepository.isPremiumUser,
                tabName = configRepository.email
            ),
            podcastsTab = UiState.NavConfig.TabProperties(
                isTabEnabled = configRepository.isAdsEnabled,
                tabName = configRepository.podcastTabName
            ),
            puzzleTab = UiState.NavConfig.TabProperties(
                isTabEnabled = configRepository.isVerified,
                tabName = configRepository.puzzleTabName
            ),
        )
        // A missing "miniPlayer" entry falls back to false, so the mini player starts hidden
        // unless saved state says otherwise.
        val shouldShowMiniPlayer = savedStateHandle.get<Boolean>("miniPlayer") ?: false

        // Reading authErrorNotification here forces its lazy block during construction, so the
        // notice is read and any logout launched once per view model instance.
        viewState = UiState(
            navConfigOptions = navigationTabsProperties,
            isMiniPlayerDisplayed = shouldShowMiniPlayer,
            authErrorNotification = authErrorNotification,
            isNetworkAvailable = networkChecker.isEnabled
        )

        // Until the controller emits, subscribers get MediaPlayerState(); WhileSubscribed() with
        // no timeout stops collecting upstream as soon as the last subscriber leaves and restarts
        // on the next one.
        miniPlayerState = audioPlayerMediaController.state.map {
            toMiniPlayerState(it)
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = MediaPlayerState()
        )

        // Initialization runs in viewModelScope, so clearing the view model cancels it if it is
        // still running.
        viewModelScope.launchWithIdlingResource(mainIdlingResource) {
            initializeUseCase()
        }

        viewModelScope.launch {
            migrationRepository.startSync()
            migrationRepository.cancel()
        }
    }

    private fun toMiniPlayerState(state: PlaybackState): MediaPlayerState {
        // The mini player is shown only when both checks pass; for example, a loaded item with an
        // Idle player, or an EMPTY item while playing, both hide it.
        val shouldHideMiniPlayer = state.mediaItem == MediaItem.EMPTY || state.playerState == PlayerState.Idle
        return MediaPlayerState(
            displayed = !shouldHideMiniPlayer,
        )
    }

    /**
     * Maps each view event to the store intent of the same name and copies its payload; the when
     * is exhaustive, so a new MainEvent subtype will not compile without a branch here.
     */
    private val effectMapper: MainEvent.() -> MainStore.MainIntent = {
        when (this) {
            MainEvent.OnUserInteraction -> MainStore.MainIntent.OnUserInteraction
            is MainEvent.TrackShortcuts -> MainStore.MainIntent.TrackShortcuts(shortcutEvent)
            is MainEvent.OnNavigationItemSelected -> MainStore.MainIntent.OnNavigationItemSelected(navItem)
            is MainEvent.TrackNotificationsPermission -> MainStore.MainIntent.TrackNotificationsPermission(
                trigger = trigger,
                permissionGranted
            )
        }
    }

    /**
     * The store is disposed after super.onCleared() and before the counter reset, so no further
     * states or intents pass through it during teardown.
     */
    override fun onCleared() {
        super.onCleared()
        mainStore.dispose()
        // Reset article count
        articleSwipeCounter.reset()
    }

    fun closeMiniPlayer() {
        mainStore.accept(MainStore.MainIntent.OnCreate)
    }

    fun onViewCreated(
        view: MainActivity,
        lifecycle: Lifecycle
    ) {
        // CREATE_DESTROY starts both bindings when the lifecycle is created and stops them when it
        // is destroyed, so the view stops receiving states once it is destroyed.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            mainStore.states bindTo view
            view.events.map { effectMapper(it) } bindTo mainStore
        }
    }
}
