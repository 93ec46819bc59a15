/*
 * Phone orientation checks. Both return false on tablets, and orientation is read fresh from the
 * lambda on each call.
 */
package app.features

class DeviceLayout(
    val isTablet: Boolean,
    val isLandscape: () -> Boolean,
) {
    fun isLandscapeLayout(): Boolean {
        return !isTablet && isLandscape()
    }
    fun isPortraitLayout(): Boolean {
        return !isTablet && !isLandscape()
    }
    companion object {}
}
