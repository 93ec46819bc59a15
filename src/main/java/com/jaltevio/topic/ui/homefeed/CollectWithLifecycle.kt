/*
 * Collects the flow only while the owner's lifecycle is at least the given state, stopping below
 * it and restarting on return; suspends until collection ends.
 */
package com.jaltevio.topic.ui.homefeed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun <T> Flow<T>.collectWithLifecycle(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    collector: FlowCollector<T>
) = flowWithLifecycle(owner.lifecycle, state).collect(collector)
