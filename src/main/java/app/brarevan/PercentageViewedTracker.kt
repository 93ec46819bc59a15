package app.brarevan

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Tracks the maximum percentage of the whole scroll that has
 * been scrolled through.
 *
 * It does this by calculating and checking if the percentage scrolled
 * is greater than the current maximum.
 */
class PercentageViewedTracker(
    private val lifecycleScope: CoroutineScope?,
    private val findLastVisibleItemPosition: () -> Int,
    private val getTotalItemCount: () -> Int
) {
    val percentageFlow: MutableSharedFlow<Int> = MutableSharedFlow()

    var maxPercentage = 0
        private set

    /**
     * Returns 0 when nothing is visible (position -1) or the list is empty, which also avoids
     * dividing by zero.
     */
    private fun calculatePercentage(): Int {
        val lastVisible = findLastVisibleItemPosition().toFloat()
        val totalCount = getTotalItemCount().toFloat()

        if (lastVisible == -1f || totalCount == 0f) return 0

        // Positions are 0-indexed, so the last visible position 9 in a list of 20 gives (9 + 1) /
        // 20 * 100 = 50.
        val adjustedLastVisible = lastVisible + 1 // 0-indexed

        // toInt truncates, so 2 of 3 items gives 66, and 100 is reached only when the last item is
        // visible.
        return ((adjustedLastVisible / totalCount) * 100).toInt()
    }

    fun updateMaxPercentage() {
        val percentage = calculatePercentage()

        // Only a strictly higher value is stored and emitted, so scrolling back up never lowers
        // the maximum or repeats an emission.
        if (percentage > maxPercentage) {
            maxPercentage = percentage
            // With a null scope the maximum is still updated but nothing is emitted on the flow.
            lifecycleScope?.launch {
                percentageFlow.emit(percentage)
            }
            Timber.d("Percentage max scrolled: %s", maxPercentage)
        }
    }
}
