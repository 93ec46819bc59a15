package com.jaltevio.premium.ui.express

// Applies the transform to the list item at the given position.
class IndexedAuthorMapper<T, R>(
    private val transform: (T) -> R,
    private val items: List<T>,
) : Function1<Int, R> {
    override fun invoke(p1: Int): R = mapItem(p1)

    /**
     * Throws IndexOutOfBoundsException if the index is outside the items list.
     */
    fun mapItem(index: Int): R = transform(items[index])
}
