/*
 * Room database implementation with one bookmarks table. createOpenHelper wires a RoomOpenHelper
 * delegate that creates, drops, validates and opens the schema at version 3. onOpen stores the
 * opened database and starts the invalidation tracker from createInvalidationTracker, which
 * watches bookmarks. getBookmarksDao lazily creates one BookmarkDao bound to this database and
 * returns that same instance afterwards. The DDL in createAllTables, the expected columns in
 * onValidateSchema and the hash strings must change together, or opening an existing file fails.
 */
package com.jaltevio.data.news.room;

import androidx.room.InvalidationTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.bookmarks.BookmarkDao;

import app.bookmarks.BookmarkRepository;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings("unchecked")
public final class BookmarksDatabase_Impl extends BookmarksDatabase {
  /**
   * Declared volatile so the unlocked null check in getBookmarksDao sees a fully constructed DAO
   * published by another thread.
   */
  private volatile BookmarkRepository _bookmarksDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Version 3 is compared by RoomOpenHelper with the file's stored version. It uses the result
    // to decide between creating, migrating or, if the configuration allows it, destructively
    // recreating the tables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bookmarks` (`article_id` TEXT NOT NULL, `type` INTEGER NOT NULL, `user_id` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Because type is not in the unique key, a user holds at most one row per article. For
        // example, user u1 saving article a1 with type 1 and then with type 2 collides on (a1,
        // u1). The outcome depends on the DAO's conflict strategy.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_bookmarks_article_id_user_id` ON `bookmarks` (`article_id`, `user_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash stored here is what RoomOpenHelper later checks against the first hash
        // argument passed below, so the two must stay identical.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b532203feaea73b3a4ae676c3ee9b0e7')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `bookmarks`");
        // Callbacks are told only after the table is dropped. A null list means none were
        // registered.
        List _callbacks = BookmarksDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : (List<RoomDatabase.Callback>) _callbacks) {
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        List _callbacks = BookmarksDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : (List<RoomDatabase.Callback>) _callbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before tracker setup and before user callbacks run, so callbacks
        // can already work through this instance.
        BookmarksDatabase_Impl.this.mDatabase = _db;
        BookmarksDatabase_Impl.this.internalInitInvalidationTracker(_db);
        List _callbacks = BookmarksDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : (List<RoomDatabase.Callback>) _callbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of bookmarks: four NOT NULL columns, of which only _id has a non-zero
        // primary-key position (1).
        final HashMap<String, TableInfo.Column> _columnsBookmarks = new HashMap<String, TableInfo.Column>(4);
        _columnsBookmarks.put("article_id", new TableInfo.Column("article_id", "TEXT", true, 0, null, 1));
        _columnsBookmarks.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsBookmarks.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, 1));
        _columnsBookmarks.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookmarks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookmarks = new HashSet<TableInfo.Index>(1);
        _indicesBookmarks.add(new TableInfo.Index("index_bookmarks_article_id_user_id", true, Arrays.asList("article_id", "user_id"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoBookmarks = new TableInfo("bookmarks", _columnsBookmarks, _foreignKeysBookmarks, _indicesBookmarks);
        // TableInfo.equals compares columns, foreign keys and indices, so a missing or extra index
        // fails validation just as a wrong column does.
        final TableInfo _existingBookmarks = TableInfo.read(_db, "bookmarks");
        if (! _infoBookmarks.equals(_existingBookmarks)) {
          // A false result carries expected versus found table info, and RoomOpenHelper raises it
          // as an error when opening the database.
          return new RoomOpenHelper.ValidationResult(false, "bookmarks(com.jaltevio.data.news.room.BookmarkEntity).\n"
                  + " Expected:\n" + _infoBookmarks + "\n"
                  + " Found:\n" + _existingBookmarks);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b532203feaea73b3a4ae676c3ee9b0e7", "47a646d151847d2f924780827d206637");
    // Name and context come from the builder's configuration. The callback is the RoomOpenHelper
    // above, which receives every create, upgrade and open event.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only bookmarks is observed. No shadow tables or views exist, so both maps are empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "bookmarks");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keyed by the BookmarkRepository type that BookmarkDao is assigned to, so Room can check that
    // the converters BookmarkDao lists were supplied.
    _typeConvertersMap.put(BookmarkRepository.class, BookmarkDao.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    // Empty because no auto-migrations are declared, matching the empty list from
    // getAutoMigrations.
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return new ArrayList<Migration>();
  }

  @Override
  public void clearAllTables() {
    // RoomDatabase asks every database for this; nothing here calls it
    getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `bookmarks`");
  }

  @Override
  public BookmarkRepository getBookmarksDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists. The second check
    // inside the lock stops two racing threads from each creating a BookmarkDao.
    if (_bookmarksDao != null) {
      return _bookmarksDao;
    } else {
      synchronized(this) {
        if(_bookmarksDao == null) {
          _bookmarksDao = new BookmarkDao(this);
        }
        return _bookmarksDao;
      }
    }
  }
}
