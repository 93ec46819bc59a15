package injection.provider

import links.DefaultExternalLinkRouter
import links.ExternalLinkRouter

/**
 * The module behind [ComponentProvider]: the app's external link router.
 */
object ComponentRegistry {

    fun getComponent(): ExternalLinkRouter = DefaultExternalLinkRouter()
}
