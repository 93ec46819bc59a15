package executor

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine executor that hands intents (UI events) and bootstrapper actions to the two
 * handlers with the current state: [emitEffect] sends a message to the reducer, [postSideEffect]
 * publishes a label.
 */
abstract class ActionExecutor<Intent : Any, Action : Any, State : Any, Message : Any, Label : Any>(
    mainContext: CoroutineContext,
) : CoroutineExecutor<Intent, Action, State, Message, Label>(mainContext) {

    abstract fun handleAction(action: Action, getState: () -> State)

    abstract fun handleUiEvent(intent: Intent, getState: () -> State)

    override fun executeAction(action: Action) = handleAction(action, ::state)

    override fun executeIntent(intent: Intent) = handleUiEvent(intent, ::state)

    protected fun emitEffect(message: Message) = dispatch(message)

    protected fun postSideEffect(label: Label) = publish(label)
}
