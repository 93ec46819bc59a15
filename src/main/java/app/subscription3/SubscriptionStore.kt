/*
 * Declares the store that submits one chosen marketing preference and tracks that submission
 * through its states; it publishes no labels.
 */
package app.subscription3

import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.arkivanov.mvikotlin.core.store.Store as Mvi

interface SubscriptionStore: Mvi<SubscriptionStore.Intent2, SubscriptionStore.State, Nothing> {

    sealed class Intent2 {
        data class SetMarketingPreferences(val preferenceSelection: MarketingPreferenceSelection.PreferenceChosen): Intent2()
    }

    /**
     * The store starts at Initial, and the reducer moves it only to Completed or Error; no reducer
     * case produces Ongoing.
     */
    sealed class State {
        data object Initial: State() {
            override fun toString() = "Initial"
        }
        data object Ongoing: State() {
            override fun toString() = "Ongoing"
        }
        data object Error: State() {
            override fun toString() = "Error"
        }
        data object Completed: State() {
            override fun toString() = "Completed"
        }
    }
}
