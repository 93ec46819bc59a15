/*
 * Uses MVIKotlin's rx Observer and Disposable: subscribe returns a Disposable that the caller
 * keeps in order to stop receiving events.
 */
package viewcontract

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer

/**
 * A screen as its view model drives it (written: the tree has only its implementations): it
 * renders each model, hands out its events to a subscriber, and routes back presses while the
 * lifecycle is resumed.
 */
interface ModelView<Model, Event> {
    fun renderModel(model: Model)

    fun subscribe(observer: Observer<Event>): Disposable

    /**
     * The activity parameter is nullable, so implementations must cope without one.
     */
    fun bindBackPressed(activity: FragmentActivity?, lifecycle: Lifecycle, onBackPressed: () -> Unit)
}
