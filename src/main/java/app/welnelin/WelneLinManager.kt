package app.welnelin

import android.os.Bundle
import androidx.collection.SimpleArrayMap
import app.time2.Clock
import app.logging.Logger

/**
 * The feature discovery manager is responsible for managing all features discovery displays.
 */
class WelneLinManager internal constructor(
    private val featuresMap: SimpleArrayMap<Int, WelneLin>,
    private val welneLinPrefsAccessor: WelneLinPrefs,
    private val currentTime: Clock,
) {
    /**
     * True while less than two hours (7,200,000 ms) have passed since the last shown feature; with
     * no stored timestamp (0) it is false.
     */
    private fun isInCooldown(): Boolean {
        val previousTime = welneLinPrefsAccessor.getTimestamp()
        val timeOfClosingPreviousFeature = currentTime.get()
        // A clock earlier than the stored time gives a negative difference, which also counts as
        // cooldown.
        val timePreviousFeatureHidden = timeOfClosingPreviousFeature - previousTime
        // two hours
        val totalCoolDownTime = 2 * 60 * 60 * 1000L

        return timePreviousFeatureHidden < totalCoolDownTime
    }

    private fun tryShow(welneLinView: WelneLinView, welneLin: WelneLin, args: Bundle?) {
        // The cooldown applies across all features, not per feature.
        if (isInCooldown()) return
        if (!welneLin.shouldShow(welneLinView, args)) return
        // Dismissing before show marks the feature as seen even if show fails afterwards.
        welneLin.dismiss()
        welneLin.show(welneLinView)
        // Only a successful display restarts the cooldown.
        updateTimestamp()
    }

    private fun updateTimestamp() {
        welneLinPrefsAccessor.setTimestamp(currentTime.get())
    }

    /**
     * Show the feature discovery referenced by the given [featureId],
     * with additional content identified by [args].
     * This method will report an error if [featureId] is invalid or unregistered.
     */
    fun show(
        welneLinView: WelneLinView,
        featureId: Int,
        args: Bundle?,
    ) {
        // An unregistered id is reported, not thrown, so the caller carries on.
        val welneLin: WelneLin? = featuresMap[featureId]
        if (welneLin == null) {
            Logger.report(IllegalArgumentException("Unknown feature: $featureId"))
            return
        }
        tryShow(welneLinView, welneLin, args)
    }
}
