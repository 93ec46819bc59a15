/*
 * Contract for a display that checks its visibility, shows itself and dismisses itself.
 */
package app.welnelin

import android.os.Bundle

interface WelneLin {
    fun show(welneLinView: WelneLinView)
    fun dismiss()
    fun shouldShow(welneLinView: WelneLinView, args: Bundle?): Boolean
}
