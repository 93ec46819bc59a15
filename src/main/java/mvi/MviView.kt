package mvi

import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer

/**
 * A screen bound to a store: it renders the store's State, handles its one-off Effects, and sends
 * its Events to whoever subscribes (MVIKotlin's view events).
 */
interface MviView<Event : Any, State : Any, Effect : Any> : ViewRenderer<State>, ViewEvents<Event> {

    fun handleSideEffect(sideEffect: Effect)

    fun subscribe(emitter: Observer<Event>): Disposable

    override fun events(observer: Observer<Event>): Disposable = subscribe(observer)
}
