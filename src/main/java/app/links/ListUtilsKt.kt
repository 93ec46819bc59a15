package app.links

/** Returns a new list with [item] added to the end when [condition] is true, otherwise returns this list unchanged. */
fun <T> List<T>.appendIf(condition: Boolean, item: T): List<T> {
    return if (condition) this + item else this
}

/** Returns a new list with [item] added to the end when [condition] is true and the list does not already contain [item], otherwise returns this list unchanged. */
fun <T> List<T>.appendIfAbsent(condition: Boolean, item: T): List<T> {
    // Relies on equals, so a duplicate by value is skipped; a false condition also returns the
    // list unchanged.
    return if (condition && !contains(item)) this + item else this
}
