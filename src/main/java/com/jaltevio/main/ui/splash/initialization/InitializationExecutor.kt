package com.jaltevio.main.ui.splash.initialization

import com.jaltevio.main.remote.SponsorshipApi
import app.content.UserSession
import app.features.DeviceLayout
import executor.ActionExecutor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.service.LauncherIconController
import app.notifications3.NotificationRepository
import comments2.UserNotificationsRepository
import okhttp3.ResponseBody
import auth3.SettingsStore
import result.Failure
import result.Result
import result.Success
import retrofit2.Response
import app.subscription4.SubscriptionManager

/**
 * Orchestrates the app's initialization logic, handling concurrent data fetching and SDK setup.
 */
class InitializationExecutor(
    private val deviceConfig: DeviceLayout,
    private val configRepository: UserSession,
    private val userPrefs: SettingsStore,
    private val initializeSdkUseCase: SdkInitializer,
    private val sponsorshipApi: SponsorshipApi,
    private val subscriptionRepository: SubscriptionManager,
    private val messageCenterRepository: NotificationRepository,
    private val userNotificationsRepository: UserNotificationsRepository,
    private val closeAction: LauncherIconController,
    private val sponsorshipUrl: String,
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
) : ActionExecutor<InitializationContract.UiEvent, InitializationIntent, InitializationContract.State,
    InitializationResult, InitializationContract.SideEffect>(mainContext) {

     /**
     * Asynchronously orchestrates parallel data fetching for config, sponsorship, and message center,
     * then dispatches a success or error state based on the config result.
     */
    private fun loadConfigAndSponsorshipAd() {
        var sponsorshipLoaded = false

        // Launch in the executor's scope
        scope.launch {
            closeAction.resetLauncherIcon()

            // Grab reference to message center that doesnt return a result
            val messageCenterAsync = async {
                userNotificationsRepository.getCommentNotifications()
                messageCenterRepository.refresh()
            }

            val configDeferred = async {
                configRepository.syncSubscriptions()
            }

            // grab reference to sponsorshipAsync
            val sponsorshipAsync: Deferred<Result<Response<ResponseBody>, Any>> = async {
                // Failure(Unit) marks a skipped fetch; the await result is never inspected, so
                // skipping only leaves sponsorshipLoaded false.
                if(!shouldShowSponsorship()) return@async Failure(Unit)

                val result: Result<Response<ResponseBody>, Any> = try {
                    Success(
                        sponsorshipApi.getSponsorshipAd(
                            url = sponsorshipUrl,
                            requestNumber = computeNextViewCount()
                        )
                    )
                } catch (e: Throwable) {
                    Failure(e)
                }
                if (result is Success) {
                    val response = result.value
                    val body = response.body()
                    // Both checks are needed: a non-2xx response or an empty body stores nothing
                    // and the sponsorship is not shown.
                    if (response.isSuccessful && body != null) {
                        // Written from a child coroutine and read only after
                        // sponsorshipAsync.await() has returned, so dispatchSuccess always sees
                        // the final value.
                        sponsorshipLoaded = true
                        // The body is read once here; it is cached before the limit so both
                        // reflect the same response.
                        userPrefs.setCachedData(body.bytes())
                        userPrefs.setRetryLimit(parseDailyViewLimit(response.headers().toMap()))
                    }
                }
                result
            }

            // Await results
            val configResult = configDeferred.await()
            sponsorshipAsync.await()
            messageCenterAsync.await()

            when (configResult) {
                is Success -> dispatchSuccess(sponsorshipLoaded)
                is Failure -> {
                    val error = configResult.exception
                    // With a failed config, checkPermissions decides whether start-up continues as
                    // a success or stops with an error.
                    if (configRepository.checkPermissions()) {
                        // Proceed despite the config failure
                        withContext(mainContext) {
                            dispatchSuccess(sponsorshipLoaded)
                        }
                    } else {
                        // UI Error dispatch
                        withContext(mainContext) {
                            // The error effect is delayed by 250 ms before it is emitted.
                            delay(250)
                            emitEffect(InitializationResult.Error(error))
                        }
                    }
                }
            }
        }
    }

    /**
     * Determines if a sponsorship screen should be shown, based on upgrade requirements,
     * whether the user has seen the tutorial, and subscription or device status.
     */
    private fun shouldShowSponsorship(): Boolean {
        val upgradeRequired = configRepository.isUpgradeRequired
        val tutorialSeen = userPrefs.hasSeenTutorial()
        val isSubscribed = subscriptionRepository.isSubscribed()
        val isTablet = deviceConfig.isTablet
        // Eligible only while the stored launch count is below the stored version code, e.g. 3 < 5
        // passes, 5 < 5 does not.
        val hasBufferedViews = userPrefs.getLaunchCount() < userPrefs.getVersionCode()
        // All five conditions must hold; any one of them skips the sponsorship request entirely.
        return upgradeRequired && hasBufferedViews && !tutorialSeen && !isSubscribed && !isTablet

    }

    /**
     * Computes the next launch count by incrementing the current stored count.
     */
    private fun computeNextViewCount(): Int {
        // One more than the stored count, e.g. 4 when 3 is stored; this only computes the value
        // and does not write it back.
        return userPrefs.getLaunchCount() + 1
    }

    override fun handleAction(action: InitializationIntent, getState: () -> InitializationContract.State) {
        when (action) {
            InitializationIntent.LoadConfig -> loadConfigAndSponsorshipAd()
        }
    }

    override fun handleUiEvent(
        intent: InitializationContract.UiEvent,
        getState: () -> InitializationContract.State,
    ) {
        when (intent) {
            InitializationContract.UiEvent.Refresh -> {
                // A loading effect is sent before reloading, so a retry first leaves the error
                // state.
                emitEffect(InitializationResult.Loading)
                loadConfigAndSponsorshipAd()
            }

            InitializationContract.UiEvent.OnBackPressed ->
                postSideEffect(InitializationContract.SideEffect.CloseApplication)
        }
    }

    /**
     * Resolves the daily view limit from response headers, using a fallback default if missing or invalid.
     * @param headersMap The response headers containing the limit key.
     * @return The parsed daily limit.
     */
    private fun parseDailyViewLimit(headersMap: Map<String, String>): Int {
        val defaultLimit = 1

        // A missing header, a non-numeric value or one that overflows Int all give the default of
        // 1.
        if (!headersMap.containsKey("x-amz-meta-daily-view-limit")) {
            return defaultLimit
        }
        return headersMap["x-amz-meta-daily-view-limit"]?.let {
            try {
                it.toInt()
            } catch (numberEx: NumberFormatException) {
                defaultLimit
            }
        } ?: defaultLimit

    }

    /**
     * Switches context to the main thread to notify the UI of a successful initialization.
     * Triggers SDK initialization upon completion.
     * @param isSponsorshipVisible Flag indicating if a sponsorship screen should be displayed.
     */
    private suspend fun dispatchSuccess(isSponsorshipVisible: Boolean) {
        withContext(mainContext) {
            emitEffect(InitializationResult.Success(isSponsorshipVisible))
        }
        // SDKs start only after the success effect has been emitted, and they run in the caller's
        // context, not on mainContext.
        initializeSdkUseCase.initializeSdks()
    }
}
