/*
 * Plain holder for a mutable slot list, a lock object and an optional host.
 */
package app.layout

import e1.z2_2

internal class Registry<T : Any> {
    var lock: Any = Any()
    val items: MutableList<Slot<T>> = mutableListOf()
    var host: z2_2? = null
}
