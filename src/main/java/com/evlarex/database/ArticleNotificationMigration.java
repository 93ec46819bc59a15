/*
 * Adds the articleNotification table when a schema-version-1 database is upgraded to version 2,
 * with the same definition used for new databases.
 */
package com.evlarex.database;

import androidx.sqlite.db.SupportSQLiteDatabase;

/** Schema step from version 1 to 2: adds the articleNotification table. */
final class ArticleNotificationMigration extends androidx.room.migration.Migration {
  public ArticleNotificationMigration() {
    super(1, 2);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    // IF NOT EXISTS lets this step succeed when the table is already present.
    db.execSQL("CREATE TABLE IF NOT EXISTS `articleNotification` (`articleId` TEXT NOT NULL, `headline` TEXT NOT NULL DEFAULT '', `title` TEXT NOT NULL DEFAULT '', `receivedAt` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `isRead` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`articleId`))");
  }
}
