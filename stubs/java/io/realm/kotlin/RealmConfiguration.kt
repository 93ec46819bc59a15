/* Stand-in for Realm Kotlin's io.realm.kotlin.RealmConfiguration (Realm can't run here: see README). */
package io.realm.kotlin

import io.realm.kotlin.types.BaseRealmObject
import kotlin.reflect.KClass

/** Names a realm and the model classes it holds. */
public class RealmConfiguration private constructor(
    public val name: String,
    public val schema: Set<KClass<out BaseRealmObject>>,
    public val schemaVersion: Long,
) {
    public class Builder(private val schema: Set<KClass<out BaseRealmObject>>) {
        private var name: String = "default.realm"
        private var schemaVersion: Long = 0

        public fun name(name: String): Builder = apply { this.name = name }

        public fun schemaVersion(schemaVersion: Long): Builder = apply { this.schemaVersion = schemaVersion }

        /**
         * Ignored here, like inMemory and migration: the realm is still saved to its file, and no
         * migration runs.
         */
        public fun deleteRealmIfMigrationNeeded(): Builder = this

        public fun inMemory(): Builder = this

        public fun migration(migration: Any): Builder = this

        public fun build(): RealmConfiguration = RealmConfiguration(name, schema, schemaVersion)
    }

    public companion object {
        public fun create(schema: Set<KClass<out BaseRealmObject>>): RealmConfiguration = Builder(schema).build()
    }
}
