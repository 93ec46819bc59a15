/*
 * Argument-free callbacks for visibility, tap, dismissal and error events on a UI element.
 */
package app.analytics3

interface UiEventListener {
    fun onShow()
    fun onHide()
    fun onTap()
    fun onDismissed()
    fun onError()
}
