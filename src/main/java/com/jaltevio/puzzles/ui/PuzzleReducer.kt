/*
 * Turns each screen message into a new store state without reading the current one.
 */
package com.jaltevio.puzzles.ui

import com.arkivanov.mvikotlin.core.store.Reducer

internal object PuzzleReducer : Reducer<PuzzleStore.State, ScreenState> {
    override fun PuzzleStore.State.reduce(msg: ScreenState): PuzzleStore.State {
        return when (msg) {
            ScreenState.Loading -> PuzzleStore.State.Loading
            is ScreenState.Ready -> PuzzleStore.State.Ready(
                msg.title,
                msg.subtitle,
                msg.puzzles,
                msg.hasActiveSubscription,
                msg.isLogged
            )
        }
    }
}
