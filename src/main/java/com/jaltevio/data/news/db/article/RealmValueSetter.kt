package com.jaltevio.data.news.db.article

import io.realm.kotlin.internal.interop.k0_2
import io.realm.kotlin.internal.interop.realm_value_t
import r10.h3_2
import r10.y2_2

// Writes a raw realm value into the property with the given key
public class RealmValueSetter(
    private val objectReference: h3_2<*>,
    private val key: Long,
) : (k0_2) -> Unit {
  /**
   * Writes the raw value straight into the object at this property key; no type check is made
   * here.
   */
  fun setValue(realmValue: realm_value_t) {
    y2_2.a.H(objectReference, key, realmValue)
  }

  /**
   * Lets the setter be passed as a function over a value wrapper, unwrapping it before writing.
   */
  override fun invoke(p1: k0_2) {
    setValue(p1.f())
  }
}
