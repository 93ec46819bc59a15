/*
 * Fans values out to observers kept in a copy-on-write list. subscribe returns the Disposable that
 * removes that observer.
 */
package relay

import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer

/**
 * A stream of view events: each value passed to [onNext] goes to every observer subscribed at
 * that moment; values sent while nobody observes are dropped. It never completes on its own.
 */
class EventRelay<T> {

    private val observers = java.util.concurrent.CopyOnWriteArrayList<Observer<T>>()

    fun onNext(value: T) {
        // Iterates a snapshot, so subscribing or disposing during delivery takes effect from the
        // next value. Delivery runs on the caller's thread.
        observers.forEach { it.onNext(value) }
    }

    fun subscribe(observer: Observer<T>): Disposable {
        // Adding the same observer twice makes it receive each value twice.
        observers.add(observer)
        return Disposable { observers.remove(observer) }
    }
}

object EventRelays {
    fun <T> create(): EventRelay<T> = EventRelay()
}
