/*
 * Counts swipes in cycles whose length is read once from the session at construction, and reports
 * how many swipes remain in the current cycle. A dismissed flag is set by persist and cleared by
 * each counted increment. At a cycle boundary, increment stops counting until persist is called.
 */
package com.jaltevio.article.ui.wrapper

import app.content.UserSession
import app.content.ViewCounter

@Suppress("DuplicatedCode")
class ArticleSwipeCounter(
    configRepository: UserSession
) : ViewCounter {

    private val interval = configRepository.versionCode
    private var swipeCount: Int = 0
    private var dismissed: Boolean = false

    override val count: Int get() {
        return if (interval > 0) {
            // With interval 3, swipeCount 4 gives 3 - 1 = 2, and swipeCount 3 gives 3, the full
            // interval.
            interval - limit.mod(interval)
        } else {
            0
        }
    }

    override val limit: Int get() {
        return swipeCount
    }

    override fun persist() {
        dismissed = true
    }

    fun setCount(value: Int) {
        swipeCount = value
    }

    fun setDismissed(value: Boolean) {
        dismissed = value
    }

    override fun isLimitReached(): Boolean {
        return dismissed
    }

    override fun increment() {
        // Each return here leaves the count and the flag unchanged.
        swipeCount = if (interval == 0) return else if (limit > 0 && count == interval && isLimitReached().not()) return else limit + 1
        setDismissed(false)
    }

    override fun reset() {
        swipeCount = 0
    }
}
