/*
 * Contract to refresh or clear a session, plus a listener for showing and hiding progress.
 */
package links

interface SessionController {
    fun refresh(forceRefresh: Boolean)
    fun clear()

    interface SessionListener {
        fun showProgress()
        fun hideProgress()
    }
}
