/*
 * Declares access to the full and the recent item lists as DbHealthRow rows.
 */
package app.media

import app.dbhealth.DbHealthRow

interface MediaCatalog {
    fun getItems(): List<DbHealthRow>
    fun getRecentItems(): List<DbHealthRow>
}
