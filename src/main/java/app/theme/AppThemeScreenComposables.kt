/*
 * Builds a preview of the app theme screen out of chained composable lambdas. previewLambda wraps
 * labelLambda in JalteVioTheme, and labelLambda lays out a Scaffold that uses titleLambda as its
 * top bar and paddingLambda as its body. Each lambda reads the others only when it is invoked, so
 * the order in which they are declared does not matter. themeOptionLambda is a separate row that
 * pairs a heading with a snowflake image.
 */
package app.theme

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.consent3.StringRes
import app.designsystem.components.ColorSchemeProvider
import app.designsystem.components.filledTopAppBar
import app.resources.Drawables
import appearance.AppTheme as ThemeSetting
import obvomex.HeadingText
import theme.JalteVioTheme

@OptIn(ExperimentalMaterial3Api::class)
object AppThemeScreenComposables {
    val previewLambda = @Composable {
        JalteVioTheme(content = labelLambda)
    }
    val labelLambda = @Composable {
        Scaffold(
            modifier = Modifier
                .fillMaxWidth(),
            topBar = titleLambda,
            containerColor = JalteVioTheme.colors.background.primary,
            content = paddingLambda,
        )
    }
    /**
     * The Scaffold's inner padding becomes the content modifier so the content is not drawn under
     * the top bar. Fixed sample values (system default theme, snowfall shown and enabled) stand in
     * for real state.
     */
    val paddingLambda = @Composable { padding: PaddingValues ->
        appThemeScreenContent(modifier = Modifier.padding(padding), theme = ThemeSetting.SystemDefault, showSnowfall = true, snowfallEnabled = true)
    }
    val titleLambda = @Composable {
        filledTopAppBar(title = stringResource(StringRes.app_theme))
    }
    /**
     * The heading takes its colors from the provider passed in, not from JalteVioTheme directly.
     */
    val themeOptionLambda = @Composable { colorSchemes: ColorSchemeProvider ->
        Row(
            horizontalArrangement = Arrangement.spacedBy(JalteVioTheme.sizes.spacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            HeadingText(
                text = stringResource(StringRes.snow_effect),
                colors = colorSchemes.getColorScheme(),
            )

            // A null contentDescription makes accessibility services skip the image as decorative.
            Image(
                painter = painterResource(Drawables.snowflake),
                contentDescription = null,
            )
        }
    }
}
