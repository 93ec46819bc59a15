/* Part of the Realm Kotlin stand-in (Realm can't run here: see README): reads and writes model properties. */
package io.realm.kotlin.internal

import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.util.concurrent.ConcurrentHashMap

internal object ModelFields {
    private val stored = ConcurrentHashMap<Class<*>, List<Field>>()
    private val primaryKeys = ConcurrentHashMap<Class<*>, Any>()
    private val readers = ConcurrentHashMap<Pair<Class<*>, String>, Any>()
    private val none = Any()
    private val links = ConcurrentHashMap<Class<*>, Set<Class<*>>>()

    /** The stored properties' fields (no statics, no delegates such as backlinks). */
    fun fields(type: Class<*>): List<Field> = stored.getOrPut(type) {
        generateSequence(type) { it.superclass }.takeWhile { it != Any::class.java }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic && !it.name.endsWith("\$delegate") }
            .filter { !RealmResults::class.java.isAssignableFrom(it.type) }
            .onEach { it.isAccessible = true }
            .toList()
    }

    /** The model class and every model class its properties link to, directly or through others. */
    fun linked(type: Class<*>): Set<Class<*>> = links.getOrPut(type) {
        val found = LinkedHashSet<Class<*>>()
        fun visit(model: Class<*>) {
            if (!found.add(model)) return
            for (field in fields(model)) {
                val element = (field.genericType as? ParameterizedType)?.actualTypeArguments?.lastOrNull() as? Class<*>
                (if (Collection::class.java.isAssignableFrom(field.type)) element else field.type)
                    ?.takeIf { BaseRealmObject::class.java.isAssignableFrom(it) }?.let(::visit)
            }
        }
        visit(type)
        found
    }

    fun primaryKey(type: Class<*>): Field? =
        primaryKeys.getOrPut(type) { fields(type).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) } ?: none } as? Field

    fun primaryKeyValue(obj: BaseRealmObject): Any? = primaryKey(obj.javaClass)?.get(obj)

    /** A property by name: its field, else its getter (computed properties such as backlinks). */
    fun read(obj: Any, name: String): Any? {
        val reader = readers.getOrPut(obj.javaClass to name) {
            fields(obj.javaClass).firstOrNull { it.name == name }
                ?: obj.javaClass.methods.firstOrNull {
                    it.parameterCount == 0 && (it.name == name || it.name == "get" + name.replaceFirstChar(Char::uppercase) ||
                        it.name == "is" + name.replaceFirstChar(Char::uppercase))
                }
                ?: throw IllegalArgumentException("Invalid property: '${obj.javaClass.simpleName}' has no property '$name'")
        }
        return when (reader) {
            is Field -> reader.get(obj)
            else -> (reader as Method).invoke(obj)
        }
    }
}
