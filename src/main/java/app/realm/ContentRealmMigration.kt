/*
 * Upgrades the stored content database when Realm opens it at a newer schema version, rewriting or
 * deleting dynamic objects. migrate runs a fixed sequence of steps; each real step calls
 * context.enumerate, which pairs every object of one class in the old realm with its counterpart
 * in the new realm, null when that counterpart is absent. Order indexes, content ids and matching
 * author ids are rewritten on every migration, while the tag and topic steps run only for old
 * schema versions below 15 and 23. Shared state lives in a counter or set local to one step, and
 * the held Android Context serves only the default tag name lookup.
 */
package app.realm

import android.content.Context
import io.realm.kotlin.dynamic.DynamicMutableRealmObject
import io.realm.kotlin.dynamic.DynamicRealmObject
import io.realm.kotlin.migration.AutomaticSchemaMigration
import kotlin.jvm.internal.Ref
import org.mongodb.kbson.BsonObjectId

/**
 * The constructor's context is an Android Context; inside methods whose MigrationContext parameter
 * is also named context, that parameter shadows it, so only getDefaultTagName reaches this field.
 */
class ContentRealmMigration(private val context: Context) : AutomaticSchemaMigration {
    /**
     * No two steps write the same field or class, so reordering these calls would not change the
     * migrated data; the ordering that matters lives inside registerOrderMigrations and
     * registerTopicMigrations.
     */
    override fun migrate(context: AutomaticSchemaMigration.MigrationContext) {
        this.registerOrderMigrations(context)
        this.registerContentMigrations(context)
        this.schemaSlotR()
        this.schemaSlotS()
        this.schemaSlotT()
        this.schemaSlotU()
        this.schemaSlotV()
        this.registerAuthorMigration(context)
        this.schemaSlotY()
        this.schemaSlotP()
        this.schemaSlotQ()
        this.schemaSlotR2()
        this.registerTagMigration(context)
        this.schemaSlotU2()
        this.schemaSlotV2()
        this.schemaSlotW()
        this.schemaSlotX()
        this.schemaSlotY2()
        this.schemaSlotD()
        this.schemaSlotE()
        this.registerTopicMigrations(context)
        this.schemaSlotF()
        this.schemaSlotG()
        this.schemaSlotH()
        this.schemaSlotI()
        this.schemaSlotJ()
        this.schemaSlotK()
    }

    private fun schemaSlotD() {
        // No migration required.
    }

    private fun schemaSlotE() {
        // No migration required.
    }

    private fun schemaSlotF() {
        // No migration required.
    }

    private fun schemaSlotG() {
        // No migration required.
    }

    private fun schemaSlotH() {
        // No migration required.
    }

    private fun schemaSlotI() {
        // No migration required.
    }

    private fun schemaSlotJ() {
        // No migration required.
    }

    private fun schemaSlotK() {
        // No migration required.
    }

    /**
     * Gives every surviving object of the five content classes a new id, whatever the old schema
     * version; each setter skips a null new counterpart.
     */
    private fun registerContentMigrations(context: AutomaticSchemaMigration.MigrationContext) {
        context.enumerate("EmbeddedContentDbo") { oldObject: DynamicRealmObject, newObject: DynamicMutableRealmObject? ->
            this.setEmbeddedContentId(oldObject, newObject)
        }
        context.enumerate("GalleryContentDbo") { oldObject: DynamicRealmObject, newObject: DynamicMutableRealmObject? ->
            this.setGalleryContentId(oldObject, newObject)
        }
        context.enumerate("FactboxContentDbo") { oldObject: DynamicRealmObject, newObject: DynamicMutableRealmObject? ->
            this.setFactboxContentId(oldObject, newObject)
        }
        context.enumerate("PodcastContentDbo") { oldObject: DynamicRealmObject, newObject: DynamicMutableRealmObject? ->
            this.setPodcastContentId(oldObject, newObject)
        }
        context.enumerate("VideoContentDbo") { oldObject: DynamicRealmObject, newObject: DynamicMutableRealmObject? ->
            this.setVideoContentId(oldObject, newObject)
        }
    }

    /**
     * Each call creates a fresh BsonObjectId, so ids are unique per object and differ from one run
     * to the next; the sibling setters below behave the same way.
     */
    private fun setGalleryContentId(oldObject: DynamicRealmObject, newObject: DynamicMutableRealmObject?) {
        if (newObject != null) {
            newObject.set("id", BsonObjectId())
        }
    }

    private fun setFactboxContentId(oldObject: DynamicRealmObject, newObject: DynamicMutableRealmObject?) {
        if (newObject != null) {
            newObject.set("id", BsonObjectId())
        }
    }

    private fun setPodcastContentId(oldObject: DynamicRealmObject, newObject: DynamicMutableRealmObject?) {
        if (newObject != null) {
            newObject.set("id", BsonObjectId())
        }
    }

    private fun setVideoContentId(oldObject: DynamicRealmObject, newObject: DynamicMutableRealmObject?) {
        if (newObject != null) {
            newObject.set("id", BsonObjectId())
        }
    }

    private fun setEmbeddedContentId(oldObject: DynamicRealmObject, newObject: DynamicMutableRealmObject?) {
        if (newObject != null) {
            newObject.set("id", BsonObjectId())
        }
    }

    private fun schemaSlotR() {
        // No migration required.
    }

    private fun schemaSlotS() {
        // No migration required.
    }

    private fun schemaSlotT() {
        // No migration required.
    }

    private fun schemaSlotU() {
        // No migration required.
    }

    private fun schemaSlotV() {
        // No migration required.
    }

    /**
     * Runs on every migration; migrateAuthorId decides per author whether the id changes.
     */
    private fun registerAuthorMigration(context: AutomaticSchemaMigration.MigrationContext) {
        context.enumerate("AuthorDbo") { oldObject: DynamicRealmObject, newObject: DynamicMutableRealmObject? ->
            this.migrateAuthorId(oldObject, newObject)
        }
    }

    /**
     * Negates an author id equal to the positive hash of the author's name. Example: name hash
     * 98765 with stored authorId 98765 becomes -98765; authorId 42, or a name whose hash is zero
     * or negative, stays as is. A second run leaves -98765 alone, since it no longer equals the
     * hash.
     */
    private fun migrateAuthorId(oldObject: DynamicRealmObject, newObject: DynamicMutableRealmObject?) {
        val oldAuthorId = oldObject.getValue("authorId", Long::class)
        // String.hashCode returns an Int and toLong keeps its sign, so the comparison with the
        // Long id holds for any name and negating a positive value cannot overflow.
        val authorNameHash = oldObject.getValue("name", String::class).hashCode().toLong()
        if (oldAuthorId == authorNameHash && authorNameHash > 0 && newObject != null) {
            newObject.set("authorId", -1 * authorNameHash)
        }
    }

    private fun schemaSlotY() {
        // No migration required.
    }

    /**
     * Both passes over HomeConfig classes must run in this order, because the deletion pass checks
     * the set that the collecting pass fills.
     */
    private fun registerTopicMigrations(context: AutomaticSchemaMigration.MigrationContext) {
        val oldRealmSchemaVersion = context.oldRealm.schemaVersion()
        if (oldRealmSchemaVersion < 23) {
            context.enumerate("ConfigTopicDbo") { oldObject: DynamicRealmObject, newObject: DynamicMutableRealmObject? ->
                this.migrateConfigTopicKey(
                    oldObject,
                    newObject
                )
            }
            // Shared by the two passes below and drops duplicate keys; if no HomeConfigDbo lists
            // any item it stays empty and every HomeConfigItemDbo is deleted.
            val homeConfigItemKeys: MutableSet<String> = mutableSetOf()
            context.enumerate("HomeConfigDbo") { oldObj: DynamicRealmObject, newObj: DynamicMutableRealmObject? ->
                this.collectHomeConfigKeys(
                    homeConfigItemKeys,
                    oldObj,
                    newObj
                )
            }
            context.enumerate("HomeConfigItemDbo") { oldObj: DynamicRealmObject, newObj: DynamicMutableRealmObject? ->
                this.removeStaleHomeConfigItems(
                    homeConfigItemKeys,
                    context,
                    oldObj,
                    newObj
                )
            }
        }
    }

    private fun migrateConfigTopicKey(
        oldObj: DynamicRealmObject,
        newObject: DynamicMutableRealmObject?
    ) {
        val groupKey = oldObj.getValue("groupKey", String::class)
        val key = oldObj.getValue("key", String::class)
        // Joins the old groupKey and key with an underscore, so groupKey "news" and key "world"
        // give "news_world"; a null new object gets nothing.
        newObject?.set("primaryKey", "${groupKey}_$key")
    }

    private fun collectHomeConfigKeys(
        homeConfigItemKeys: MutableSet<String>,
        oldObject: DynamicRealmObject,
        newObject: DynamicMutableRealmObject?
    ) {
        // Keys come from the old object's list, so the set reflects references as they stood
        // before this migration.
        val items = oldObject.getObjectList("homeConfigItems")
        if (items.isNotEmpty()) {
            items.forEach { homeConfigItem -> homeConfigItemKeys.add(homeConfigItem.getValue("key", String::class)) }
        }
    }

    private fun removeStaleHomeConfigItems(
        homeConfigItemKeys: MutableSet<String>,
        context: AutomaticSchemaMigration.MigrationContext,
        oldObj: DynamicRealmObject,
        newObj: DynamicMutableRealmObject?
    ) {
        // Delete HomeConfigItemDbo entries whose key is not referenced by any HomeConfigDbo
        if (newObj != null) {
            val key = oldObj.getValue("key", String::class)
            if (!homeConfigItemKeys.contains(key)) {
                // Deletion goes through newRealm because the old realm is read-only during a
                // migration.
                context.newRealm.delete(newObj)
            }
        }
    }

    private fun getDefaultTagName(): String {
        // The default tag name is the publication name taken from the app config that
        // RealmProvider supplies.
        return iz.b_2.a(context, RealmProvider::class.java).getAppConfig().publicationName
    }

    private fun schemaSlotP() {
        // No migration required.
    }

    private fun schemaSlotQ() {
        // No migration required.
    }

    private fun schemaSlotR2() {
        // No migration required.
    }

    /**
     * Renames the TagDbo with id "-1" to the default tag name, checking each tag.
     */
    private fun registerTagMigration(context: AutomaticSchemaMigration.MigrationContext) {
        val oldRealmSchemaVersion = context.oldRealm.schemaVersion()
        if (oldRealmSchemaVersion < 15) {
            val tag = "TagDbo"
            val transformer: (DynamicRealmObject, DynamicMutableRealmObject?) -> Unit = { oldObj: DynamicRealmObject, newObject: DynamicMutableRealmObject? ->
                this.fixUntitledTag(this, oldObj, newObject)
            }
            context.enumerate(tag, transformer)
        }
    }

    private fun fixUntitledTag(
        contentRealmMigration: ContentRealmMigration,
        oldObj: DynamicRealmObject,
        newObject: DynamicMutableRealmObject?
    ) {
        val oldId = oldObj.getValue("id", String::class)
        val oldName = oldObj.getValue("name", String::class)
        // A tag qualifies only when its old id is the string "-1" and its old name differs from
        // the default, so one already named correctly is not rewritten; the write calls
        // getDefaultTagName again, so each qualifying tag looks up the config twice.
        if (oldId == "-1" && oldName != contentRealmMigration.getDefaultTagName() && newObject != null) {
            newObject.set<String>("name", contentRealmMigration.getDefaultTagName())
        }
    }

    private fun schemaSlotU2() {
        // No migration required.
    }

    private fun schemaSlotV2() {
        // No migration required.
    }

    private fun schemaSlotW() {
        // No migration required.
    }

    private fun schemaSlotX() {
        // No migration required.
    }

    private fun schemaSlotY2() {
        // No migration required.
    }

    /**
     * Selected objects get consecutive orderIndex values from 0, counted across ConfigTopicDbo,
     * then AuthorDbo, then TagDbo; unselected ones get -1.
     */
    private fun registerOrderMigrations(context: AutomaticSchemaMigration.MigrationContext) {
        // Ref.LongRef is a mutable box that lets the three lambdas share one counter, starting at
        // -1 because each use pre-increments. Example: topics selected, unselected, selected, then
        // one selected author give 0, -1, 1, then 2, so tags start at 3.
        val orderIndexCounter = Ref.LongRef().also { it.element = -1L }

        context.enumerate("ConfigTopicDbo") { oldObject: DynamicRealmObject, newObject: DynamicMutableRealmObject? ->
            this.migrateConfigTopicOrder(orderIndexCounter, oldObject, newObject)
        }

        context.enumerate("AuthorDbo") { oldObject: DynamicRealmObject, newObject: DynamicMutableRealmObject? ->
            this.migrateAuthorOrder(orderIndexCounter, oldObject, newObject)
        }

        context.enumerate("TagDbo") { oldObject: DynamicRealmObject, newObject: DynamicMutableRealmObject? ->
            this.migrateTagOrder(orderIndexCounter, oldObject, newObject)
        }
    }

    private fun migrateConfigTopicOrder(
        orderIndexCounter: Ref.LongRef,
        oldObject: DynamicRealmObject,
        newObject: DynamicMutableRealmObject?
    ) {
        newObject?.set("orderIndex", run {
            // Pre-increment returns the new value, so the first selected object gets 0; an
            // unselected one gets -1 and leaves the counter untouched.
            if (oldObject.getValue("isSelected", Boolean::class)) ++orderIndexCounter.element else -1L
        })
    }

    private fun migrateAuthorOrder(
        orderIndexCounter: Ref.LongRef,
        oldObject: DynamicRealmObject,
        newObject: DynamicMutableRealmObject?
    ) {
        newObject?.set("orderIndex", run {
            // Same rule as migrateConfigTopicOrder, continuing the shared count after the topics.
            if (oldObject.getValue("isSelected", Boolean::class)) ++orderIndexCounter.element else -1L
        })
    }

    private fun migrateTagOrder(
        orderIndexCounter: Ref.LongRef,
        oldObject: DynamicRealmObject,
        newObject: DynamicMutableRealmObject?
    ) {
        newObject?.set("orderIndex", run {
            // Same rule again, continuing the count after topics and authors.
            if (oldObject.getValue("isSelected", Boolean::class)) ++orderIndexCounter.element else -1L
        })
    }
}
