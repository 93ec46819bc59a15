package app.content

import allowance.Allowance
import kotlinx.coroutines.flow.Flow

/**
 * Controls whether a piece of UI is shown and exposes its allowance state.
 */
interface DisplayController {

    fun setDisplayed(shouldDisplay: Boolean)

    /**
     * Emits the current visibility as it changes.
     */
    fun observeVisibility(): Flow<Boolean>

    fun show()

    fun hide()

    fun getTitle(): String?

    fun isCollapsible(): Boolean

    fun getSubtitle(): String?

    fun getVisibleCount(): Int

    fun isShowing(): Boolean

    fun getState(): Allowance

    fun getUnit(): Int

    fun pause()

    fun dismiss()

    suspend fun prepare()

    /**
     * Marks whether the UI should be shown again later.
     */
    fun requestRedisplay(shouldRedisplay: Boolean)
}
