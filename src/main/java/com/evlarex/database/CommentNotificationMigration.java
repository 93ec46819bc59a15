/*
 * Upgrades a schema-version-2 database to version 3 by adding the commentNotification table, whose
 * columns, defaults and key match what the schema check expects.
 */
package com.evlarex.database;

import androidx.sqlite.db.SupportSQLiteDatabase;

/** Schema step from version 2 to 3: adds the commentNotification table. */
final class CommentNotificationMigration extends androidx.room.migration.Migration {
  public CommentNotificationMigration() {
    super(2, 3);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    // The statement is identical to the one used when creating a new database, so migrated and new
    // files pass the same validation; IF NOT EXISTS avoids failing when the table already exists.
    db.execSQL("CREATE TABLE IF NOT EXISTS `commentNotification` (`contentId` TEXT NOT NULL, `contentContainerId` TEXT NOT NULL DEFAULT '', `headline` TEXT NOT NULL DEFAULT '', `content` TEXT NOT NULL DEFAULT '', `receivedAt` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `totalLikes` INTEGER NOT NULL DEFAULT 0, `totalDislikes` INTEGER NOT NULL DEFAULT 0, `type` TEXT NOT NULL DEFAULT '', `userId` TEXT NOT NULL DEFAULT '', `isRead` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`contentId`))");
  }
}
