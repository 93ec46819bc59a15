/*
 * Owns the one builder that subclasses extend through super.getBuilder(); buildRequest builds
 * whatever the overridden getBuilder returns.
 */
package adrequest

import com.google.android.gms.ads.admanager.AdManagerAdRequest

open class BaseAdRequest {
    private val builder = AdManagerAdRequest.Builder()

    open fun getBuilder(): AdManagerAdRequest.Builder = builder
    open fun buildRequest(): AdManagerAdRequest = this.getBuilder().build()
}
