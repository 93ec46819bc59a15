/*
 * Gets the edit idling resource by asking the given factory for a resource under one fixed name.
 */
package app.testing

import testing.idling.IdlingResource
import testing.idling.IdlingResourceFactory

object EditIdlingResources {
    fun createEditIdlingResource(factory: IdlingResourceFactory): IdlingResource {
        return factory.createResource("EditIdlingResource")
    }

}
