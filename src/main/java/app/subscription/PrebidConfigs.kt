/*
 * Plain holder that exposes the article and section slot maps passed to its constructor.
 */
package app.subscription

import app.subscription.PrebidConfigSource.AdSlot

class PrebidConfigs(
    private val siteId: String,
    override val articlePrebidConfig: Map<AdSlot, String>,
    override val sectionPrebidConfig: Map<AdSlot, String>
) : PrebidConfigSource
