package features

/**
 * Names of the remote features the app reads, in the order they are fetched and stored.
 */
object RemoteFeatureKeys {
    const val DYNAMIC_HOME_FEED = "dynamic-homefeed"

    fun names(): List<String> = listOf(DYNAMIC_HOME_FEED)
}
