/*
 * Works on the native property at key of the captured object reference and returns what n yields;
 * invoke ignores its argument, so every call uses only the constructor's values.
 */
package com.jaltevio.data.news.db.article

import e20.b_2
import e20.f_2
import io.realm.kotlin.internal.interop.b0_2
import o10.l_2
import r10.h3_2
import r10.p2_2

// Clears the native collection and inserts the source's elements at index 0
public class LinkedObjectReader(
  private val objectReference: h3_2<*>,
  private val key: Long,
  private val source: Any,
  private val updatePolicy: l_2,
  private val cache: MutableMap<b_2, b_2>,
) : (f_2) -> Any? {
  /**
   * realmValue is never read; source must be an f_2 or the cast throws, and its d() is what n
   * receives at index 0.
   */
  override fun invoke(realmValue: f_2): Any {
    val interop = b0_2.a
    val pointer = interop.o1(
      objectReference.c(),
      key,
    )
    interop.o0(pointer)
    return p2_2.d(objectReference.s(), objectReference.v(), pointer, false, false)
      .n(0, (source as f_2).d(), updatePolicy, cache)
  }
}
