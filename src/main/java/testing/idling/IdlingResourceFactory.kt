/*
 * Creates named ScopedIdlingResource instances, with the scope defaulting to App when it is
 * omitted.
 */
package testing.idling

interface IdlingResourceFactory {
    fun createResource(resourceName: String, scope: ResourceScope = ResourceScope.App): ScopedIdlingResource
}
