/*
 * Adapts MVIKotlin's plain Executor for coroutine work. The store hands over its callbacks once,
 * through init. After that, subclasses read state, send messages and emit effects through those
 * callbacks, and they launch work in a scope that is tied to the store's lifetime.
 */
package com.jaltevio.topic.ui.page

import com.arkivanov.mvikotlin.core.store.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * Store executor for the topic page. Unlike MVIKotlin's CoroutineExecutor, dispatching a message
 * and emitting an effect are public, so the page's continuations can call them; both run on the
 * store's callbacks and so belong on [mainContext]. [scope] is cancelled when the store is
 * disposed.
 */
abstract class BaseExecutor<Intent : Any, Action : Any, State : Any, Message : Any, Effect : Any>(
    val mainContext: CoroutineContext = Dispatchers.Main,
) : Executor<Intent, Action, State, Message, Effect> {

    /**
     * Null until the store calls init, so state, dispatch and emitEffect throw
     * NullPointerException if called before then.
     */
    private var callbacks: Executor.Callbacks<State, Message, Action, Effect>? = null

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings or the scope.
     */
    val scope: CoroutineScope = CoroutineScope(mainContext + SupervisorJob())

    override fun init(callbacks: Executor.Callbacks<State, Message, Action, Effect>) {
        this.callbacks = callbacks
    }

    fun state(): State = callbacks!!.state

    fun dispatch(message: Message) {
        callbacks!!.onMessage(message)
    }

    fun emitEffect(effect: Effect) {
        callbacks!!.onLabel(effect)
    }

    override fun executeIntent(intent: Intent) {
    }

    override fun executeAction(action: Action) {
    }

    override fun dispose() {
        scope.cancel()
    }
}
