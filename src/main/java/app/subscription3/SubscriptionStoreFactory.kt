/*
 * Builds the subscription store from an injected MVI StoreFactory, starting in Initial, with the
 * given executor and a reducer that turns outcomes into final states. The result is wrapped so
 * callers receive the SubscriptionStore type instead of the generic store.
 */
package app.subscription3

import app.subscription3.SubscriptionStore.Intent2
import app.subscription3.SubscriptionStore.State
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.core.store.Store as Mvi

class SubscriptionStoreFactory(
    private val storeFactory: StoreFactory,
    private val executor: SubscriptionSuccessExecutor
) {

    fun createStore(): SubscriptionStore {
        // Each store created here receives the same injected executor instance.
        return SubscriptionStoreWrapper(
            storeFactory.create(
                name = "SubscriptionSuccessStoreFactory",
                initialState = State.Initial,
                executorFactory = { executor },
                reducer = SubscriptionReducer,
            )
        )
    }

    private object SubscriptionReducer : Reducer<State, Outcome> {
        /**
         * The current state is ignored: Success always gives Completed and Error always gives
         * Error, from any state.
         */
        override fun State.reduce(msg: Outcome): State {
            return when (msg) {
                is Outcome.Success -> State.Completed
                is Outcome.Error -> State.Error
            }
        }
    }

    // exposes the created store as a SubscriptionStore
    private class SubscriptionStoreWrapper(
        private val store: Mvi<Intent2, State, Nothing>
    ) : SubscriptionStore, Mvi<Intent2, State, Nothing> by store {
        override fun accept(intent: Intent2) {
            store.accept(intent)
        }
    }
}
