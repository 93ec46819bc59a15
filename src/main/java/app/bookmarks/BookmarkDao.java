package app.bookmarks;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import o20.e_2;

import s8.j_2;
import s8.r_2;
import s8.u_2;
import s8.x_2;

import z8.k_2;

/**
 * Room-style DAO for the bookmarks table; every statement is built once per DAO and reused.
 */
public final class BookmarkDao implements BookmarkRepository {

    private final r_2 database;

    private final j_2<BookmarkEntity> insertAdapter;

    private final x_2 deleteByArticleStatement;

    private final x_2 deleteAllStatement;

    public BookmarkDao(final r_2 database) {
        this.database = database;
        this.insertAdapter = new j_2<BookmarkEntity>(database) {

            @Override
            protected String e() {
                // A timestamp of 0 is turned into NULL by nullif, so SQLite assigns a new _id,
                // while a nonzero value replaces the row with that _id.
                return "INSERT OR REPLACE INTO `bookmarks` (`article_id`,`type`,`user_id`,`_id`) VALUES (?,?,?,nullif(?, 0))";
            }

            @Override
            protected void i(final k_2 statement,
                                      final BookmarkEntity entity) {
                statement.w(1, entity.getArticleId());
                statement.y(2, entity.getType());
                statement.w(3, entity.getUserId());
                // The timestamp is bound to the _id column, so it acts as both row key and
                // ordering.
                statement.y(4, entity.getTimestamp());
            }
        };
        this.deleteByArticleStatement = new x_2(database) {

            @Override
            public String e() {
                // Removes only one user's bookmark for the given article; other users' copies are
                // kept.
                final String _query = "DELETE from bookmarks WHERE article_id == ? AND user_id == ?";
                return _query;
            }
        };
        this.deleteAllStatement = new x_2(database) {

            @Override
            public String e() {
                final String _query = "DELETE from bookmarks";
                return _query;
            }
        };
    }

    @Override
    public Object fetchBookmarks(final String userId,
                                 final e_2<? super List<BookmarkEntity>> $completion) {
        // Ordering by _id returns bookmarks in timestamp order, oldest first.
        final String _sql = "SELECT * FROM bookmarks WHERE user_id = ? ORDER BY _id";
        final u_2 _statement = u_2.d(_sql, 1);
        int _argIndex = 1;
        _statement.w(_argIndex, userId);
        // The cancellation signal lets a cancelled coroutine abort the running query.
        final CancellationSignal _cancellationSignal = u8.b_2.a();
        return androidx.room.CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<BookmarkEntity>>() {

            @Override
            public List<BookmarkEntity> call() throws Exception {
                final Cursor _cursor = u8.b_2.c(database, _statement, false, null);
                try {
                    final int _cursorIndexOfArticleId = u8.a_2.e(_cursor, "article_id");
                    final int _cursorIndexOfType = u8.a_2.e(_cursor, "type");
                    final int _cursorIndexOfUserId = u8.a_2.e(_cursor, "user_id");
                    // The timestamp is read back from _id, matching how it is written on insert.
                    final int _cursorIndexOfTimestamp = u8.a_2.e(_cursor, "_id");
                    final List<BookmarkEntity> _result = new ArrayList<BookmarkEntity>(
                            _cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _item;
                        _item = _cursor.getString(_cursorIndexOfArticleId);
                        final int _item_1;
                        _item_1 = _cursor.getInt(_cursorIndexOfType);
                        final String _item_2;
                        _item_2 = _cursor.getString(_cursorIndexOfUserId);
                        final BookmarkEntity _item_3 = new BookmarkEntity(_item, _item_1, _item_2);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        // The timestamp is set after construction because the constructor takes
                        // only the article, type and user.
                        _item_3.setTimestamp(_tmpTimestamp);
                        _result.add(_item_3);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
