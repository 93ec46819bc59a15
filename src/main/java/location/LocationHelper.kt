/*
 * Contract to capture the last location, with a read-write locationCoarse flag.
 */
package location

interface LocationHelper {
    fun captureLastLocation()
    var locationCoarse: Boolean
}
