/* Stand-in for Realm Kotlin's io.realm.kotlin.types.annotations.PrimaryKey (Realm can't run here: see README). */
package io.realm.kotlin.types.annotations

/** Marks the property that identifies a stored object; kept on the field so the store can read it. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
@MustBeDocumented
public annotation class PrimaryKey
