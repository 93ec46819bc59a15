/*
 * Chooses CreationExtras in three steps: a producer's non-null result, else the owner's default
 * extras, else CreationExtras.Empty.
 */
package com.jaltevio.topic.ui.homefeed

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class OwnerCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: run {
            // Reading ownerLazy.value resolves the owner here if nothing has yet.
            when (val owner = ownerLazy.value) {
                is HasDefaultViewModelProviderFactory -> owner.defaultViewModelCreationExtras
                else -> CreationExtras.Empty
            }
        }
}
