/*
 * Records two one-time migrations, saved articles and general data, as flags in a private
 * SharedPreferences file. Each flag defaults to true, so while nothing is stored both migrations
 * are reported as needed. Each flag turns false only when its mark method stores false.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences

class MigrationPrefs(private val context: Context) : MigrationStore {

    override fun markSavedArticlesMigrated() {
        preferences.edit().putBoolean("should_migrate_saved_articles", false).apply()
    }

    override fun shouldMigrateSavedArticles(): Boolean {
        return preferences.getBoolean("should_migrate_saved_articles", true)
    }

    override fun shouldMigrateData(): Boolean {
        return preferences.getBoolean("should_migrate_data", true)
    }

    override fun markDataMigrated() {
        preferences.edit().putBoolean("should_migrate_data", false).apply()
    }

    private val preferences: SharedPreferences
        get() = context.getSharedPreferences("migration_preferences", Context.MODE_PRIVATE)
}
