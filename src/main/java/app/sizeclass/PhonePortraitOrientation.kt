/*
 * Reports whether the current window's width class is phone portrait.
 */
package app.sizeclass

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import windowinfo.currentWindowInfo
import windowsize.ScreenWidthClass

@Composable
fun isPhonePortrait(): Boolean {
    val windowInfo = currentWindowInfo()
    // remember without keys keeps the width class read on first composition, so later window size
    // changes are not reflected at this call site.
    val widthClass = remember { windowInfo.sizeClass.widthClass }
    return widthClass == ScreenWidthClass.PhonePortrait
}
