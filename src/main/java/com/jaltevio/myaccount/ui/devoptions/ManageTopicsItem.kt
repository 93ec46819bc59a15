/*
 * Builds an argument-free direction for R.id.actionToDbHealth; navigating with it needs that
 * action to be reachable from the current destination.
 */
package com.jaltevio.myaccount.ui.devoptions

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jaltevio.myaccount.R

/** The developer options screen's direction to the DB health screen (written from its caller). */
object ManageTopicsItem {
    fun navDirections(): NavDirections = ActionOnlyNavDirections(R.id.actionToDbHealth)
}
