/*
 * Maps premium navigation choices to directions: a fixed default destination, or the puzzles
 * destination carrying whether navigation came from an action.
 */
package com.jaltevio.premium.ui

import androidx.navigation.NavDirections
import app.navigation.NavigationActions

class PremiumActions {
    companion object {
        fun defaultAction(): NavDirections = NavigationActions.welveRix()
        fun actionFor(didNavigateFromAction: Boolean): NavDirections =
            NavigationActions.puzzles(didNavigateFromAction)
    }

}
