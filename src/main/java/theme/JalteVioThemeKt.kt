package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.EntryPointAccessors
import app.palette.PreviewThemeConfiguration
import app.theme2.ColorScheme
import app.theme2.LocalAnimationsEnabled
import app.theme2.LocalColors
import app.theme2.LocalSizes
import app.theme2.LocalTypography
import app.theme2.Typography

@Composable
fun AnimationsStateObserver(
    animationsEnabled: Boolean,
    onStateChange: (Boolean) -> Unit,
) {
    // Previews have no application entry point, so the observer does nothing there and animations
    // keep their initial value.
    if (LocalInspectionMode.current) return

    val context = LocalContext.current
    // The store is looked up once per composition and reused across recompositions.
    val pushOptInStore = remember {
        EntryPointAccessors.fromApplication(
            context.applicationContext,
            ThemeConfigProvider::class.java,
        ).themeEvents
    }

    val isEnabled by pushOptInStore.observeEnabled().collectAsStateWithLifecycle()

    // Update animationsEnabled when optIn changes
    LaunchedEffect(isEnabled) {
        // Animations stay on only while the store reports pending and the observed flag is
        // enabled; a false from either turns them off.
        val newState = pushOptInStore.isPending() && isEnabled
        // Reporting only actual changes keeps the parent from writing state that would recompose
        // it for nothing.
        if (animationsEnabled != newState) {
            onStateChange(newState)
        }
    }

    // Re-evaluate the state from the store whenever the lifecycle reaches ON_START
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        // The flow value may be stale after the app returns to the foreground, so both values are
        // read straight from the store here.
        val newState = pushOptInStore.isPending() && pushOptInStore.isOptedIn()
        if (animationsEnabled != newState) {
            onStateChange(newState)
        }
    }
}

/**
 * Applies [ColorScheme], [Typography], sizes and the animations flag to the composition via [CompositionLocalProvider].
 *
 * The configuration is obtained from [ThemeConfigProvider], or from a preview configuration in inspection mode.
 *
 * @param darkTheme true to use the dark color scheme, false to use the light scheme.
 * @param content the composable content to be themed.
 */
@Composable
fun JalteVioTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    val isInPreview = LocalInspectionMode.current

    // Obtain configuration synchronously to use immediately
    val themeConfig = remember {
        if (isInPreview) {
            PreviewThemeConfiguration.create()
        } else {
            val entryPoint =
                EntryPointAccessors.fromApplication(
                    context.applicationContext,
                    ThemeConfigProvider::class.java,
                )
            entryPoint.themeConfiguration
        }
    }

    val colorScheme: ColorScheme =
        if (darkTheme) themeConfig.darkColorScheme else themeConfig.lightColorScheme

    val typography: Typography = themeConfig.typography
    // Animations start enabled until the observer reports otherwise, so the first frame may run
    // with them on.
    var animationsEnabled by remember { mutableStateOf(true) }
    AnimationsStateObserver(animationsEnabled) {
        animationsEnabled = it
    }

    CompositionLocalProvider(
        LocalColors provides colorScheme,
        LocalTypography provides typography,
        LocalSizes provides JalteVioTheme.sizes,
        LocalAnimationsEnabled provides animationsEnabled,
    ) {
        // MaterialTheme here keeps its default scheme; the app's own values reach content only
        // through the locals above.
        MaterialTheme(content = content)
    }
}
