/*
 * Hands out MainIdlingResourceHolder as the MainView, so every call returns that same object.
 */
package app.di4

import com.jaltevio.main.ui.main.MainIdlingResourceHolder
import com.jaltevio.main.ui.main.MainView

object MainScreenModule {

    fun mainScreen(): MainView = MainIdlingResourceHolder
}
