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
import app.theme.appThemeScreenContent
import app.theme2.ColorScheme
import app.theme2.LocalAnimationsEnabled
import app.analytics3.PersonalisationTracker
import androidx.compose.ui.unit.IntSize
import java.time.LocalDate
import java.time.Month
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = ThemeTestApp::class)
class ThemeTest {
    @get:Rule val compose = createComposeRule()

    /** J29: the theme root hands its content the dark or light scheme and the animations flag. */
    @Test
    fun themeRootProvidesSchemeAndAnimationsFlag() {
        val app = ApplicationProvider.getApplicationContext<ThemeTestApp>()
        var dark by mutableStateOf(true)
        var colors: ColorScheme? = null
        var animations: Boolean? = null
        compose.setContent {
            JalteVioTheme(darkTheme = dark) {
                colors = AppTheme.colors
                animations = LocalAnimationsEnabled.current
                Text("themed", style = AppTheme.typography.body, color = JalteVioTheme.colors.text.primary)
            }
        }
        compose.onNodeWithText("themed").assertExists()
        val config = PreviewThemeConfiguration.create()
        assertEquals(config.darkColorScheme, colors)
        assertEquals(true, animations)
        app.optIn.value = false
        compose.waitForIdle()
        assertEquals(false, animations)
        dark = false
        compose.waitForIdle()
        assertEquals(config.lightColorScheme, colors)
    }

    /** J37: choosing a theme saves it, switches night mode at once, and a new store reads it back. */
    @Test
    fun themeSettingIsAppliedAndKeptAcrossRestart() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<ThemeTestApp>()
        val tracker = object : PersonalisationTracker {
            override fun reset() {}
            override fun trackSettingToggled(on: Boolean, trigger: PersonalisationTracker.PersonalisationTrigger) {}
        }
        val viewModel = AppThemeViewModel(AppSettings(SettingsPreferences(app)), tracker)
        viewModel.toggleTheme(Theme.Dark)
        awaitNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        assertEquals(Theme.Dark, SettingsPreferences(app).themeFlow.first())
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        viewModel.toggleTheme(Theme.Light)
        awaitNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        assertEquals(Theme.Light, SettingsPreferences(app).themeFlow.first())
    }

    private fun awaitNightMode(mode: Int) {
        repeat(2000) {
            if (AppCompatDelegate.getDefaultNightMode() == mode) return
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(mode, AppCompatDelegate.getDefaultNightMode())
    }

    /** J37/J38: the screen's options pick the theme; the snowfall card is offered only in December. */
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
        compose.onAllNodes(isToggleable())[2].performClick()
        compose.onNodeWithText("Let it snow on this screen in December").assertExists()
        assertEquals(listOf(Theme.Dark), picked)

        val state = runBlocking { AppSettings(SettingsPreferences(app)).uiSettings().first() }
        assertEquals(LocalDate.now().month == Month.DECEMBER, state.showSnowfall)
    }

    /** J38: the snowfall effect fills the canvas with flakes in proportion to its area. */
    @Test
    fun snowfallScalesWithCanvas() {
        val state = SnowflakesState(-1, IntSize(0, 0), 0.01f, 0.5f, 10f, 5f, 6f)
        assertEquals(0, state.snowflakes.size)
        assertEquals(20, state.resize(IntSize(1000, 1000)).snowflakes.size)
    }
}
