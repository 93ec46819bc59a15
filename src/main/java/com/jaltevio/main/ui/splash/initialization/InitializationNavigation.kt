/*
 * Provides the argument-free navigation action that moves from initialization to the sponsorship
 * destination.
 */
package com.jaltevio.main.ui.splash.initialization

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jaltevio.main.R

class InitializationNavigation {

    companion object {
        fun toSponsorship(): NavDirections = ActionOnlyNavDirections(R.id.actionToSponsorship)
    }
}
