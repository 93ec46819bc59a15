/*
 * Casts an untyped producer's result to ViewModelStoreOwner, throwing ClassCastException when it
 * is not one.
 */
package com.jaltevio.topic.ui.homefeed

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProvider(
    private val ownerProducer: () -> Any
) : () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer.invoke() as ViewModelStoreOwner
}
