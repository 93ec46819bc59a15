/*
 * Marks the main view as an idling resource and adds no members of its own.
 */
package com.jaltevio.main.ui.main

import testing.idling.IdlingResource

interface MainView : IdlingResource
