package app.util

/**
 * Strategy interface for component initialization.
 * 
 * Each component that requires initialization can implement this interface
 * and be registered with CompositeInitializer.
 */
fun interface Initializable {
    /**
     * Synchronously initialize the component.
     */
    fun initialize()
}
