/*
 * Holds the app's version code and name, base URL and debug flag.
 */
package app.features

data class AppInfo(
    val versionCode: Int,
    val versionName: String,
    val baseUrl: String,
    val isDebug: Boolean,
)
