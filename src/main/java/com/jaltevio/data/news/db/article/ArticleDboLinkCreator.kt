/*
 * Builds a nested object for the property at key on objectRef, then fills it from the
 * constructor's value and returns the result of nestedObject.n.
 */
package com.jaltevio.data.news.db.article

import e20.b_2
import e20.f_2
import io.realm.kotlin.internal.interop.b0_2
import o10.l_2
import r10.h3_2
import r10.p2_2

public class ArticleDboLinkCreator(
    private val objectRef: h3_2<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: l_2,
    private val cache: MutableMap<b_2, b_2>
) : Function1<f_2, Any?> {
    /**
     * The result comes from the constructor's value cast to f_2, not from p1; a value of another
     * type throws ClassCastException.
     */
    override fun invoke(p1: f_2): Any? {
        val objectPointer = b0_2.o1(objectRef.c(), key)
        b0_2.o0(objectPointer)
        val nestedObject = p2_2.d(
            objectRef.s(),
            objectRef.v(),
            objectPointer,
            false,
            false,
        )
        return nestedObject.n(
            0,
            (value as f_2).d(),
            updatePolicy,
            cache,
        )
    }
}
