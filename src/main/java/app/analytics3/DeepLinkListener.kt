/*
 * Single callback that receives a URI string to open, which may be null.
 */
package app.analytics3

interface DeepLinkListener {
    fun openUri(uri: String?)
}
