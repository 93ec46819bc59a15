/*
 * Callbacks for account, subscription and content actions; setUserType defaults isLoggedIn to
 * false, so a call that omits it must pass hasActiveSubscription by name.
 */
package app.analytics3

interface UserActionListener {
    fun onLogin()
    fun onLogout()
    fun setUserType(isLoggedIn: Boolean = false, hasActiveSubscription: Boolean)
    fun onTopicFollowed(topicName: String)
    fun onSubscribe()
    fun onArticleOpened(articleUrl: String)
    fun onDismiss()
}
