/*
 * Marker interface that adds nothing to the IdlingResource it extends.
 */
package app.idling2

import testing.idling.IdlingResource

interface IdlingResourceContract : IdlingResource
