/*
 * Writes a link property of objectRef, chosen by key, from an f_2 value. The b_2 read from that
 * value is checked or copied first. If its k3_2.c reference belongs to a realm other than
 * objectRef.v(), it is rejected. If it has no reference, it goes through t3_2.a with updatePolicy
 * and cache. The reference of the result is then written with y2_2.H, or null when there is no
 * b_2.
 */
package com.jaltevio.data.news.db.article

import e20.b_2
import e20.f_2
import o10.l_2
import r10.h3_2
import r10.k3_2
import r10.t3_2
import r10.y2_2

public class ArticleImporter(
    private val objectRef: h3_2<*>,
    private val key: Long,
    private val updatePolicy: l_2,
    private val cache: MutableMap<b_2, b_2>
) : Function1<f_2, Unit> {
    fun importObject(realmValue: f_2) {
        var value: b_2? = realmValue.g(b_2::class)
        objectRef.d()
        val configuration = objectRef.s()
        val realm = objectRef.v()
        if (value != null) {
            val existingObject = k3_2.c(value)
            if (existingObject != null) {
                // Realms are compared with equals; a mismatch throws IllegalArgumentException
                // before anything is written.
                if (existingObject.v() != realm) {
                    throw IllegalArgumentException(
                        """
                                Cannot import an outdated object. Use findLatest(object) to find an
                                up-to-date version of the object in the given context before importing
                                it.
                                """.trimIndent()
                    )
                }
            } else {
                // An object without a reference is unmanaged and gets copied into the realm first
                value = t3_2.a(
                    configuration,
                    realm.G(),
                    value,
                    updatePolicy,
                    cache,
                )
            }
        }
        // Read again because value may now be the object returned by the copy.
        val latestObject: h3_2<*>? = if (value != null) {
            k3_2.c(value)
        } else {
            null
        }
        val allocator = io.realm.kotlin.internal.interop.l_2()
        y2_2.H(objectRef, key, allocator.f(latestObject))
        allocator.b()
    }

    override fun invoke(p1: f_2) {
        this.importObject(p1)
    }
}
