/*
 * Holds ready-made composable lambdas. Two render AppDetailsScreenContent with a fixed version
 * string and debug mode on, and one, with a RowScope receiver, shows the open-in-store text
 * resource.
 */
package app.appdetails

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.consent3.StringRes

object AppDetailsComposables {

    val appDetailsLambda2: @Composable () -> Unit =
        { AppDetailsScreenContent(state = AppDetailsState(version = "100.100.100", isDebugMode = true)) }

    val openInStoreButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(StringRes.open_app_in_store))
    }

    val appDetailsLambda3: @Composable () -> Unit = {
        AppDetailsScreenContent(state = AppDetailsState(version = "100.100.100", isDebugMode = true))
    }
}
