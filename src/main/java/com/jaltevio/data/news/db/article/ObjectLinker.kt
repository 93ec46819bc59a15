/*
 * Counterpart of LinkedObjectReader returning Unit: invoke delegates to linkObject, which ignores
 * its argument and uses only the constructor's values on the property at key.
 */
package com.jaltevio.data.news.db.article

import e20.b_2
import e20.f_2
import io.realm.kotlin.internal.interop.b0_2
import o10.l_2
import r10.h3_2
import r10.s2_2

// Clears the native collection and copies the source's contents into it
public class ObjectLinker(
  private val objectReference: h3_2<*>,
  private val key: Long,
  private val source: Any,
  private val updatePolicy: l_2,
  private val cache: MutableMap<b_2, b_2>,
) : (f_2) -> Unit {
  /**
   * source must be an f_2 or the cast throws; its b() is what f receives.
   */
  fun linkObject(realmValue: f_2) {
    val interop = b0_2.a
    val pointer = interop.h1(
      objectReference.c(),
      key,
    )
    interop.C(pointer)
    s2_2.a(objectReference.s(), objectReference.v(), pointer, false, false)
      .f((source as f_2).b(), updatePolicy, cache)
  }

  override fun invoke(p1: f_2) {
    linkObject(p1)
  }
}
