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

import s8.g_2;
import s8.r_2;
import s8.t_2;

import z8.h_2;

/**
 * Room database with the single bookmarks table at schema version 3.
 */
@SuppressWarnings("unchecked")
public final class BookmarksDatabase_Impl extends BookmarksDatabase {
  /**
   * Volatile so the double-checked lazy creation in getBookmarksDao publishes a fully built object
   * across threads.
   */
  private volatile BookmarkRepository _bookmarksDao;

  @Override
  protected h_2 h(g_2 config) {
    // The identity hash passed here must equal the one stored in room_master_table; a mismatch
    // means the on-disk schema differs from this code.
    final t_2 _openCallback = new t_2(config, new t_2.b_2(3) {
      @Override
      public void a(z8.g_2 _db) {
        _db.G("CREATE TABLE IF NOT EXISTS `bookmarks` (`article_id` TEXT NOT NULL, `type` INTEGER NOT NULL, `user_id` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Unique on article and user together, so one user can bookmark an article only once,
        // while different users can bookmark the same article.
        _db.G("CREATE UNIQUE INDEX IF NOT EXISTS `index_bookmarks_article_id_user_id` ON `bookmarks` (`article_id`, `user_id`)");
        _db.G("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema identity hash that is checked on later opens.
        _db.G("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b532203feaea73b3a4ae676c3ee9b0e7')");
      }

      @Override
      public void b(z8.g_2 _db) {
        // Dropping the table loses every stored bookmark; this runs only on a destructive schema
        // reset.
        _db.G("DROP TABLE IF EXISTS `bookmarks`");
        List _callbacks = BookmarksDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (r_2.b_2 _callback : (List<r_2.b_2>) _callbacks) {
            _callback.b(_db);
          }
        }
      }

      @Override
      public void c(z8.g_2 _db) {
        List _callbacks = BookmarksDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (r_2.b_2 _callback : (List<r_2.b_2>) _callbacks) {
            _callback.a(_db);
          }
        }
      }

      @Override
      public void d(z8.g_2 _db) {
        // The open database is stored before the open callbacks run, so they can already use it.
        BookmarksDatabase_Impl.this.a = _db;
        BookmarksDatabase_Impl.this.x(_db);
        List _callbacks = BookmarksDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (r_2.b_2 _callback : (List<r_2.b_2>) _callbacks) {
            _callback.c(_db);
          }
        }
      }

      @Override
      public void e(z8.g_2 _db) {
      }

      @Override
      public void f(z8.g_2 _db) {
        // Runs before validation in g below.
        u8.b_2.b(_db);
      }

      @Override
      public t_2.c_2 g(z8.g_2 _db) {
        // Expected schema: every column is not null, and _id alone is the primary key (position
        // 1).
        final HashMap<String, u8.e_2.a_2> _columnsBookmarks = new HashMap<String, u8.e_2.a_2>(4);
        _columnsBookmarks.put("article_id", new u8.e_2.a_2("article_id", "TEXT", true, 0, null, 1));
        _columnsBookmarks.put("type", new u8.e_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnsBookmarks.put("user_id", new u8.e_2.a_2("user_id", "TEXT", true, 0, null, 1));
        _columnsBookmarks.put("_id", new u8.e_2.a_2("_id", "INTEGER", true, 1, null, 1));
        final HashSet<u8.e_2.c_2> _foreignKeysBookmarks = new HashSet<u8.e_2.c_2>(0);
        final HashSet<u8.e_2.e_3> _indicesBookmarks = new HashSet<u8.e_2.e_3>(1);
        _indicesBookmarks.add(new u8.e_2.e_3("index_bookmarks_article_id_user_id", true, Arrays.asList("article_id", "user_id"), Arrays.asList("ASC", "ASC")));
        final u8.e_2 _infoBookmarks = new u8.e_2("bookmarks", _columnsBookmarks, _foreignKeysBookmarks, _indicesBookmarks);
        final u8.e_2 _existingBookmarks = u8.e_2.a(_db, "bookmarks");
        // Any difference in columns, keys or index means the file does not match this schema, and
        // the open fails with both versions printed.
        if (! _infoBookmarks.equals(_existingBookmarks)) {
          return new t_2.c_2(false, "bookmarks(com.jaltevio.data.news.room.BookmarkEntity).\n"
                  + " Expected:\n" + _infoBookmarks + "\n"
                  + " Found:\n" + _existingBookmarks);
        }
        return new t_2.c_2(true, null);
      }
    }, "b532203feaea73b3a4ae676c3ee9b0e7", "47a646d151847d2f924780827d206637");
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.a).d(config.b).c(_openCallback).b();
    final h_2 _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the bookmarks table is observed for changes; there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "bookmarks");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> q() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BookmarkRepository.class, BookmarkDao.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends t8.a_2>> p() {
    // Empty: the schema declares no automatic migration specs.
    final HashSet<Class<? extends t8.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends t8.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<t8.b_2> j(
      Map<Class<? extends t8.a_2>, t8.a_2> autoMigrationSpecsMap) {
    return new ArrayList<t8.b_2>();
  }

  @Override
  public BookmarkRepository getBookmarksDao() {
    // Fast path without locking once the DAO exists.
    if (_bookmarksDao != null) {
      return _bookmarksDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads racing here create only one BookmarkDao.
        if(_bookmarksDao == null) {
          _bookmarksDao = new BookmarkDao(this);
        }
        return _bookmarksDao;
      }
    }
  }
}
