/*
 * Meters how many articles a non-subscriber has viewed within a period, and exposes the count, the
 * remaining allowance, the lock state and when a prompt should appear. The count and the period
 * start are kept in MeteredPaywallStore, while the prompt counts and the last prompted count live
 * only in memory. prepare should run first: it fills allowedCounts, without which isCollapsible
 * always returns false, and it starts or restarts the period from server time. show and pause
 * raise the stored count only while metering applies and allowance remains. Visibility is pushed
 * to observers through a state flow set by setDisplayed.
 */
package app.domains

import allowance.Allowance
import app.content.DisplayController
import app.content.UserSession
import app.logging.Logger
import app.preferences.MeteredPaywallStore
import app.subscription.AppConfig
import app.subscription.SubscriptionConfig
import app.subscription4.SubscriptionManager
import app.time.TimeHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class MeteredPaywallAccessor(
    private val meteredPaywallPrefs: MeteredPaywallStore,
    private val configRepository: UserSession,
    private val localConfigDataSource: SubscriptionConfig,
    private val subscriptionRepository: SubscriptionManager,
    private val flavorConfigurable: AppConfig,
    private val timeHelper: TimeHelper,
) : DisplayController {
    /**
     * Starts as true, so observers see the paywall as displayed until setDisplayed says otherwise.
     */
    private val shouldDisplayState = MutableStateFlow(true)
    private var allowedCounts = emptyList<Int>()
    /**
     * Holds the count last prompted for, so the same count does not prompt twice unless a
     * redisplay was requested.
     */
    private var lastPromptedCount = 0
    private var shouldRedisplay = false

    // Every fifth count plus the first one and the last three before the allowance runs out
    private fun buildAllowedCounts(allowance: Int): List<Int> {
        // For an allowance of 12 this gives [0, 5, 10, 1, 10, 11, 12]; the repeated 10 is harmless
        // because the list is only checked with contains.
        val counts = (0..allowance step 5).toMutableList()
        counts.add(1)
        counts.add(allowance - 2)
        counts.add(allowance - 1)
        counts.add(allowance)
        return counts
    }

    private val isPaywallPrefEnabled: Boolean
        get() = meteredPaywallPrefs.shouldIncrementCountOnStart

    fun isAllowanceReached(): Boolean = viewCount >= visibleCount

    val viewCount: Int
        get() = meteredPaywallPrefs.count.toInt()

    /**
     * The remote paywall config takes precedence, and the session launch count is used only when
     * that config is absent.
     */
    override val visibleCount: Int
        get() = localConfigDataSource.paywallConfig?.unsubscribedAllowance ?: configRepository.launchCount

    override val unit: Int
        get() = localConfigDataSource.paywallConfig?.unit ?: configRepository.retryCount

    override val title: String
        get() = localConfigDataSource.paywallConfig?.term ?: configRepository.priceLabel.orEmpty()

    override val subtitle: String
        get() = timeHelper.formatRemaining(meteredPaywallPrefs.periodStartUnix, title, unit)

    override val state: Allowance
        get() = when {
            // Order matters here: when metering does not apply the result is None, even if the
            // count is over the allowance.
            isShowing().not() -> Allowance.None
            // With visibleCount 10, a viewCount of 9 gives Default with remainingAllowance 1 and
            // isFinalCount true, and a viewCount of 10 gives Locked.
            viewCount >= visibleCount -> Allowance.Locked
            else -> Allowance.Default(
                count = viewCount,
                remainingAllowance = visibleCount - viewCount,
                term = title,
                unit = unit,
                isFinalCount = viewCount == visibleCount - 1,
            )
        }

    /**
     * Checks the count the next view will reach. For example, with 5 in allowedCounts and
     * viewCount 4, the first call returns true, and later calls return false until
     * requestRedisplay(true) is made.
     */
    override fun isCollapsible(): Boolean {
        val nextCount = viewCount + 1
        return if (allowedCounts.contains(nextCount)) {
            if (shouldRedisplay) {
                lastPromptedCount = nextCount
                true
            } else if (lastPromptedCount != nextCount) {
                lastPromptedCount = nextCount
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    override fun observeVisibility(): MutableStateFlow<Boolean> = shouldDisplayState

    override fun isShowing(): Boolean {
        // A non-null local canCancel overrides the consent flag.
        val canCancel = localConfigDataSource.canCancel ?: configRepository.consent.isPaywallEnabled
        return canCancel && !subscriptionRepository.isSubscribed() && flavorConfigurable.isOfflineEnabled
    }

    override fun setDisplayed(shouldDisplay: Boolean) = shouldDisplayState.update { shouldDisplay }

    override fun show() {
        // Counts a view only after dismiss has set the store flag.
        if (isPaywallPrefEnabled) {
            pause()
        }
    }

    override fun pause() {
        // Clears any redisplay request, so the next prompt needs a new count.
        shouldRedisplay = false
        // Stops incrementing once the allowance is reached, so this path never pushes the count
        // past visibleCount.
        if (isShowing() && isAllowanceReached().not()) meteredPaywallPrefs.incrementCount()
    }

    override fun requestRedisplay(shouldRedisplay: Boolean) {
        this.shouldRedisplay = shouldRedisplay
    }

    override fun hide() {
        // A period start of 0 makes the next prepare, for a non-subscriber, start a fresh period
        // at the server time.
        meteredPaywallPrefs.startNewPeriod(0)
    }

    override fun dismiss() {
        meteredPaywallPrefs.setShouldIncrementCountOnStart(true)
    }

    override suspend fun prepare() {
        if (configRepository.consent.isPaywallEnabled.not()) return

        // Built from the session launch count, not from visibleCount, so the prompt points do not
        // follow paywallConfig.
        allowedCounts = buildAllowedCounts(configRepository.launchCount)

        timeHelper.fetchServerTime().onSuccess { serverTime ->
            serverTime?.let {
                val startUnix = meteredPaywallPrefs.periodStartUnix
                // Subscribers always get a zeroed period, a stored start of 0 means no period has
                // begun, and a null or failed server time leaves the period unchanged.
                when {
                    subscriptionRepository.isSubscribed() -> meteredPaywallPrefs.startNewPeriod(0)
                    startUnix == 0L -> meteredPaywallPrefs.startNewPeriod(it)
                    timeHelper.isPeriodElapsed(startUnix, it, title, unit) -> meteredPaywallPrefs.startNewPeriod(it)
                    else -> Unit
                }
            }
        }.onFailure { error ->
            Logger.logError(error)
        }
    }
}
