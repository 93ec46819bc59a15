/*
 * Writes an object value into the property at key of the captured object reference, copying it in
 * first when it has no managed reference; invoke only delegates to importObject.
 */
package com.jaltevio.data.news.db.article

import e20.b_2
import e20.f_2
import o10.l_2
import r10.e1_2
import r10.h3_2
import r10.k3_2
import r10.l3_2
import r10.t3_2
import r10.y2_2

// Basic object field importer
public class ObjectImporter(
  private val objectReference: h3_2<*>,
  private val key: Long,
  private val updatePolicy: l_2,
  private val cache: MutableMap<b_2, b_2>,
) : (f_2) -> Unit {
  fun importObject(realmValue: f_2) {
    var value: b_2? = realmValue.g(b_2::class)
    objectReference.d()
    val mediator: e1_2 = objectReference.s()
    val owner: l3_2 = objectReference.v()
    if (value != null) {
      val reference = k3_2.c(value)
      if (reference != null) {
        // A managed value whose owner differs from this object's owner is rejected before anything
        // is written.
        if (reference.v() != owner) {
          throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
        }
      } else {
        // Unmanaged objects are copied into the realm first
        value = t3_2.a(mediator, owner.G(), value, updatePolicy, cache)
      }
    }
    // Recomputed after the copy branch so the write uses the reference of whatever value now
    // holds; a null value stays null and is still written through allocator.f.
    val valueReference = if (value != null) k3_2.c(value) else null
    val allocator = io.realm.kotlin.internal.interop.l_2()
    y2_2.a.H(objectReference, key, allocator.f(valueReference))
    allocator.b()
  }

  override fun invoke(p1: f_2) {
    importObject(p1)
  }
}
