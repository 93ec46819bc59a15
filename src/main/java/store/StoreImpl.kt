/*
 * Runs an MVI store in which intents pass through a publish subject to the executor. The executor
 * sends messages, and the reducer folds each one into the state held by a behavior subject, while
 * labels are republished to label subscribers. init must run on the main thread before intents
 * reach the executor. It subscribes to intents, gives the executor its callbacks, then starts the
 * bootstrapper, whose actions also go to the executor. Disposal completes all three subjects, and
 * the completed state subject is what marks the store disposed, after which intents, messages and
 * actions are dropped.
 */
package store

import com.arkivanov.mvikotlin.core.store.Bootstrapper
import com.arkivanov.mvikotlin.core.store.Executor
import com.arkivanov.mvikotlin.core.store.Store as Mvi
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.utils.assertOnMainThread
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject as EventRelay
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.core.rx.internal.BehaviorSubject as StateSubject
import com.arkivanov.mvikotlin.core.rx.internal.BehaviorSubject
import com.arkivanov.mvikotlin.core.utils.internal.atomic
import com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi

/**
 * Default implementation of the [Mvi] interface.
 *
 * @param Intent the MVI intent type.
 * @param Action the MVI action type (private).
 * @param Message the MVI message type (private).
 * @param State the MVI state type.
 * @param Label the MVI label type.
 */
@OptIn(InternalMviKotlinApi::class)
internal class StoreImpl<Intent : Any, Action : Any, Message : Any, State : Any, Label : Any>(
    initialState: State,
    private val bootstrapper: Bootstrapper<Action>?,
    private val executor: Executor<Intent, Action, State, Message, Label>,
    private val reducer: Reducer<State, Message>,
) : Mvi<Intent, State, Label> {
    private val intents: EventRelay<Intent> = PublishSubject()
    /**
     * A behavior subject keeps the latest state, so new state observers receive the current value
     * first and the state property can read it synchronously.
     */
    private val stateSubject: StateSubject<State> = BehaviorSubject(initialState)
    private val labelSubject: EventRelay<Label> = PublishSubject()
    /**
     * Guards init, so a second call returns without subscribing to intents again or restarting the
     * bootstrapper.
     */
    private val initialized = atomic(false)

    private fun onIntent(intent: Intent) {
        if (isDisposed.not()) {
            executor.executeIntent(intent)
        }
    }

    override fun accept(intent: Intent) {
        assertOnMainThread()
        intents.onNext(intent)
    }

    override fun states(observer: Observer<in State>): Disposable = stateSubject.subscribe(observer)

    override fun labels(observer: Observer<in Label>): Disposable = labelSubject.subscribe(observer)

    override fun dispose() {
        assertOnMainThread()

        // Skipped when already disposed, so repeated calls do not dispose the bootstrapper and
        // executor a second time.
        if (isDisposed.not()) {
            bootstrapper?.dispose()

            executor.dispose()

            intents.onComplete()

            stateSubject.onComplete()

            labelSubject.onComplete()
        }
    }

    override val state: State get() = stateSubject.value

    override fun init() {
        assertOnMainThread()

        if (initialized.value) {
            return
        }

        initialized.value = true

        intents.subscribe(observer(onNext = ::onIntent))

        executor.init(
            callbacks =
                object : Executor.Callbacks<State, Message, Action, Label> {
                    override fun onMessage(message: Message) {
                        assertOnMainThread()

                        if (isDisposed.not()) {
                            // Each message is reduced against the current state and the result is
                            // pushed as the new state; for example, messages m1 then m2 from state
                            // s0 give reduce(reduce(s0, m1), m2).
                            stateSubject.onNext(with(reducer) { stateSubject.value.reduce(message) })
                        }
                    }

                    override fun onLabel(label: Label) {
                        assertOnMainThread()
                        labelSubject.onNext(label)
                    }

                    override fun onAction(action: Action) {
                        assertOnMainThread()

                        if (isDisposed.not()) {
                            executor.executeAction(action)
                        }
                    }

                    override val state: State get() = stateSubject.value
                },
        )

        bootstrapper?.init { action ->
            assertOnMainThread()

            if (isDisposed.not()) {
                executor.executeAction(action)
            }
        }

        // The bootstrapper is invoked only after the executor has its callbacks, so actions it
        // dispatches can already produce messages and labels.
        bootstrapper?.invoke()
    }

    // The store counts as disposed once its state subject has completed.
    override val isDisposed: Boolean
        get() = stateSubject.isActive.not()
}
