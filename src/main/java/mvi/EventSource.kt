package mvi

import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer

/**
 * A screen's stream of events: each observer gets the events sent after it subscribed.
 */
interface EventSource<Event : Any> {
    fun subscribe(observer: Observer<Event>): Disposable
}
