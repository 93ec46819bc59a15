/*
 * Checks the app's theming under Compose and Robolectric: the colour scheme and animations flag
 * the theme root hands its content, the app-theme screen saving a choice and switching night mode,
 * the screen's theme options and December snowfall card, and the snowflake count of the snowfall
 * state. The theme root reads its configuration and push opt-in from ThemeTestApp's component, so
 * flipping the app's optIn flow changes the animations flag its content sees. The restart test
 * builds its view model through the Hilt component chain by hand: application, then retained, then
 * activity, then view-model component. It then reads the saved theme back from a freshly built
 * application component.
 */
package theme

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.material3.Text
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.palette.PreviewThemeConfiguration
import app.settings.AppSettings
import appearance.AppTheme as Theme
import app.snowfall.SnowflakesState
import app.theme.AppThemeViewModel
import app.theme.SettingsPreferences
import app.theme.appThemeScreen
import app.theme.appThemeScreenContent
import app.init.AppComponentFactory
import android.app.Activity
import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.android.internal.modules.ApplicationContextModule
import org.robolectric.Robolectric
import app.theme2.ColorScheme
import app.theme2.LocalAnimationsEnabled
import androidx.compose.ui.unit.IntSize
import java.time.LocalDate
import java.time.Month
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = ThemeTestApp::class)
class ThemeTest {
    /**
     * One rule per test; a compose test rule allows setContent only once per test, so each test
     * builds all of its UI in a single call.
     */
    @get:Rule val compose = createComposeRule()

    /** The theme root hands its content the dark or light scheme and the animations flag. */
    @Test
    fun themeRootProvidesSchemeAndAnimationsFlag() {
        val app = ApplicationProvider.getApplicationContext<ThemeTestApp>()
        // Held in Compose state, so assigning it later recomposes the theme root with the other
        // scheme.
        var dark by mutableStateOf(true)
        // Both are captured from inside the composition and stay null until the first composition
        // runs.
        var colors: ColorScheme? = null
        var animations: Boolean? = null
        compose.setContent {
            JalteVioTheme(darkTheme = dark) {
                colors = AppTheme.colors
                animations = LocalAnimationsEnabled.current
                Text("themed", style = AppTheme.typography.body, color = JalteVioTheme.colors.text.primary)
            }
        }
        // Syncs with the first composition, so the captured values are set before they are
        // compared.
        compose.onNodeWithText("themed").assertExists()
        // Built the same way as the configuration ThemeTestApp's component gives the theme root,
        // so its schemes are the ones the root is expected to pick.
        val config = PreviewThemeConfiguration.create()
        assertEquals(config.darkColorScheme, colors)
        assertEquals(true, animations)
        // The animations flag is expected to follow the opt-in flow that ThemeTestApp's store
        // observes; turning it off must turn animations off.
        app.optIn.value = false
        // Lets the flow emission recompose the content before the captured flag is read.
        compose.waitForIdle()
        assertEquals(false, animations)
        dark = false
        compose.waitForIdle()
        assertEquals(config.lightColorScheme, colors)
        // screens fill their background with it, and a filled button's text is drawn on its colour
        assertEquals(config.lightColorScheme.backgroundLayer.fill, colors!!.background.primary)
        assertEquals(config.lightColorScheme.primaryLayer.fill, colors!!.primary.color)
        // The on-colour must differ from the fill, or text on a filled button would not show.
        assertNotEquals(colors!!.primary.color, colors!!.primary.onColor)
    }

    /**
     * Dark picked on the app-theme screen, its view model from the application component as the fragment's
     * hiltViewModel gets it, is saved and switches night mode at once; a new component (the next start) reads it back.
     */
    @Test
    fun themeSettingIsAppliedAndKeptAcrossRestart() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<ThemeTestApp>()
        // Builds the components in the order Hilt's activity path does: a retained component with
        // an empty saved-state holder, then an activity component for a plain Robolectric
        // activity, then a view-model component. Each cast reaches the entry point its generated
        // component implements.
        val retained = component(app).retainedComponentBuilder().savedStateHandleHolder(SavedStateHandleHolder(null)).build()
        val activityComponent = (retained as ActivityComponentManager.ActivityComponentBuilderEntryPoint)
            .activityComponentBuilder().activity(Robolectric.buildActivity(Activity::class.java).get()).build()
        val viewModels = (activityComponent as HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint)
            .getViewModelComponentBuilder().savedStateHandle(SavedStateHandle()).viewModelLifecycle(RetainedLifecycleImpl()).build()
        // The map lookup throws NullPointerException if AppThemeViewModel is not bound as a Hilt
        // view model.
        val viewModel = (viewModels as HiltViewModelFactory.ViewModelFactoriesEntryPoint)
            .getHiltViewModelMap()[AppThemeViewModel::class.java]!!.get() as AppThemeViewModel
        // In December the screen snows without end: frames are driven by hand.
        compose.mainClock.autoAdvance = false
        compose.setContent { appThemeScreen(onNavigateBack = {}, viewModel = viewModel) }
        // A single frame is enough to compose the screen, so its toggleable options exist before
        // they are clicked.
        compose.mainClock.advanceTimeByFrame()
        // The third toggleable node is the Dark option, as the screen-content test also shows
        // through its callback; reordering the options breaks both tests.
        compose.onAllNodes(isToggleable())[2].performClick()
        // The mode may change after the click returns, so it is polled rather than read once.
        awaitNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        // A new application component, as on the next start, must read Dark back from the
        // preference store.
        assertEquals(Theme.Dark, component(app).themePreferences().themeFlow.first())

        // Calls the view model directly to check that a second change overwrites the first, both
        // in night mode and in the store.
        viewModel.toggleTheme(Theme.Light)
        awaitNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        assertEquals(Theme.Light, component(app).themePreferences().themeFlow.first())
    }

    /**
     * Builds a new application component on every call, so nothing held by an earlier component
     * carries over; only what was persisted is seen.
     */
    private fun component(app: ThemeTestApp) =
        AppComponentFactory.builder().appContextModule(ApplicationContextModule(app)).build()

    /**
     * Polls up to 2000 times with a 10 ms sleep, about 20 seconds, and idles the main looper each
     * round so posted work runs. On timeout the last assertEquals reports the actual mode.
     */
    private fun awaitNightMode(mode: Int) {
        repeat(2000) {
            if (AppCompatDelegate.getDefaultNightMode() == mode) return
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(mode, AppCompatDelegate.getDefaultNightMode())
    }

    /** The screen's options pick the theme; the snowfall card is offered only in December. */
    @Test
    fun themeScreenPicksThemeAndOffersSnowInDecember() {
        val app = ApplicationProvider.getApplicationContext<ThemeTestApp>()
        val picked = mutableListOf<Theme>()
        val snow = mutableListOf<Boolean>()
        compose.setContent {
            JalteVioTheme {
                appThemeScreenContent(
                    theme = Theme.SystemDefault,
                    onThemeSelected = { picked += it },
                    showSnowfall = true,
                    snowfallEnabled = false,
                    onSnowfallToggled = { snow += it },
                )
            }
        }
        // Index 2 among the toggleables picks Dark, which the recorded callback confirms.
        compose.onAllNodes(isToggleable())[2].performClick()
        // showSnowfall is passed as true here, so the card shows whatever the real month is.
        compose.onNodeWithText("Let it snow on this screen in December").assertExists()
        assertEquals(listOf(Theme.Dark), picked)

        // uiSettings decides showSnowfall from today's month, so the expectation is computed the
        // same way and holds in any month.
        val state = runBlocking { AppSettings(SettingsPreferences(app)).uiSettings().first() }
        assertEquals(LocalDate.now().month == Month.DECEMBER, state.showSnowfall)
    }

    /** The snowfall effect fills the canvas with flakes in proportion to its area. */
    @Test
    fun snowfallScalesWithCanvas() {
        // A zero-size canvas gets no flakes; resize returns a state whose count follows the new
        // area, 20 for a 1000 by 1000 canvas with these arguments.
        val state = SnowflakesState(-1, IntSize(0, 0), 0.01f, 0.5f, 10f, 5f, 6f)
        assertEquals(0, state.snowflakes.size)
        assertEquals(20, state.resize(IntSize(1000, 1000)).snowflakes.size)
    }
}
