package app.notifications5

import android.content.Context
import android.content.Intent

/**
 * This is a suspend function, so callers need a coroutine to process an intent.
 */
interface ContextIntentProcessor {
    /**
     * Process an incoming [Intent] with the given [Context].
     */
    suspend fun processFromContext(context: Context, intent: Intent)
}
