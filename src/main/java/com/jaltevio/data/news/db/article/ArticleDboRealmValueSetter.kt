package com.jaltevio.data.news.db.article

import io.realm.kotlin.internal.interop.k0_2
import io.realm.kotlin.internal.interop.realm_value_t
import r10.h3_2
import r10.y2_2

/**
 * Writes a raw realm value into the property identified by key on objectRef.
 */
public class ArticleDboRealmValueSetter(
    private val objectRef: h3_2<*>,
    private val key: Long
) : Function1<k0_2?, Unit> {

    /**
     * Writes the raw realm value to the property with the given key.
     */
    fun setRealmValue(realmValue: realm_value_t) {
        y2_2.H(objectRef, key, realmValue)
    }

    /**
     * A null argument throws NullPointerException here, so callers must always pass a value.
     */
    override fun invoke(p1: k0_2?) {
        this.setRealmValue(p1!!.f())
    }
}
