/*
 * Wraps the async and launch coroutine builders so that an idling resource counts as busy from the
 * call until the coroutine ends.
 */
package testing.idling

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

fun <T> CoroutineScope.asyncWithIdlingResource(
    idlingResource: IdlingResource,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> T
): Deferred<T> {
    // Incremented before the coroutine is created, so the resource is busy even if the block
    // starts later, as it does with CoroutineStart.LAZY.
    idlingResource.increment()
    return async(context, start, block).apply {
        // invokeOnCompletion also fires on failure or cancellation, so each increment here is
        // matched by one release.
        invokeOnCompletion { releaseOnDeferredCompletion(idlingResource, it) }
    }
}

private fun releaseOnDeferredCompletion(idlingResource: IdlingResource, cause: Throwable?) {
    idlingResource.release()
}

fun CoroutineScope.launchWithIdlingResource(
    idlingResource: IdlingResource,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job {
    idlingResource.increment()
    return launch(context, start, block).apply {
        invokeOnCompletion { releaseOnJobCompletion(idlingResource, it) }
    }
}

private fun releaseOnJobCompletion(idlingResource: IdlingResource, cause: Throwable?) {
    idlingResource.release()
}
