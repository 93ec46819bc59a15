/*
 * Makes topic idling resources a kind of IdlingResource without adding members.
 */
package app.idling3

import testing.idling.IdlingResource

interface TopicIdling : IdlingResource
