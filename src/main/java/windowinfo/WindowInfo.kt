/*
 * currentWindowInfo reads screenWidthDp from the current Compose Configuration, picks a
 * ScreenWidthClass and wraps it in WindowSizeClass and then WindowInfo.
 */
package windowinfo

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import windowsize.ScreenWidthClass

class WindowSizeClass(val widthClass: ScreenWidthClass)

class WindowInfo(val sizeClass: WindowSizeClass)

/** The current window's size class, from the configuration's width in dp. */
@Composable
fun currentWindowInfo(): WindowInfo {
    val widthDp = LocalConfiguration.current.screenWidthDp
    /**
     * Example: 599 dp gives PhonePortrait and 600 dp gives Expanded. Reading LocalConfiguration
     * makes callers recompose when the configuration changes, such as on rotation.
     */
    val widthClass = if (widthDp < 600) ScreenWidthClass.PhonePortrait else ScreenWidthClass.Expanded
    return WindowInfo(WindowSizeClass(widthClass))
}
