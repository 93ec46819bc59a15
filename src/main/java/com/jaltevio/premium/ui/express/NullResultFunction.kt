package com.jaltevio.premium.ui.express

// Content type provider that assigns no content type to any item.
object NullResultFunction : (Any?) -> Nothing? {
    /**
     * Always returns null whatever the item.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
