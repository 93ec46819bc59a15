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

import s8.t_2;

import u8.e_2;

import z8.g_2;
import z8.h_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class JaltevioNewsDatabase_Impl extends JaltevioNewsDatabase {
  private volatile ArticleDao articleEngagementDao;

  private volatile ArticleDataDao articleNotificationDao;

  private volatile CommentDao commentNotificationDao;

  @Override
  protected h_2 h(final s8.g_2 config) {
    // Schema version 3 is passed here, matching the last migration step (2 to 3).
    final t_2 _openCallback = new t_2(config, new t_2.b_2(3) {
      @Override
      public void a(final g_2 db) {
        db.G("CREATE TABLE IF NOT EXISTS `articleEngagement` (`articleId` TEXT NOT NULL, `headline` TEXT NOT NULL DEFAULT '', `createdAt` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `updatedAt` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `openedComments` INTEGER NOT NULL DEFAULT 0, `commentInteractions` INTEGER NOT NULL DEFAULT 0, `shares` INTEGER NOT NULL DEFAULT 0, `views` INTEGER NOT NULL DEFAULT 0, `scrollDepth` INTEGER NOT NULL DEFAULT 0, `tagsViewed` INTEGER NOT NULL DEFAULT 0, `authorsViewed` INTEGER NOT NULL DEFAULT 0, `imagesViewed` INTEGER NOT NULL DEFAULT 0, `videosViewed` INTEGER NOT NULL DEFAULT 0, `linksOpened` INTEGER NOT NULL DEFAULT 0, `savedArticle` INTEGER NOT NULL DEFAULT 0, `recommendationsOpened` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`articleId`))");
        db.G("CREATE TABLE IF NOT EXISTS `articleNotification` (`articleId` TEXT NOT NULL, `headline` TEXT NOT NULL DEFAULT '', `title` TEXT NOT NULL DEFAULT '', `receivedAt` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `isRead` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`articleId`))");
        db.G("CREATE TABLE IF NOT EXISTS `commentNotification` (`contentId` TEXT NOT NULL, `contentContainerId` TEXT NOT NULL DEFAULT '', `headline` TEXT NOT NULL DEFAULT '', `content` TEXT NOT NULL DEFAULT '', `receivedAt` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `totalLikes` INTEGER NOT NULL DEFAULT 0, `totalDislikes` INTEGER NOT NULL DEFAULT 0, `type` TEXT NOT NULL DEFAULT '', `userId` TEXT NOT NULL DEFAULT '', `isRead` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`contentId`))");
        db.G("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the identity hash; INSERT OR REPLACE keeps exactly one such row however
        // often create runs.
        db.G("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3e905887651607b2b1f90e1cfae235cb')");
      }

      @Override
      public void b(final g_2 db) {
        // Drops only the three entity tables; room_master_table is left, so its identity row
        // survives a destructive reset.
        db.G("DROP TABLE IF EXISTS `articleEngagement`");
        db.G("DROP TABLE IF EXISTS `articleNotification`");
        db.G("DROP TABLE IF EXISTS `commentNotification`");
        // The callback list may be null when none were registered, so each loop over it is
        // guarded.
        if (JaltevioNewsDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = JaltevioNewsDatabase_Impl.this.h.size(); _i < _size; _i++) {
            JaltevioNewsDatabase_Impl.this.h.get(_i).b(db);
          }
        }
      }

      @Override
      public void c(final g_2 db) {
        if (JaltevioNewsDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = JaltevioNewsDatabase_Impl.this.h.size(); _i < _size; _i++) {
            JaltevioNewsDatabase_Impl.this.h.get(_i).a(db);
          }
        }
      }

      @Override
      public void d(final g_2 db) {
        // The open database is stored before the callbacks run, so callbacks observe an attached
        // database.
        JaltevioNewsDatabase_Impl.this.a = db;
        JaltevioNewsDatabase_Impl.this.x(db);
        if (JaltevioNewsDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = JaltevioNewsDatabase_Impl.this.h.size(); _i < _size; _i++) {
            JaltevioNewsDatabase_Impl.this.h.get(_i).c(db);
          }
        }
      }

      @Override
      public void e(final g_2 db) {
      }

      @Override
      public void f(final g_2 db) {
        // Runs before migrations, ahead of any schema change.
        u8.b_2.b(db);
      }

      @Override
      public t_2.c_2 g(final g_2 db) {
        // Each column entry lists name, type, not-null, primary-key position (1 for the key, 0
        // otherwise), default expression as written in the CREATE statement, and a trailing 1. Any
        // edit to the CREATE text must be mirrored here or validation fails.
        final HashMap<String, e_2.a_2> _columnsArticleEngagement = new HashMap<String, e_2.a_2>(16);
        _columnsArticleEngagement.put("articleId", new e_2.a_2("articleId", "TEXT", true, 1, null, 1));
        _columnsArticleEngagement.put("headline", new e_2.a_2("headline", "TEXT", true, 0, "''", 1));
        _columnsArticleEngagement.put("createdAt", new e_2.a_2("createdAt", "INTEGER", true, 0, "CURRENT_TIMESTAMP", 1));
        _columnsArticleEngagement.put("updatedAt", new e_2.a_2("updatedAt", "INTEGER", true, 0, "CURRENT_TIMESTAMP", 1));
        _columnsArticleEngagement.put("openedComments", new e_2.a_2("openedComments", "INTEGER", true, 0, "0", 1));
        _columnsArticleEngagement.put("commentInteractions", new e_2.a_2("commentInteractions", "INTEGER", true, 0, "0", 1));
        _columnsArticleEngagement.put("shares", new e_2.a_2("shares", "INTEGER", true, 0, "0", 1));
        _columnsArticleEngagement.put("views", new e_2.a_2("views", "INTEGER", true, 0, "0", 1));
        _columnsArticleEngagement.put("scrollDepth", new e_2.a_2("scrollDepth", "INTEGER", true, 0, "0", 1));
        _columnsArticleEngagement.put("tagsViewed", new e_2.a_2("tagsViewed", "INTEGER", true, 0, "0", 1));
        _columnsArticleEngagement.put("authorsViewed", new e_2.a_2("authorsViewed", "INTEGER", true, 0, "0", 1));
        _columnsArticleEngagement.put("imagesViewed", new e_2.a_2("imagesViewed", "INTEGER", true, 0, "0", 1));
        _columnsArticleEngagement.put("videosViewed", new e_2.a_2("videosViewed", "INTEGER", true, 0, "0", 1));
        _columnsArticleEngagement.put("linksOpened", new e_2.a_2("linksOpened", "INTEGER", true, 0, "0", 1));
        _columnsArticleEngagement.put("savedArticle", new e_2.a_2("savedArticle", "INTEGER", true, 0, "0", 1));
        _columnsArticleEngagement.put("recommendationsOpened", new e_2.a_2("recommendationsOpened", "INTEGER", true, 0, "0", 1));
        final HashSet<e_2.c_2> _foreignKeysArticleEngagement = new HashSet<e_2.c_2>(0);
        final HashSet<e_2.e_3> _indicesArticleEngagement = new HashSet<e_2.e_3>(0);
        final e_2 _infoArticleEngagement = new e_2("articleEngagement", _columnsArticleEngagement, _foreignKeysArticleEngagement, _indicesArticleEngagement);
        // Reads the live table description from the open database and compares it with the
        // expected one; the first mismatch stops validation.
        final e_2 _existingArticleEngagement = e_2.a(db, "articleEngagement");
        if (!_infoArticleEngagement.equals(_existingArticleEngagement)) {
          // A false result carries the expected and found descriptions so the mismatch can be read
          // from the error text.
          return new t_2.c_2(false, "articleEngagement(com.evlarex.database.entities.ArticleEngagementEntity).\n"
                  + " Expected:\n" + _infoArticleEngagement + "\n"
                  + " Found:\n" + _existingArticleEngagement);
        }
        final HashMap<String, e_2.a_2> _columnsArticleNotification = new HashMap<String, e_2.a_2>(5);
        _columnsArticleNotification.put("articleId", new e_2.a_2("articleId", "TEXT", true, 1, null, 1));
        _columnsArticleNotification.put("headline", new e_2.a_2("headline", "TEXT", true, 0, "''", 1));
        _columnsArticleNotification.put("title", new e_2.a_2("title", "TEXT", true, 0, "''", 1));
        _columnsArticleNotification.put("receivedAt", new e_2.a_2("receivedAt", "INTEGER", true, 0, "CURRENT_TIMESTAMP", 1));
        _columnsArticleNotification.put("isRead", new e_2.a_2("isRead", "INTEGER", true, 0, "0", 1));
        final HashSet<e_2.c_2> _foreignKeysArticleNotification = new HashSet<e_2.c_2>(0);
        final HashSet<e_2.e_3> _indicesArticleNotification = new HashSet<e_2.e_3>(0);
        final e_2 _infoArticleNotification = new e_2("articleNotification", _columnsArticleNotification, _foreignKeysArticleNotification, _indicesArticleNotification);
        final e_2 _existingArticleNotification = e_2.a(db, "articleNotification");
        if (!_infoArticleNotification.equals(_existingArticleNotification)) {
          return new t_2.c_2(false, "articleNotification(com.evlarex.database.entities.ArticleNotificationEntity).\n"
                  + " Expected:\n" + _infoArticleNotification + "\n"
                  + " Found:\n" + _existingArticleNotification);
        }
        final HashMap<String, e_2.a_2> _columnsCommentNotification = new HashMap<String, e_2.a_2>(10);
        _columnsCommentNotification.put("contentId", new e_2.a_2("contentId", "TEXT", true, 1, null, 1));
        _columnsCommentNotification.put("contentContainerId", new e_2.a_2("contentContainerId", "TEXT", true, 0, "''", 1));
        _columnsCommentNotification.put("headline", new e_2.a_2("headline", "TEXT", true, 0, "''", 1));
        _columnsCommentNotification.put("content", new e_2.a_2("content", "TEXT", true, 0, "''", 1));
        _columnsCommentNotification.put("receivedAt", new e_2.a_2("receivedAt", "INTEGER", true, 0, "CURRENT_TIMESTAMP", 1));
        _columnsCommentNotification.put("totalLikes", new e_2.a_2("totalLikes", "INTEGER", true, 0, "0", 1));
        _columnsCommentNotification.put("totalDislikes", new e_2.a_2("totalDislikes", "INTEGER", true, 0, "0", 1));
        _columnsCommentNotification.put("type", new e_2.a_2("type", "TEXT", true, 0, "''", 1));
        _columnsCommentNotification.put("userId", new e_2.a_2("userId", "TEXT", true, 0, "''", 1));
        _columnsCommentNotification.put("isRead", new e_2.a_2("isRead", "INTEGER", true, 0, "0", 1));
        final HashSet<e_2.c_2> _foreignKeysCommentNotification = new HashSet<e_2.c_2>(0);
        final HashSet<e_2.e_3> _indicesCommentNotification = new HashSet<e_2.e_3>(0);
        final e_2 _infoCommentNotification = new e_2("commentNotification", _columnsCommentNotification, _foreignKeysCommentNotification, _indicesCommentNotification);
        final e_2 _existingCommentNotification = e_2.a(db, "commentNotification");
        if (!_infoCommentNotification.equals(_existingCommentNotification)) {
          return new t_2.c_2(false, "commentNotification(com.evlarex.database.entities.CommentNotificationEntity).\n"
                  + " Expected:\n" + _infoCommentNotification + "\n"
                  + " Found:\n" + _existingCommentNotification);
        }
        // Only reached when all three tables match.
        return new t_2.c_2(true, null);
      }
    }, "3e905887651607b2b1f90e1cfae235cb", "edfcbd1af18d6e24fe8d6af9a8f7fa7f");
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.a)
        .d(config.b)
        .c(_openCallback)
        .b();
    // The helper factory supplied in the configuration builds the open helper; this class only
    // supplies name, callback and hashes.
    final h_2 _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<t8.b_2> j(
      final Map<Class<? extends t8.a_2>, t8.a_2> autoMigrationSpecs) {
    final List<t8.b_2> _autoMigrations = new ArrayList<t8.b_2>();
    // Order follows version steps: 1 to 2, then 2 to 3. The given specs map is not consulted.
    _autoMigrations.add(new ArticleNotificationMigration());
    _autoMigrations.add(new CommentNotificationMigration());
    return _autoMigrations;
  }

  @Override
  public Set<Class<? extends t8.a_2>> p() {
    // Empty: neither migration needs a spec class.
    final Set<Class<? extends t8.a_2>> _autoMigrationSpecs = new HashSet<Class<? extends t8.a_2>>();
    return _autoMigrationSpecs;
  }

  @Override
  protected androidx.room.InvalidationTracker g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These three names are the tables watched for change notifications; a new table must be added
    // here too.
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "articleEngagement","articleNotification","commentNotification");
  }

  @Override
  public ArticleDao articleDao() {
    // Double-checked locking: the volatile field makes the unsynchronized first read see a fully
    // built DAO.
    if (articleEngagementDao != null) {
      return articleEngagementDao;
    } else {
      synchronized(this) {
        if(articleEngagementDao == null) {
          articleEngagementDao = new ArticleEngagementDaoImpl(this);
        }
        return articleEngagementDao;
      }
    }
  }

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

  @Override
  protected Map<Class<?>, List<Class<?>>> q() {
    // Maps each DAO interface to the type converters its implementation declares it needs.
    final HashMap<Class<?>, List<Class<?>>> _daoMap = new HashMap<Class<?>, List<Class<?>>>();
    _daoMap.put(ArticleDao.class, ArticleEngagementDaoImpl.getRequiredConverters());
    _daoMap.put(ArticleDataDao.class, ArticleNotificationDaoImpl.getRequiredConverters());
    _daoMap.put(CommentDao.class, CommentNotificationDaoImpl.getRequiredConverters());
    return _daoMap;
  }
}
