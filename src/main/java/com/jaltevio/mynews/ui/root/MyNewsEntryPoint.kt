/*
 * Declares a marker interface that extends IdlingResource and adds no members.
 */
package com.jaltevio.mynews.ui.root

import testing.idling.IdlingResource

interface MyNewsEntryPoint : IdlingResource
