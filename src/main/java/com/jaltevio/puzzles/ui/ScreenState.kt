/*
 * Models a screen as either loading or ready, the latter carrying its texts, puzzle list,
 * subscription and login flags.
 */
package com.jaltevio.puzzles.ui

import app.feed.model.Puzzle

sealed class ScreenState {

    data object Loading : ScreenState()

    data class Ready(
        val title: String,
        val subtitle: String,
        val puzzles: List<Puzzle>,
        val hasActiveSubscription: Boolean,
        val isLogged: Boolean,
    ) : ScreenState()

}
