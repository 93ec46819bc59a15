package textmenu

import androidx.collection.MutableObjectList
import menu.Menu
import menu.MenuComponent
import menu.MenuSeparator

/*
 * A MenuBuilder that can conditionally
 * build components as necessary, e.g. remove duplicate
 * separator elements
 */
class MenuBuilder {

    private val components = MutableObjectList<MenuComponent>()
    private val filters = MutableObjectList<(MenuComponent) -> Boolean>()

    fun add(component: MenuComponent) {
        components.add(component)
    }

    fun addFilter(filter: (MenuComponent) -> Boolean) {
        filters.add(filter)
    }

    fun build(): Menu {
        val result = MutableObjectList<MenuComponent>()

        var isFirst = true
        components.forEach { component ->
            // skip leading separators
            if (!isFirst || component !== MenuSeparator) {
                isFirst = false
                // Two separators in a row collapse to one, even when filtered items stood between
                // them.
                if (isSeparator(component) && isSeparator(result.lastOrNull())) {
                    // prevent inserting duplicate separators
                }
                else if (!isSeparator(component) && !passesFilters(component)) {
                    // not all component wants in the list
                }
                else {
                    result.add(component)
                }
            }
        }

        // remove trailing menu separator
        if (isSeparator(result.lastOrNull())) {
            // A trailing separator is removed; duplicates already collapsed, so at most one
            // remains.
            result.removeAt(result.lastIndex)
        }

        return Menu(result.asList())
    }

    // appends a separator
    fun clear() {
        components.add(MenuSeparator)
    }

    private fun passesFilters(component: MenuComponent): Boolean {
        // The first filter returning false stops the check; no filters means everything passes.
        filters.forEach { filter -> if (!filter(component)) return false }
        return true
    }
}
