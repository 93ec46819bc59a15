package store

import mvi.Bootstrapper
import mvi.Executor
import mvi.Mvi
import mvi.Reducer
import threading.assertOnMainThread
import reactive.Disposable
import reactive.Observer
import reactive.observer
import subject.EventRelay
import subject.EventRelays
import subject.StateSubject
import subject.StateSubjects
import atomic.AtomicFlags

/**
 * Default implementation of the [Mvi] interface.
 *
 * @param Intent the MVI intent type.
 * @param Action the MVI action type (private).
 * @param Message the MVI message type (private).
 * @param State the MVI state type.
 * @param Label the MVI label type.
 */
internal class StoreImpl<Intent : Any, Action : Any, Message : Any, State : Any, Label : Any>(
    initialState: State,
    private val bootstrapper: Bootstrapper<Action>?,
    private val executor: Executor<Intent, Action, State, Message, Label>,
    private val reducer: Reducer<State, Message>,
) : Mvi<Intent, State, Label> {
    /**
     * Intents pass through this relay so they reach the executor only after init has subscribed
     * onIntent to it.
     */
    private val intents: EventRelay<Intent> = EventRelays.create()
    private val stateSubject: StateSubject<State> = StateSubjects.create(initialState)
    private val labelSubject: EventRelay<Label> = EventRelays.create()
    private val initialized = AtomicFlags.create(value = false)

    /**
     * Intents still queued on the relay after disposal are dropped here instead of reaching a
     * disposed executor.
     */
    private fun onIntent(intent: Intent) {
        if (isDisposed.not()) {
            executor.execute(intent)
        }
    }

    override fun accept(intent: Intent) {
        assertOnMainThread()
        intents.onNext(intent)
    }

    override fun states(observer: Observer<in State>): Disposable = stateSubject.subscribe(observer)

    override fun labels(observer: Observer<in Label>): Disposable = labelSubject.subscribe(observer)

    /**
     * Only the first call does any work, because completing stateSubject is what makes isDisposed
     * true.
     */
    override fun dispose() {
        assertOnMainThread()

        if (isDisposed.not()) {
            // The bootstrapper and executor are stopped before the subjects complete, so no new
            // action or message is produced for a completed subject.
            bootstrapper?.dispose()

            executor.dispose()

            intents.onComplete()

            stateSubject.onComplete()

            labelSubject.onComplete()
        }
    }

    override fun getState(): State = stateSubject.value

    override fun init() {
        assertOnMainThread()

        // init runs at most once; the flag is set before any subscription so a repeated call
        // returns at once.
        if (initialized.value) {
            return
        }

        initialized.set(value = true)

        intents.subscribe(observer(onNext = ::onIntent))

        // The executor is attached before the bootstrapper is invoked, so actions sent during
        // invoke find callbacks in place.
        executor.attach(
            callbacks =
                object : Executor.Callbacks<State, Message, Label> {
                    override fun onMessage(message: Message) {
                        assertOnMainThread()

                        if (isDisposed.not()) {
                            // Each message is reduced against the latest state; messages arriving
                            // after disposal leave the state unchanged.
                            stateSubject.onNext(reducer.reduce(state = stateSubject.value, message = message))
                        }
                    }

                    override fun onLabel(label: Label) {
                        assertOnMainThread()
                        labelSubject.onNext(label)
                    }

                    // The executor reads the live value, so it sees every state already reduced.
                    override fun getState(): State = stateSubject.value
                },
        )

        bootstrapper?.subscribe { action ->
            assertOnMainThread()

            if (isDisposed.not()) {
                executor.executeAction(action)
            }
        }

        bootstrapper?.invoke()
    }

    // The store counts as disposed once its state subject has completed.
    val isDisposed: Boolean
        get() = stateSubject.isActive.not()
}
