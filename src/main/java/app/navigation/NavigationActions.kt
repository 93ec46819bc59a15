/*
 * Produces NavDirections for two navigation actions through the ActionFactory companion, since the
 * outer class cannot be instantiated. The puzzles action puts its didNavigateFromAction flag into
 * a new Bundle on every read, and its equality and hash depend only on that flag, so two
 * directions holding the same flag compare equal.
 */
package app.navigation

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections as ActionOnlyDirections
import androidx.navigation.NavDirections

class NavigationActions private constructor() {

    private class ActionPuzzles(private val didNavigateFromAction: Boolean) : NavDirections {
        override val actionId: Int = AppIds.actionPuzzles

        override val arguments: Bundle
            get() = Bundle().apply {
                putBoolean("didNavigateFromAction", didNavigateFromAction)
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionPuzzles) return false

            return didNavigateFromAction == other.didNavigateFromAction
        }

        override fun hashCode(): Int = didNavigateFromAction.hashCode()

        override fun toString(): String = "ActionPuzzles(didNavigateFromAction=$didNavigateFromAction)"
    }

    companion object ActionFactory {
        /**
         * This action carries no arguments.
         */
        fun welveRix(): NavDirections = ActionOnlyDirections(AppIds.actionWelveRix)

        fun puzzles(didNavigateFromAction: Boolean): NavDirections =
            ActionPuzzles(didNavigateFromAction)
    }
}
