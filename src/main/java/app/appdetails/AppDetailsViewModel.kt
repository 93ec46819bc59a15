/*
 * Gives the app details screen a state built once, at construction, from the version name of the
 * injected app info.
 */
package app.appdetails

import androidx.lifecycle.ViewModel
import app.features.AppInfo
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
internal class AppDetailsViewModel @Inject constructor(
    appInfo: AppInfo,
) : ViewModel() {

    val state = AppDetailsState(
        version = appInfo.versionName,
        isDebugMode = false
    )
}
