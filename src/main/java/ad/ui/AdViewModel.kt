/*
 * Loads a full-screen banner ad from the advert repository and publishes the outcome as an
 * AdUiState StateFlow for the UI. requestAd is the entry point: if the feature toggle is off, it
 * reports failure at once. Otherwise loadAdvert collects the repository flow in a coroutine and
 * retries on AdViewException. Every emission goes to onAdLoaded, and the final failure goes to
 * onLoadFailed; both write the same MutableStateFlow. Only one load runs at a time, tracked in
 * loadJob.
 */
package ad.ui

import ads.Ad
import ads.AdContainer
import ads2.AdvertRepository
import obrivex.AdViewException
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.content.UserSession
import app.logging.FeatureToggle
import app.subscription.AppConfig
import com.jaltevio.domain.api.ads.AdvertData
import device.DeviceUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger

internal class AdViewModel internal constructor(
    context: Context,
    configRepository: UserSession,
    private val flavorConfigurable: AppConfig,
    private val advertsRepository: AdvertRepository,
    private val networkChecker: FeatureToggle,
) : ViewModel() {

    /**
     * Built once per ViewModel; on an emulator the test unit id replaces the configured one, so
     * that path always passes the non-empty check in loadAdvert.
     */
    private val adConfig = AdConfig(
        adSwipeFrequency = configRepository.versionCode,
        adUnitId = if (DeviceUtils.isEmulator(context)) {
            TEST_AD_UNIT_ID
        } else {
            configRepository.adUnitId
        }
    )

    private var loadJob: Job? = null // Keep track of loadAdvert coroutine

    private val state = MutableStateFlow(createInitialState())

    val uiState: StateFlow<AdUiState> = state.asStateFlow()

    /**
     * The state starts with isLoading true, so the UI shows loading even before requestAd is
     * called.
     */
    private fun createInitialState(): AdUiState {
        return AdUiState(
            isLoading = true,
            isSubscriptionEnabled = flavorConfigurable.isOfflineEnabled,
        )
    }

    private fun onLoadFailed(result: Throwable, attemptsCount: Long) {
        // Only the final failure, reported from catch once the retries are used up, ends the
        // loading; earlier failures leave the state untouched.
        if (attemptsCount == MAX_RETRY_ATTEMPTS) {
            Logger.log("Ad failed to load after $attemptsCount attempts. Error $result")
            (result as? AdViewException)?.adView?.let { adView ->
                state.update {
                    it.copy(isLoading = false, isSuccessful = true, adView = adView)
                }
            } ?: run {
                state.update {
                    it.copy(isLoading = false, isSuccessful = false)
                }
            }
        }
    }

    /**
     * Called for every emission of the flow, so a later emission replaces the adView shown
     * earlier.
     */
    private fun onAdLoaded(result: AdContainer) {
        Logger.log("Ad loaded successfully.")
        state.update { currentState ->
            currentState.copy(
                isLoading = false, isSuccessful = true, adView = result
            )
        }
    }

    /**
     * The require throws IllegalArgumentException synchronously to the caller of requestAd, before
     * any coroutine starts, when the configured unit id is empty.
     */
    private fun loadAdvert(adSlotIndex: Int) {
        require(adConfig.adUnitId.isNotEmpty()) { "AdUnitId is required" }

        loadJob?.cancel() // Cancel any previous ongoing loadAdvert coroutine
        loadJob = viewModelScope.launch {
            val adView =
                AdvertData(
                    adUnitId = adConfig.adUnitId, adType = Ad.FullScreenBannerAd(adSlotIndex)
                )
            Logger.log("Start loading ad...")

            // attempt is zero-based, so retries happen for attempts 0, 1 and 2, giving four
            // collections in total; onLoadFailed ignores those counts. A fourth AdViewException,
            // or any other exception on the first try, falls through to catch.
            advertsRepository.observeAdvert(adView).retryWhen { cause, attempt ->
                if (attempt < MAX_RETRY_ATTEMPTS && cause is AdViewException) {
                    onLoadFailed(cause, attempt)
                    true
                } else {
                    false
                }
            }.catch { error ->
                Logger.log("Error: $error")
                // Passing MAX_RETRY_ATTEMPTS makes onLoadFailed treat this as final; an
                // AdViewException that carries an adView is still shown as a success.
                onLoadFailed(error, MAX_RETRY_ATTEMPTS)
            }.collect(::onAdLoaded)
        }
    }

    /**
     * With the toggle off, no load is attempted and the state is set to failed with no adView.
     */
    fun requestAd(adSlotIndex: Int) {
        if (networkChecker.isEnabled) {
            loadAdvert(adSlotIndex)
        } else {
            state.update { currentState ->
                currentState.copy(
                    isLoading = false, isSuccessful = false, adView = null
                )
            }
        }
    }

    override fun onCleared() {
        loadJob?.cancel() // Cancel the coroutine when ViewModel is cleared
        loadJob = null
        super.onCleared()
    }
}

private const val TEST_AD_UNIT_ID = "/6499/example/banner"

/**
 * Compared with the zero-based retry attempt, so 3 allows one initial try plus three retries.
 */
private const val MAX_RETRY_ATTEMPTS = 3L
