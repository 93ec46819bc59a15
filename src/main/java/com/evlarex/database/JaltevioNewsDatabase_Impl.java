/*
 * Implements the Room database for the articleEngagement, articleNotification and
 * commentNotification tables at schema version 3. createOpenHelper installs a RoomOpenHelper
 * delegate that creates, drops, validates and opens the schema, passing lifecycle events on to any
 * callbacks held in mCallbacks. getAutoMigrations returns the version 1 to 2 and 2 to 3 steps for
 * older files. Once the database is open, the invalidation tracker watches the same three tables.
 * Each DAO accessor lazily builds one implementation bound to this instance, and clearAllTables
 * empties all three tables in one transaction.
 */
package com.evlarex.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.content.cache.ArticleDao;
import app.content.cache.ArticleDataDao;
import app.content.cache.ArticleEngagementDaoImpl;
import app.content.cache.ArticleNotificationDaoImpl;
import app.content.cache.CommentDao;
import app.content.cache.CommentNotificationDaoImpl;

import androidx.room.RoomOpenHelper;

import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Concrete database class whose DAO fields start null and are filled the first time each accessor
 * is called.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class JaltevioNewsDatabase_Impl extends JaltevioNewsDatabase {
  // Cached DAO returned by articleDao(). It is volatile so the unlocked null check in that method
  // only sees an instance another thread has fully constructed.
  private volatile ArticleDao articleEngagementDao;

  // Cached ArticleNotificationDaoImpl returned by bookmarkDao(), published under the same volatile
  // rule.
  private volatile ArticleDataDao articleNotificationDao;

  // Cached CommentNotificationDaoImpl returned by subscriptionDao().
  private volatile CommentDao commentNotificationDao;

  // Builds the SQLite open helper from the Room configuration. The delegate defines how the schema
  // is created, checked and opened, and the configuration's helper factory produces the real
  // helper for config.name.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final androidx.room.DatabaseConfiguration config) {
    // Version 3 is the target schema version and equals the end version of
    // CommentNotificationMigration, so a version-1 file reaches it by running both steps in order.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      // Called only for a brand-new file, before onCreate.
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Every column's type, NOT NULL flag, default and key here must agree with the
        // expectations in onValidateSchema, or a freshly created database fails validation on
        // open.
        db.execSQL("CREATE TABLE IF NOT EXISTS `articleEngagement` (`articleId` TEXT NOT NULL, `headline` TEXT NOT NULL DEFAULT '', `createdAt` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `updatedAt` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `openedComments` INTEGER NOT NULL DEFAULT 0, `commentInteractions` INTEGER NOT NULL DEFAULT 0, `shares` INTEGER NOT NULL DEFAULT 0, `views` INTEGER NOT NULL DEFAULT 0, `scrollDepth` INTEGER NOT NULL DEFAULT 0, `tagsViewed` INTEGER NOT NULL DEFAULT 0, `authorsViewed` INTEGER NOT NULL DEFAULT 0, `imagesViewed` INTEGER NOT NULL DEFAULT 0, `videosViewed` INTEGER NOT NULL DEFAULT 0, `linksOpened` INTEGER NOT NULL DEFAULT 0, `savedArticle` INTEGER NOT NULL DEFAULT 0, `recommendationsOpened` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`articleId`))");
        // Same statement as ArticleNotificationMigration, so new and migrated databases end up
        // with identical articleNotification tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS `articleNotification` (`articleId` TEXT NOT NULL, `headline` TEXT NOT NULL DEFAULT '', `title` TEXT NOT NULL DEFAULT '', `receivedAt` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `isRead` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`articleId`))");
        // Same statement as CommentNotificationMigration, so the table is identical whichever path
        // created it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `commentNotification` (`contentId` TEXT NOT NULL, `contentContainerId` TEXT NOT NULL DEFAULT '', `headline` TEXT NOT NULL DEFAULT '', `content` TEXT NOT NULL DEFAULT '', `receivedAt` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `totalLikes` INTEGER NOT NULL DEFAULT 0, `totalDislikes` INTEGER NOT NULL DEFAULT 0, `type` TEXT NOT NULL DEFAULT '', `userId` TEXT NOT NULL DEFAULT '', `isRead` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`contentId`))");
        // Room keeps its schema identity in this bookkeeping table alongside the entity tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row with id 42 holds the identity hash, and INSERT OR REPLACE keeps it to a single
        // row. The value must equal the first hash passed to RoomOpenHelper below so later opens
        // recognise the schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3e905887651607b2b1f90e1cfae235cb')");
      }

      // Used when Room discards the schema instead of migrating it. The three entity tables are
      // dropped before the callbacks are told.
      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `articleEngagement`");
        db.execSQL("DROP TABLE IF EXISTS `articleNotification`");
        db.execSQL("DROP TABLE IF EXISTS `commentNotification`");
        // mCallbacks is null when no callbacks were registered. The list size is read once before
        // the loop.
        if (JaltevioNewsDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = JaltevioNewsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            JaltevioNewsDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a new file and does nothing except notify the callbacks.
      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        if (JaltevioNewsDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = JaltevioNewsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            JaltevioNewsDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // The handle is stored and the invalidation tracker is initialised before any callback
        // runs, so a callback that queries or observes tables finds the database ready.
        JaltevioNewsDatabase_Impl.this.mDatabase = db;
        JaltevioNewsDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (JaltevioNewsDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = JaltevioNewsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            JaltevioNewsDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // This schema needs no work after migration steps finish.
      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Removes any FTS sync triggers before the migration steps run. No FTS tables are declared
        // in this schema.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
      }

      // Compares each table as it exists in the file with the shape the entities expect, in a
      // fixed order, and reports the first mismatch.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // The map capacity 16 equals the column count. Each Column gives the name, SQL type,
        // not-null flag, primary-key position (1 for articleId, 0 for the rest) and the default as
        // SQL text, so the empty-string default appears as "''".
        final HashMap<String, TableInfo.Column> _columnsArticleEngagement = new HashMap<String, TableInfo.Column>(16);
        _columnsArticleEngagement.put("articleId", new TableInfo.Column("articleId", "TEXT", true, 1, null, 1));
        _columnsArticleEngagement.put("headline", new TableInfo.Column("headline", "TEXT", true, 0, "''", 1));
        _columnsArticleEngagement.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, "CURRENT_TIMESTAMP", 1));
        _columnsArticleEngagement.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, "CURRENT_TIMESTAMP", 1));
        _columnsArticleEngagement.put("openedComments", new TableInfo.Column("openedComments", "INTEGER", true, 0, "0", 1));
        _columnsArticleEngagement.put("commentInteractions", new TableInfo.Column("commentInteractions", "INTEGER", true, 0, "0", 1));
        _columnsArticleEngagement.put("shares", new TableInfo.Column("shares", "INTEGER", true, 0, "0", 1));
        _columnsArticleEngagement.put("views", new TableInfo.Column("views", "INTEGER", true, 0, "0", 1));
        _columnsArticleEngagement.put("scrollDepth", new TableInfo.Column("scrollDepth", "INTEGER", true, 0, "0", 1));
        _columnsArticleEngagement.put("tagsViewed", new TableInfo.Column("tagsViewed", "INTEGER", true, 0, "0", 1));
        _columnsArticleEngagement.put("authorsViewed", new TableInfo.Column("authorsViewed", "INTEGER", true, 0, "0", 1));
        _columnsArticleEngagement.put("imagesViewed", new TableInfo.Column("imagesViewed", "INTEGER", true, 0, "0", 1));
        _columnsArticleEngagement.put("videosViewed", new TableInfo.Column("videosViewed", "INTEGER", true, 0, "0", 1));
        _columnsArticleEngagement.put("linksOpened", new TableInfo.Column("linksOpened", "INTEGER", true, 0, "0", 1));
        _columnsArticleEngagement.put("savedArticle", new TableInfo.Column("savedArticle", "INTEGER", true, 0, "0", 1));
        _columnsArticleEngagement.put("recommendationsOpened", new TableInfo.Column("recommendationsOpened", "INTEGER", true, 0, "0", 1));
        // No foreign keys or indices are declared, so the expected sets are empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysArticleEngagement = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArticleEngagement = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArticleEngagement = new TableInfo("articleEngagement", _columnsArticleEngagement, _foreignKeysArticleEngagement, _indicesArticleEngagement);
        // Reads the table definition actually stored in the open file.
        final TableInfo _existingArticleEngagement = TableInfo.read(db, "articleEngagement");
        // Validation stops at the first table that differs. For example, a file whose
        // articleEngagement lacks recommendationsOpened fails here, with a message naming
        // ArticleEngagementEntity and printing both the expected and found shapes, before the
        // other tables are checked.
        if (!_infoArticleEngagement.equals(_existingArticleEngagement)) {
          return new RoomOpenHelper.ValidationResult(false, "articleEngagement(com.evlarex.database.entities.ArticleEngagementEntity).\n"
                  + " Expected:\n" + _infoArticleEngagement + "\n"
                  + " Found:\n" + _existingArticleEngagement);
        }
        // Expected articleNotification shape: five columns, with articleId as the only key column.
        final HashMap<String, TableInfo.Column> _columnsArticleNotification = new HashMap<String, TableInfo.Column>(5);
        _columnsArticleNotification.put("articleId", new TableInfo.Column("articleId", "TEXT", true, 1, null, 1));
        _columnsArticleNotification.put("headline", new TableInfo.Column("headline", "TEXT", true, 0, "''", 1));
        _columnsArticleNotification.put("title", new TableInfo.Column("title", "TEXT", true, 0, "''", 1));
        _columnsArticleNotification.put("receivedAt", new TableInfo.Column("receivedAt", "INTEGER", true, 0, "CURRENT_TIMESTAMP", 1));
        _columnsArticleNotification.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, "0", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArticleNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArticleNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArticleNotification = new TableInfo("articleNotification", _columnsArticleNotification, _foreignKeysArticleNotification, _indicesArticleNotification);
        // Reads the stored articleNotification table for comparison.
        final TableInfo _existingArticleNotification = TableInfo.read(db, "articleNotification");
        if (!_infoArticleNotification.equals(_existingArticleNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "articleNotification(com.evlarex.database.entities.ArticleNotificationEntity).\n"
                  + " Expected:\n" + _infoArticleNotification + "\n"
                  + " Found:\n" + _existingArticleNotification);
        }
        // Expected commentNotification shape: ten columns keyed by contentId, with text defaults
        // of '' and counter defaults of 0.
        final HashMap<String, TableInfo.Column> _columnsCommentNotification = new HashMap<String, TableInfo.Column>(10);
        _columnsCommentNotification.put("contentId", new TableInfo.Column("contentId", "TEXT", true, 1, null, 1));
        _columnsCommentNotification.put("contentContainerId", new TableInfo.Column("contentContainerId", "TEXT", true, 0, "''", 1));
        _columnsCommentNotification.put("headline", new TableInfo.Column("headline", "TEXT", true, 0, "''", 1));
        _columnsCommentNotification.put("content", new TableInfo.Column("content", "TEXT", true, 0, "''", 1));
        _columnsCommentNotification.put("receivedAt", new TableInfo.Column("receivedAt", "INTEGER", true, 0, "CURRENT_TIMESTAMP", 1));
        _columnsCommentNotification.put("totalLikes", new TableInfo.Column("totalLikes", "INTEGER", true, 0, "0", 1));
        _columnsCommentNotification.put("totalDislikes", new TableInfo.Column("totalDislikes", "INTEGER", true, 0, "0", 1));
        _columnsCommentNotification.put("type", new TableInfo.Column("type", "TEXT", true, 0, "''", 1));
        _columnsCommentNotification.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, "''", 1));
        _columnsCommentNotification.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, "0", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommentNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommentNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommentNotification = new TableInfo("commentNotification", _columnsCommentNotification, _foreignKeysCommentNotification, _indicesCommentNotification);
        // Reads the stored commentNotification table for comparison.
        final TableInfo _existingCommentNotification = TableInfo.read(db, "commentNotification");
        if (!_infoCommentNotification.equals(_existingCommentNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "commentNotification(com.evlarex.database.entities.CommentNotificationEntity).\n"
                  + " Expected:\n" + _infoCommentNotification + "\n"
                  + " Found:\n" + _existingCommentNotification);
        }
        // Reached only when all three tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3e905887651607b2b1f90e1cfae235cb", "edfcbd1af18d6e24fe8d6af9a8f7fa7f");
    // Passes the Room callback to the SQLite configuration under the configured database name.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory taken from the configuration decides which SQLite implementation backs the
    // helper.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Deletes every row but keeps the tables and their schema.
  @Override
  public void clearAllTables() {
    // This is a blocking write, so it is rejected when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // A single transaction makes the three deletes take effect together.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `articleEngagement`");
      _db.execSQL("DELETE FROM `articleNotification`");
      _db.execSQL("DELETE FROM `commentNotification`");
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction in finally commits only if setTransactionSuccessful was reached. If
      // any DELETE throws, all three are rolled back.
      super.endTransaction();
    }
  }

  // Returns the schema steps in version order: 1 to 2 creates articleNotification and 2 to 3
  // creates commentNotification. The spec map is not read because neither step takes a spec.
  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(
      final Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecs) {
    final List<androidx.room.migration.Migration> _autoMigrations = new ArrayList<androidx.room.migration.Migration>();
    _autoMigrations.add(new ArticleNotificationMigration());
    _autoMigrations.add(new CommentNotificationMigration());
    return _autoMigrations;
  }

  @Override
  public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Neither migration step needs a spec class, so the set stays empty.
    final Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
    return _autoMigrationSpecs;
  }

  @Override
  protected androidx.room.InvalidationTracker createInvalidationTracker() {
    // The empty maps mean no FTS shadow tables and no views depend on the tracked tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Writes to any of these three tables notify their observers.
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "articleEngagement","articleNotification","commentNotification");
  }

  // Double-checked lazy creation: the unlocked read serves the common case. The check is repeated
  // inside the lock so that two threads racing on first use still create only one
  // ArticleEngagementDaoImpl.
  @Override
  public ArticleDao articleDao() {
    if (articleEngagementDao != null) {
      return articleEngagementDao;
    } else {
      synchronized(this) {
        // A second check under the lock catches an instance created while this thread waited.
        if(articleEngagementDao == null) {
          articleEngagementDao = new ArticleEngagementDaoImpl(this);
        }
        return articleEngagementDao;
      }
    }
  }

  // Same lazy pattern as articleDao(), here returning an ArticleNotificationDaoImpl typed as
  // ArticleDataDao.
  @Override
  public ArticleDataDao bookmarkDao() {
    if (articleNotificationDao != null) {
      return articleNotificationDao;
    } else {
      synchronized(this) {
        if(articleNotificationDao == null) {
          articleNotificationDao = new ArticleNotificationDaoImpl(this);
        }
        return articleNotificationDao;
      }
    }
  }

  // Same lazy pattern, here returning a CommentNotificationDaoImpl typed as CommentDao.
  @Override
  public CommentDao subscriptionDao() {
    if (commentNotificationDao != null) {
      return commentNotificationDao;
    } else {
      synchronized(this) {
        if(commentNotificationDao == null) {
          commentNotificationDao = new CommentNotificationDaoImpl(this);
        }
        return commentNotificationDao;
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation reports needing, so Room
  // can check that matching converters were supplied.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _daoMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each key is the interface the accessor returns, paired with the converters of the
    // implementation that accessor creates.
    _daoMap.put(ArticleDao.class, ArticleEngagementDaoImpl.getRequiredConverters());
    _daoMap.put(ArticleDataDao.class, ArticleNotificationDaoImpl.getRequiredConverters());
    _daoMap.put(CommentDao.class, CommentNotificationDaoImpl.getRequiredConverters());
    return _daoMap;
  }
}
