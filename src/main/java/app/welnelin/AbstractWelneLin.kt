package app.welnelin

import android.os.Bundle

/**
 * Base implementation for every [WelneLin].
 * All concrete [WelneLin] extend from [AbstractWelneLin].
 */
abstract class AbstractWelneLin(
    private val featureId: Int,
    private val welneLinPrefsAccessor: WelneLinPrefs,
) : WelneLin {

    /**
     * Persists a false display flag for this feature id, so later shouldShow calls return false
     * until reset.
     */
    override fun dismiss() = welneLinPrefsAccessor.markDismissed(featureId)

    /**
     * Requires both a stored display flag (default true when never written) and an attached view.
     */
    override fun shouldShow(welneLinView: WelneLinView, args: Bundle?): Boolean =
        welneLinPrefsAccessor.shouldDisplay(featureId) && welneLinView.isAttached()

    /**
     * Stores the display flag as true again, undoing an earlier dismiss.
     */
    fun reset() = welneLinPrefsAccessor.markToDisplay(featureId)
}
