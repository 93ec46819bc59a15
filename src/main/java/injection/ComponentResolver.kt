package injection

import android.content.Context
import dagger.hilt.android.EntryPointAccessors

/**
 * Finds an entry point interface on the application component (the application context's
 * component implements it).
 */
object ComponentResolver {
    @JvmStatic
    fun <T : Any> resolve(context: Context, type: Class<T>): T =
        EntryPointAccessors.fromApplication(context, type)
}
