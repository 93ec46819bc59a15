/*
 * Gives the tests an Application that acts as Hilt's component holder. It hands out one object
 * that supplies the preview theme configuration and a push opt-in store backed by the mutable
 * optIn flow, so tests can flip opt-in and pending directly.
 */
package theme

import android.app.Application
import app.palette.PreviewThemeConfiguration
import app.push2.PushOptInStore
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** An application whose component gives JalteVioTheme its configuration, as the app's component does. */
class ThemeTestApp : Application(), GeneratedComponentManager<Any> {
    /**
     * isOptedIn, setEnabled and observeEnabled all share this flow, so one write reaches every
     * observer.
     */
    val optIn = MutableStateFlow(true)
    var pending = true

    private val component = object : ThemeConfigProvider, GeneratedComponent {
        override val themeConfiguration = PreviewThemeConfiguration.create()
        override val themeEvents = object : PushOptInStore {
            override fun isOptedIn() = optIn.value
            override fun isPending() = pending
            override fun setEnabled(enabled: Boolean) { optIn.value = enabled }
            override fun observeEnabled(): StateFlow<Boolean> = optIn
        }
    }

    override fun generatedComponent(): Any = component
}
