/* Part of the Realm Kotlin stand-in (Realm can't run here: see README): the realm's file. Realm keeps a
 * realm in <the app's files dir>/<its name>, so what a process stored is there when the app starts again:
 * once the startup initializer has named the files dir, each write saves the stored objects there and a
 * realm opened anew reads them back. Objects are written property by property (Java serialization, each
 * object standing once, so links keep pointing at the same object). */
package io.realm.kotlin.internal

import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmList
import java.io.File
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.ObjectStreamClass
import java.io.OutputStream
import java.io.Serializable
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.IdentityHashMap

internal object RealmFile {
    /** An object that is not serializable itself: its class and its properties' values. */
    private class Row(val type: String, val values: LinkedHashMap<String, Any?>) : Serializable

    /** A list property's elements. */
    private class Items(val values: ArrayList<Any?>) : Serializable

    private val loader = RealmFile::class.java.classLoader

    /** The realm's file, once the app's files dir is known (and still there: a test's app may have ended). */
    fun of(name: String): File? = RealmInitializer.filesDir?.takeIf { it.isDirectory }?.let { File(it, name) }

    /** A stored object's properties, or a value's fields (a RealmInstant, an object id). */
    private fun fields(type: Class<*>): List<Field> =
        if (BaseRealmObject::class.java.isAssignableFrom(type)) ModelFields.fields(type)
        else generateSequence(type) { it.superclass }.takeWhile { it != Any::class.java }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) }
            .onEach { it.isAccessible = true }.toList()

    fun save(file: File, tables: Map<Class<*>, List<BaseRealmObject>>) {
        val written = File(file.path + ".new")
        Writer(written.outputStream().buffered()).use { out ->
            out.writeObject(LinkedHashMap(tables.entries.associate { it.key.name to ArrayList<Any?>(it.value) }))
        }
        written.renameTo(file)
    }

    fun load(file: File): Map<Class<*>, MutableList<BaseRealmObject>> {
        // Realm creates the file on open, but here a missing file is only created by the first
        // write that changes something.
        if (!file.isFile) return emptyMap()
        @Suppress("UNCHECKED_CAST")
        val stored = Reader(file.inputStream().buffered()).use { it.readObject() } as Map<String, List<Any?>>
        val made = IdentityHashMap<Any, Any>()
        return stored.entries.associate { (type, rows) ->
            Class.forName(type, false, loader) to rows.map { build(it, null, made) as BaseRealmObject }.toMutableList()
        }
    }

    private fun build(value: Any?, type: Class<*>?, made: IdentityHashMap<Any, Any>): Any? = when (value) {
        is Row -> made[value] ?: run {
            val cls = Class.forName(value.type, false, loader)
            // a model's own constructor sets up its delegates (backlinks); a value class may have none
            val obj = runCatching { cls.getDeclaredConstructor().apply { isAccessible = true }.newInstance() }
                .getOrElse { allocate.invoke(unsafe, cls) }
            made[value] = obj
            // Properties are matched by name: one missing from the file keeps its constructor
            // value, and one the class no longer has is dropped. There is no schemaVersion check,
            // whereas Realm needs a migration for a changed schema.
            fields(cls).forEach { f -> if (f.name in value.values) f.set(obj, build(value.values[f.name], f.type, made)) }
            obj
        }
        is Items -> value.values.map { build(it, null, made) }
            .let { if (type != null && RealmList::class.java.isAssignableFrom(type)) it.toRealmList() else ArrayList(it) }
        else -> value
    }

    private val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
    private val allocate = unsafe.javaClass.getMethod("allocateInstance", Class::class.java)

    private class Writer(out: OutputStream) : ObjectOutputStream(out) {
        init { enableReplaceObject(true) }

        override fun replaceObject(obj: Any): Any = when {
            obj is Collection<*> && obj !is Serializable -> Items(ArrayList(obj))
            obj !is Serializable -> Row(obj.javaClass.name, LinkedHashMap(fields(obj.javaClass).associate { it.name to it.get(obj) }))
            else -> obj
        }
    }

    private class Reader(input: InputStream) : ObjectInputStream(input) {
        override fun resolveClass(desc: ObjectStreamClass): Class<*> =
            runCatching { Class.forName(desc.name, false, loader) }.getOrElse { super.resolveClass(desc) }
    }
}
