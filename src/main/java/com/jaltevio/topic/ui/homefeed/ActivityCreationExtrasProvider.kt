/*
 * Supplies CreationExtras for a view model: the producer's non-null result if a producer exists,
 * otherwise the host activity's default extras.
 */
package com.jaltevio.topic.ui.homefeed

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
