/*
 * Creates stores by building a StoreImpl with a fresh executor from executorFactory on each call.
 * It calls init on the new store only when autoInit is true; otherwise the caller must call init
 * before any intent reaches the executor.
 */
package store

import com.arkivanov.mvikotlin.core.store.Bootstrapper
import com.arkivanov.mvikotlin.core.store.Executor
import com.arkivanov.mvikotlin.core.store.Store as Mvi
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.StoreFactory

class TopicsApi : StoreFactory {
    override fun <Intent : Any, Action : Any, Message : Any, State : Any, Label : Any> create(
        name: String?,
        autoInit: Boolean,
        initialState: State,
        bootstrapper: Bootstrapper<Action>?,
        executorFactory: () -> Executor<Intent, Action, State, Message, Label>,
        reducer: Reducer<State, Message>,
    ): Mvi<Intent, State, Label> =
        StoreImpl(
            initialState = initialState,
            bootstrapper = bootstrapper,
            executor = executorFactory.invoke(),
            reducer = reducer,
        ).apply {
            if (autoInit) {
                init()
            }
        }
}
