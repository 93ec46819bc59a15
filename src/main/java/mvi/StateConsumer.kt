package mvi

/**
 * A screen that takes each new state of its store.
 */
interface StateConsumer {
    fun accept(model: Any?)
}
