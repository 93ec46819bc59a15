package app.util

/**
 * Composite initializer that coordinates multiple Initializable components.
 * 
 * Executes initializers sequentially in the order they're provided.
 * 
 * @param components List of initializable components to execute
 */
class CompositeInitializer<T : Initializable>(
    private val components: List<T>,
) : Initializable {

    /**
     * Components run in list order; an exception stops every later component, and an empty list
     * does nothing.
     */
    override fun initialize() {
        components.forEach { component ->
            component.initialize()
        }
    }
}
