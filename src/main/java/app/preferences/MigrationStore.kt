/*
 * Contract for querying and marking completion of the saved-articles migration and the data
 * migration.
 */
package app.preferences

interface MigrationStore {
    fun markSavedArticlesMigrated()
    fun shouldMigrateSavedArticles(): Boolean
    fun shouldMigrateData(): Boolean
    fun markDataMigrated()
}
