/*
 * Gets the snowfall card's view model from the application component, switches it off and reads
 * its state flow back.
 */
package app.init

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import dagger.hilt.android.internal.modules.ApplicationContextModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import provider.Provider2

/** The home feed's snowfall card, as the application component joins it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SnowfallComponentTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val component = AppComponentFactory.builder().appContextModule(ApplicationContextModule(context)).build()

    /** Switching snowfall off from the card saves the setting, and the card's state follows it. */
    @Test
    fun switchingSnowfallOffIsSavedAndShown() = runBlocking {
        // The component is cast to Provider2, whose tracker() gives the snowfall card's view
        // model.
        val viewModel = (component as Provider2).tracker()

        viewModel.setEnabled(false)

        // first() reads the flow's current state, which reflects the saved off setting.
        assertFalse(viewModel.state.first().isEnabled)
    }
}
