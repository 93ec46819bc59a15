/* Stand-in for Realm Kotlin's io.realm.kotlin.internal.RealmInitializer (Realm can't run here: see README). */
package io.realm.kotlin.internal

import android.content.Context
import androidx.startup.Initializer

/** The startup initializer others name as a dependency; keeps the application context. */
class RealmInitializer : Initializer<Context> {
    override fun create(context: Context): Context = context.applicationContext.also { filesDir = it.filesDir }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    companion object {
        var filesDir: java.io.File? = null
    }
}
