/* Part of the Realm Kotlin stand-in (Realm can't run here: see README): a realm held in memory and
 * saved to its file (RealmFile) after each write. Each
 * model class has a table of stored objects; copyToRealm stores an object and, through its links
 * and lists, the objects it points at (one object per primary key, updated in place with
 * UpdatePolicy.ALL); queries filter and sort the stored objects; a write tells the flows of the
 * queries whose model class, or a class it links to, the write stored, changed, deleted or looked up. */
package io.realm.kotlin.internal

import io.realm.kotlin.Deleteable
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.notifications.ResultsChange
import io.realm.kotlin.notifications.SingleQueryChange
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.query.RealmScalarQuery
import io.realm.kotlin.query.RealmSingleQuery
import io.realm.kotlin.query.Sort
import io.realm.kotlin.types.BacklinksDelegate
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.TypedRealmObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import java.util.IdentityHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty1

class RealmStore private constructor(override val configuration: RealmConfiguration) : Realm {
    private val lock = Any()
    private val tables = LinkedHashMap<Class<*>, MutableList<BaseRealmObject>>()
    private val version = MutableStateFlow(0L)
    private val classVersions = HashMap<Class<*>, Long>()
    private var touched: MutableSet<Class<*>>? = null
    private var closed = false

    override fun <T : TypedRealmObject> query(clazz: KClass<T>, query: String, vararg args: Any?): RealmQuery<T> =
        StoreQuery(clazz.java, listOf(Rql.parse(query, args)), emptyList(), emptyList(), -1)

    /**
     * Runs the block at once on the caller's thread, whereas Realm moves writes to its own writer
     * dispatcher.
     */
    override suspend fun <R> write(block: MutableRealm.() -> R): R = writeBlocking(block)

    override fun <R> writeBlocking(block: MutableRealm.() -> R): R = synchronized(lock) {
        val changed = HashSet<Class<*>>()
        touched = changed
        // If the block throws, what it changed stays stored and is still saved below; Realm
        // cancels the transaction instead.
        try {
            Writer().block()
        } finally {
            touched = null
            changed.forEach { classVersions[it] = (classVersions[it] ?: 0L) + 1 }
            // Nothing is saved until RealmInitializer names a files dir, so data written before
            // then lives only in memory; Realm writes each commit to its file.
            if (changed.isNotEmpty()) RealmFile.of(configuration.name)?.let { RealmFile.save(it, tables) }
            version.value = version.value + 1
        }
    }

    /** Which writes a query on [type] sees: those to its class and to the classes it links to. */
    private fun stamp(type: Class<*>): Long = synchronized(lock) { ModelFields.linked(type).sumOf { classVersions[it] ?: 0L } }

    private fun <R> changesOf(type: Class<*>, result: () -> R): Flow<R> =
        version.map { stamp(type) }.distinctUntilChanged().map { result() }

    override fun isClosed(): Boolean = closed

    /**
     * Only sets the flag: queries and writes still work afterwards, whereas Realm throws on a
     * closed realm.
     */
    override fun close() {
        closed = true
    }

    /**
     * Any class gets a table on first use, and the configuration's schema is never checked; Realm
     * rejects classes outside it.
     */
    private fun table(type: Class<*>): MutableList<BaseRealmObject> = tables.getOrPut(type) { ArrayList() }

    private fun allStored(): List<BaseRealmObject> = tables.values.flatten()

    /** Objects and embedded objects reachable from one stored object, with their link values. */
    private fun linksOf(obj: Any, visit: (Any) -> Unit, seen: MutableSet<Any> = java.util.Collections.newSetFromMap(IdentityHashMap())) {
        if (!seen.add(obj)) return
        for (field in ModelFields.fields(obj.javaClass)) {
            when (val value = field.get(obj)) {
                is EmbeddedRealmObject -> linksOf(value, visit, seen)
                is BaseRealmObject -> visit(value)
                is Collection<*> -> value.forEach {
                    if (it is EmbeddedRealmObject) linksOf(it, visit, seen) else if (it is BaseRealmObject) visit(it)
                }
            }
        }
    }

    private fun linkCounts(): (Any) -> Int {
        val counts = IdentityHashMap<Any, Int>()
        allStored().forEach { stored -> linksOf(stored, { counts[it] = (counts[it] ?: 0) + 1 }) }
        return { counts[it] ?: 0 }
    }

    private fun stored(obj: BaseRealmObject): BaseRealmObject? {
        val table = tables[obj.javaClass] ?: return null
        table.firstOrNull { it === obj }?.let { return it }
        val pk = ModelFields.primaryKey(obj.javaClass) ?: return null
        val key = pk.get(obj)
        return table.firstOrNull { pk.get(it) == key }
    }

    private inner class StoreQuery<T : BaseRealmObject>(
        private val type: Class<T>,
        private val filters: List<Rql.Predicate>,
        private val sorts: List<Pair<String, Sort>>,
        private val distincts: List<String>,
        private val limit: Int,
    ) : RealmQuery<T> {

        @Suppress("UNCHECKED_CAST")
        override fun find(): RealmResults<T> = synchronized(lock) {
            val links = if (filters.isEmpty()) ({ _: Any -> 0 }) else linkCounts()
            var found = (tables[type] ?: emptyList<BaseRealmObject>()).filter { o -> filters.all { it.matches(o, links) } } as List<T>
            for ((property, order) in sorts.reversed()) {
                val comparator = Comparator<T> { a, b -> compareValues(sortKey(a, property), sortKey(b, property)) }
                found = found.sortedWith(if (order == Sort.ASCENDING) comparator else comparator.reversed())
            }
            if (distincts.isNotEmpty()) found = found.distinctBy { o -> distincts.map { ModelFields.read(o, it) } }
            if (limit >= 0) found = found.take(limit)
            FoundResults(found)
        }

        @Suppress("UNCHECKED_CAST")
        private fun sortKey(obj: Any, property: String): Comparable<Any>? {
            val value = property.split('.').fold(obj as Any?) { o, s -> o?.let { ModelFields.read(it, s) } }
            return (if (value is Int || value is Short || value is Byte) (value as Number).toLong() else value) as Comparable<Any>?
        }

        override fun query(filter: String, vararg arguments: Any?): RealmQuery<T> =
            StoreQuery(type, filters + Rql.parse(filter, arguments), sorts, distincts, limit)

        override fun sort(property: String, sortOrder: Sort): RealmQuery<T> =
            StoreQuery(type, filters, sorts + (property to sortOrder), distincts, limit)

        override fun distinct(property: String, vararg extraProperties: String): RealmQuery<T> =
            StoreQuery(type, filters, sorts, listOf(property, *extraProperties), limit)

        override fun limit(limit: Int): RealmQuery<T> = StoreQuery(type, filters, sorts, distincts, limit)

        override fun first(): RealmSingleQuery<T> = object : RealmSingleQuery<T> {
            override fun find(): T? = this@StoreQuery.find().firstOrNull()
            override fun asFlow(): Flow<SingleQueryChange<T>> = changesOf(type) { FoundSingle(find()) }
        }

        override fun count(): RealmScalarQuery<Long> = RealmScalarQuery { find().size.toLong() }

        override fun asFlow(): Flow<ResultsChange<T>> = changesOf(type) { FoundChange(find()) }
    }

    private inner class Writer : MutableRealm {
        override val configuration: RealmConfiguration get() = this@RealmStore.configuration

        override fun <T : TypedRealmObject> query(clazz: KClass<T>, query: String, vararg args: Any?): RealmQuery<T> =
            this@RealmStore.query(clazz, query, *args).also { touched?.add(clazz.java) }

        @Suppress("UNCHECKED_CAST")
        override fun <T : TypedRealmObject> copyToRealm(instance: T, updatePolicy: UpdatePolicy): T =
            manage(instance, updatePolicy, IdentityHashMap()) as T

        private fun manage(obj: BaseRealmObject, policy: UpdatePolicy, done: IdentityHashMap<Any, BaseRealmObject>): BaseRealmObject {
            done[obj]?.let { return it }
            touched?.add(obj.javaClass)
            if (obj is EmbeddedRealmObject) {
                done[obj] = obj
                manageLinks(obj, policy, done)
                return obj
            }
            val table = table(obj.javaClass)
            if (table.any { it === obj }) {
                done[obj] = obj
                manageLinks(obj, policy, done)
                return obj
            }
            val pk = ModelFields.primaryKey(obj.javaClass)
            val existing = pk?.let { field -> field.get(obj).let { key -> table.firstOrNull { field.get(it) == key } } }
            if (existing != null) {
                if (policy == UpdatePolicy.ERROR) {
                    throw IllegalArgumentException(
                        "Attempting to create an object of type '${obj.javaClass.simpleName}' with an existing primary key value '${pk.get(obj)}'."
                    )
                }
                done[obj] = existing
                manageLinks(obj, policy, done)
                ModelFields.fields(obj.javaClass).forEach { it.set(existing, it.get(obj)) }
                return existing
            }
            done[obj] = obj
            // The argument itself becomes the stored object, whereas Realm stores a copy and
            // returns a managed one, so changing the argument later changes stored data outside
            // any write.
            table.add(obj)
            manageLinks(obj, policy, done)
            return obj
        }

        @Suppress("UNCHECKED_CAST")
        private fun manageLinks(obj: Any, policy: UpdatePolicy, done: IdentityHashMap<Any, BaseRealmObject>) {
            for (field in ModelFields.fields(obj.javaClass)) {
                when (val value = field.get(obj)) {
                    is BaseRealmObject -> field.set(obj, manage(value, policy, done))
                    is MutableList<*> -> (value as MutableList<Any?>).replaceAll { if (it is BaseRealmObject) manage(it, policy, done) else it }
                    is Collection<*> -> if (RealmList::class.java.isAssignableFrom(field.type)) {
                        field.set(obj, value.map { if (it is BaseRealmObject) manage(it, policy, done) else it }.toRealmList())
                    }
                }
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun <T : BaseRealmObject> findLatest(obj: T): T? = (stored(obj) as T?)?.also { touched?.add(it.javaClass) }

        override fun delete(deleteable: Deleteable) {
            when (deleteable) {
                is RealmQuery<*> -> deleteable.find().forEach { remove(it) }
                is RealmSingleQuery<*> -> deleteable.find()?.let { remove(it) }
                is Collection<*> -> deleteable.toList().forEach { if (it is BaseRealmObject) remove(it) }
                is BaseRealmObject -> remove(deleteable)
            }
        }

        override fun <T : TypedRealmObject> delete(schemaClass: KClass<T>) {
            tables[schemaClass.java]?.toList()?.forEach { remove(it) }
        }

        override fun deleteAll() {
            touched?.addAll(tables.keys)
            tables.clear()
        }

        /**
         * Does nothing: what the write changed so far stays, whereas Realm rolls it back.
         */
        override fun cancelWrite() = Unit

        /** Removes the object; links to it become null and lists drop it, as in Realm. */
        @Suppress("UNCHECKED_CAST")
        private fun remove(obj: BaseRealmObject) {
            val target = stored(obj) ?: return
            touched?.add(target.javaClass)
            tables[target.javaClass]?.removeIf { it === target }
            val seen = java.util.Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
            fun unlink(owner: Any) {
                if (!seen.add(owner)) return
                for (field in ModelFields.fields(owner.javaClass)) {
                    when (val value = field.get(owner)) {
                        target -> if (value === target) field.set(owner, null).also { touched?.add(owner.javaClass) }
                        is EmbeddedRealmObject -> unlink(value)
                        is MutableList<*> -> {
                            if ((value as MutableList<Any?>).removeIf { it === target }) touched?.add(owner.javaClass)
                            value.forEach { if (it is EmbeddedRealmObject) unlink(it) }
                        }
                    }
                }
            }
            allStored().forEach { unlink(it) }
        }
    }

    private class Backlinks<T : TypedRealmObject>(
        private val source: KClass<T>,
        private val property: KProperty1<T, *>,
    ) : BacklinksDelegate<T> {
        @Suppress("UNCHECKED_CAST")
        override fun getValue(reference: RealmObject, targetProperty: KProperty<*>): RealmResults<T> {
            // Looks through the tables of every open realm, not only the one this object is stored
            // in.
            val found = synchronized(open) { open.values.toList() }.flatMap { store ->
                synchronized(store.lock) {
                    (store.tables[source.java] ?: emptyList<BaseRealmObject>()).filter {
                        when (val value = property.get(it as T)) {
                            is Collection<*> -> value.any { e -> e === reference }
                            else -> value === reference
                        }
                    }
                }
            }
            return FoundResults(found as List<T>)
        }
    }

    companion object {
        private val open = LinkedHashMap<String, RealmStore>()

        /**
         * There is one store per realm name: a later open returns the same instance, keeps its
         * first configuration and reopens it if closed, whereas Realm opens a new instance each
         * time.
         */
        fun open(configuration: RealmConfiguration): Realm = synchronized(open) {
            open.getOrPut(configuration.name) {
                RealmStore(configuration).apply { RealmFile.of(configuration.name)?.let { tables.putAll(RealmFile.load(it)) } }
            }.also { it.closed = false }
        }

        fun delete(configuration: RealmConfiguration) {
            synchronized(open) { open.remove(configuration.name) }
            RealmFile.of(configuration.name)?.delete()
        }

        fun <T : TypedRealmObject> backlinks(source: KClass<T>, property: KProperty1<T, *>): BacklinksDelegate<T> =
            Backlinks(source, property)
    }
}
