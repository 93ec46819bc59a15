/* Stand-in for Realm Kotlin's io.realm.kotlin.Deleteable (Realm can't run here: see README). */
package io.realm.kotlin

/** Something a write transaction can delete: an object, results or a query. */
public interface Deleteable
