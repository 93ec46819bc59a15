/*
 * Creates a nested object for the property at key on objectRef, using b0_2.h1, b0_2.C and s2_2.a
 * in that order. It then hands the constructor's value, through its b(), together with
 * updatePolicy and cache, to the nested object's f.
 */
package com.jaltevio.data.news.db.article

import e20.b_2
import e20.f_2
import io.realm.kotlin.internal.interop.b0_2
import o10.l_2
import r10.h3_2
import r10.s2_2

public class ObjectPopulator(
    private val objectRef: h3_2<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: l_2,
    private val cache: MutableMap<b_2, b_2>
) : Function1<f_2, Unit> {
    /**
     * Reads the constructor's value cast to f_2, not realmValue; a value of another type throws
     * ClassCastException.
     */
    fun populateObject(realmValue: f_2) {
        val objectPointer = b0_2.h1(objectRef.c(), key)
        b0_2.C(objectPointer)
        val nestedObject = s2_2.a(
            objectRef.s(),
            objectRef.v(),
            objectPointer,
            false,
            false,
        )
        nestedObject.f(
            (value as f_2).b(),
            updatePolicy,
            cache,
        )
    }

    override fun invoke(p1: f_2) {
        this.populateObject(p1)
    }
}
