/*
 * Reports a named puzzle event; both the PuzzlesSource trigger and the name may be null.
 */
package app.analytics3

import com.jaltevio.domain.model.PuzzlesSource

interface PuzzleListener {
    fun onPuzzleEvent(trigger: PuzzlesSource?, name: String?)
}
