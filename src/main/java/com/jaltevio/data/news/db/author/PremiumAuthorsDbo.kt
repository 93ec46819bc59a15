/*
 * Defines a Realm model object holding a string key and a list of PremiumAuthorDbo that works in
 * two modes. While y() returns null, both accessors read and write plain backing fields; once A
 * has attached an object reference, they go through native interop calls instead. The companion
 * supplies the class name, property-reference map, primary-key reference, object type and schema
 * that describe the class. On an attached object, setting key throws when it matches the
 * metadata's primary key, while setting premiumAuthors replaces the stored list's contents.
 * equals, hashCode and toString are all delegated to y2_2.a.
 */
package com.jaltevio.data.news.db.author

import d20.c_2
import e20.b_2
import e20.f_2
import e20.j_2
import io.realm.kotlin.internal.interop.b0_2
import io.realm.kotlin.internal.interop.k0_2
import io.realm.kotlin.internal.interop.r0_2
import io.realm.kotlin.internal.interop.y_2
import io.realm.kotlin.internal.interop.z_2
import io.realm.kotlin.types.RealmList
import o10.l_2
import q10.d_2
import r10.e3_2
import r10.h3_2
import r10.m_2
import r10.u0_2
import r10.u2_2
import r10.y2_2
import w10.e_2
import w10.g_2
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1

public open class PremiumAuthorsDbo() : j_2, e3_2 {
  private var objectReference: h3_2<PremiumAuthorsDbo>? = null

  /**
   * Unattached default, so every instance built without setting key carries the key "1".
   */
  private var keyValue: String? = "1"

  /**
   * this() runs first, so objectReference is still null and premiumAuthorsValue is already
   * initialized; the wrapped list therefore lands in the backing field.
   */
  public constructor(premiumAuthors: List<PremiumAuthorDbo>) :
      this() {
    this.premiumAuthors = q10.c_2.a(premiumAuthors)
  }

  /**
   * Class-level descriptor: each getter returns one of the fields below, and b() returns a fresh
   * unattached instance.
   */
  public companion object : u2_2 {
    private var modelClass: KClass<PremiumAuthorsDbo> = PremiumAuthorsDbo::class

    private var className: String = "PremiumAuthorsDbo"

    /**
     * premiumAuthors is listed under its element class PremiumAuthorDbo, not RealmList.
     */
    private var properties: Map<String, Pair<KClass<*>, KMutableProperty1<j_2, Any?>>> = mapOf(Pair("key",
        Pair(String::class, KeyProperty)), Pair("premiumAuthors", Pair(PremiumAuthorDbo::class, PremiumAuthorsProperty)))

    /**
     * Refers to the same key property as KeyProperty, but through a separate reference object.
     */
    private var primaryKeyProperty: KMutableProperty1<PremiumAuthorsDbo, Any?> = PrimaryKeyProperty

    private var objectType: c_2 = c_2.STANDARD

    public override fun a(): Map<String, Pair<KClass<*>, KMutableProperty1<j_2, Any?>>> = properties

    public override fun b(): Any = PremiumAuthorsDbo()

    public override fun c(): KMutableProperty1<PremiumAuthorsDbo, Any?> = primaryKeyProperty

    public override fun d(): c_2 = objectType

    public override fun f(): String = className

    public override fun g(): KClass<PremiumAuthorsDbo> = modelClass

    // Schema of the Realm class: "key" is the primary key, "premiumAuthors" a list of objects
    public override fun e(): Any = g_2(io.realm.kotlin.internal.interop.d_2.h.a("PremiumAuthorsDbo", "key", 2L, false), listOf(e_2.a("key",
        "", z_2.RLM_PROPERTY_TYPE_STRING,
        io.realm.kotlin.internal.interop.g_2.RLM_COLLECTION_TYPE_NONE, null, "", false, true, false, false),
        e_2.a("premiumAuthors", "", z_2.RLM_PROPERTY_TYPE_OBJECT,
        io.realm.kotlin.internal.interop.g_2.RLM_COLLECTION_TYPE_LIST, PremiumAuthorDbo::class, "", false, false, false, false)))
  }

  public var key: String?
    public get() {
        val objRef = y()
        // Unattached reads return the backing field without touching native state.
        if (objRef == null) return keyValue
        val helper = y2_2.a
        val allocator = io.realm.kotlin.internal.interop.k_2.a
        // The property key is looked up by name on every read.
        val propertyKey = objRef.S("key").i()
        val transport = b0_2.a.h0(allocator, objRef.c(), propertyKey)
        // A stored null value is returned as null
        val storedTransport = when (transport.l() == r0_2.RLM_TYPE_NULL.b()) {
            true -> null
            false -> transport
        }
        return storedTransport?.let { k0_2.a(it).f().j() }
    }

    public set(`value`) {
        val objRef = y()
        if (objRef == null) {
            // Unattached writes only store the value, so the primary-key check below cannot fire
            // before attachment.
            keyValue = value
            return
        }
        val helper = y2_2.a
        objRef.d()
        val propertyKey = objRef.S("key").i()
        val metadata = objRef.u()
        // When the metadata has no primary key, the check is skipped and the write proceeds.
        val primaryKey = metadata.d()?.i()?.let { y_2.a(it) }
        if (primaryKey != null && y_2.c(propertyKey, primaryKey)) {
            val keyProperty = metadata.b(primaryKey.g())!!
            val name = keyProperty.getName()
            // Example: on an attached object whose metadata primary key is key, any assignment to
            // key ends here, even one of the current value.
            throw IllegalArgumentException("Cannot update primary key property '${objRef.q()}.$name'")
        }
        val updatePolicy = l_2.ERROR
        val cache = mutableMapOf<b_2, b_2>()
        val allocator = io.realm.kotlin.internal.interop.l_2()
        val objectHelper = y2_2.a
        objectHelper.H(objRef, propertyKey, allocator.i(value))
        allocator.b()
    }

  public var premiumAuthors: RealmList<PremiumAuthorDbo>
    public get() {
        val objRef = y()
        // Unattached reads return the backing list itself, not a copy.
        if (objRef == null) return premiumAuthorsValue
        val helper = y2_2.a
        val elementClass = PremiumAuthorDbo::class
        val elementCompanion = u10.d_2.a(elementClass)
        // For PremiumAuthorDbo this picks EMBEDDED_OBJECT or REALM_OBJECT from its companion's
        // d(); PRIMITIVE or REALM_ANY apply only when no companion is found.
        val operatorType = if (elementCompanion == null) if (elementClass == f_2::class) m_2.REALM_ANY else m_2.PRIMITIVE else if (elementCompanion.d() == c_2.EMBEDDED) m_2.EMBEDDED_OBJECT else m_2.REALM_OBJECT
        val property = objRef.S("premiumAuthors")
        // y2_2.C is called again on every read; the result is not cached.
        val list = y2_2.C(helper, objRef, property, elementClass, operatorType, false, false, 48, null)
        return list
    }

    public set(`value`) {
        val objRef = y()
        if (objRef == null) {
            // Stores the caller's list itself, so later changes to that list show through this
            // object.
            premiumAuthorsValue = value
            return
        }
        val helper = y2_2.a
        // Unlike the key setter, this path uses l_2.ALL and a fresh cache on each assignment.
        val updatePolicy = l_2.ALL
        val cache = mutableMapOf<b_2, b_2>()
        val elementClass = PremiumAuthorDbo::class
        val elementCompanion = u10.d_2.a(elementClass)
        val operatorType = if (elementCompanion == null) if (elementClass == f_2::class) m_2.REALM_ANY else m_2.PRIMITIVE else if (elementCompanion.d() == c_2.EMBEDDED) m_2.EMBEDDED_OBJECT else m_2.REALM_OBJECT
        val property = objRef.S("premiumAuthors")
        val list = y2_2.C(helper, objRef, property, elementClass, operatorType, false, false, 48, null)
        // Assigning the same managed list to itself is a no-op
        if (value is u0_2<*> && b0_2.a.U(list.U(), value.U())) return
        // The self-check must run before this clear, because if value views the same stored list,
        // clearing would empty it before it is copied. After clear, list.size is 0, so value's
        // elements are inserted from index 0.
        list.clear()
        list.V().n(list.size, value, updatePolicy, cache)
    }

  /**
   * Declared after the constructors but initialized in the primary constructor, before any
   * secondary constructor body runs; it starts empty.
   */
  private var premiumAuthorsValue: RealmList<PremiumAuthorDbo> = d_2.a(*arrayOf<PremiumAuthorDbo>())

  /**
   * Passing a reference switches both accessors to native calls, and passing null switches them
   * back to the backing fields.
   */
  public override fun A(objectReference: h3_2<PremiumAuthorsDbo>?) {
    this.objectReference = objectReference
  }

  public override fun y(): h3_2<PremiumAuthorsDbo>? {
    return objectReference
  }

  /**
   * equals and hashCode must stay delegated together; overriding only one would break the
   * equals/hashCode contract for hash-based collections.
   */
  public override fun equals(other: Any?): Boolean {
    val helper = y2_2.a
    return helper.E(this, other)
  }

  public override fun hashCode(): Int {
    val helper = y2_2.a
    return helper.F(this)
  }

  public override fun toString(): String {
    val helper = y2_2.a
    return helper.G(this)
  }
}
