/*
 * Returns a new main store from the given factory, one per call.
 */
package com.jaltevio.main.ui.main

internal object MainStoreProvider {

    fun create(factory: MainStoreFactory): MainStore =
        factory.createStore()

}
