/*
 * Delegates to the given factory to create an idling resource under the fixed name
 * SavedArticlesIdlingResource.
 */
package app.idling

import testing.idling.IdlingResource
import testing.idling.IdlingResourceFactory

class SavedArticlesIdlingProvider {
    fun createIdlingResource(factory: IdlingResourceFactory): IdlingResource {
        return factory.createResource("SavedArticlesIdlingResource")
    }
}
