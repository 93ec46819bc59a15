package mvi

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * A coroutine executor whose subclasses take intents in processIntent, post results to the
 * reducer and events (one-off labels) to the view.
 */
abstract class BaseExecutor<Intent : Any, Action : Any, State : Any, Result : Any, Event : Any>(
    mainContext: CoroutineContext,
) : CoroutineExecutor<Intent, Action, State, Result, Event>(mainContext) {

    abstract fun processIntent(intent: Intent, getState: () -> State)

    override fun executeIntent(intent: Intent) = processIntent(intent, ::state)

    protected fun postResult(result: Result) = dispatch(result)

    protected fun postEvent(event: Event) = publish(event)

    protected fun scope(): CoroutineScope = scope
}
