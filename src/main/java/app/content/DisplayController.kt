/*
 * Contract for something that can be shown, hidden, paused and dismissed, with visibility offered
 * both as a Flow of Boolean and through isShowing, plus title, subtitle and count properties.
 */
package app.content

import allowance.Allowance
import kotlinx.coroutines.flow.Flow

interface DisplayController {

    fun setDisplayed(shouldDisplay: Boolean)

    fun observeVisibility(): Flow<Boolean>

    fun show()

    fun hide()

    val title: String?

    fun isCollapsible(): Boolean

    val subtitle: String?

    val visibleCount: Int

    fun isShowing(): Boolean

    val state: Allowance

    val unit: Int

    fun pause()

    fun dismiss()

    suspend fun prepare()

    fun requestRedisplay(shouldRedisplay: Boolean)
}
