/*
 * Room-backed storage for bookmark rows. The constructor prepares an upsert adapter and two
 * reusable delete statements, all tied to the given database. fetchBookmarks runs a parameterized
 * select through Room's coroutine executor and maps each cursor row to a BookmarkEntity. The
 * entity's timestamp is stored in, and read back from, the `_id` column. Each query borrows a
 * pooled RoomSQLiteQuery and returns it, together with the cursor, once mapping ends.
 */
package app.bookmarks;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.coroutines.Continuation;

public final class BookmarkDao implements BookmarkRepository {

    /**
     * Every statement below is compiled against this database, and every query runs on it.
     */
    private final RoomDatabase database;

    /**
     * Upsert adapter: INSERT OR REPLACE replaces a row that collides with an existing key instead
     * of failing the insert.
     */
    private final EntityInsertionAdapter<BookmarkEntity> insertAdapter;

    /**
     * Reusable delete that needs both article id and user id, so it removes only that user's
     * bookmark of that article.
     */
    private final SharedSQLiteStatement deleteByArticleStatement;

    /**
     * Reusable delete with no WHERE clause; it empties the table for every user.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public BookmarkDao(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<BookmarkEntity>(database) {

            @Override
            protected String createQuery() {
                // nullif turns a bound 0 into NULL, so an entity whose timestamp is still 0 writes
                // NULL into `_id` rather than 0.
                return "INSERT OR REPLACE INTO `bookmarks` (`article_id`,`type`,`user_id`,`_id`) VALUES (?,?,?,nullif(?, 0))";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement,
                                      final BookmarkEntity entity) {
                // Indexes are 1-based and follow the column list above, so the timestamp fills
                // slot 4, which is the `_id` column.
                statement.bindString(1, entity.getArticleId());
                statement.bindLong(2, entity.getType());
                statement.bindString(3, entity.getUserId());
                statement.bindLong(4, entity.getTimestamp());
            }
        };
        this.deleteByArticleStatement = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                // Parameter 1 is the article id and parameter 2 the user id.
                final String _query = "DELETE from bookmarks WHERE article_id == ? AND user_id == ?";
                return _query;
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                final String _query = "DELETE from bookmarks";
                return _query;
            }
        };
    }

    /**
     * Returns through $completion the bookmarks of one user, in ascending `_id` order.
     */
    @Override
    public Object fetchBookmarks(final String userId,
                                 final Continuation<? super List<BookmarkEntity>> $completion) {
        final String _sql = "SELECT * FROM bookmarks WHERE user_id = ? ORDER BY _id";
        // Borrows a query from Room's pool with one argument slot. It must be released after use,
        // which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, userId);
        // This signal lets Room stop the query if the calling coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false argument runs the read outside a transaction.
        return androidx.room.CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<BookmarkEntity>>() {

            @Override
            public List<BookmarkEntity> call() throws Exception {
                // The false argument asks Room not to copy the cursor into memory before it is
                // returned.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "article_id");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    // The `_id` column feeds the timestamp, matching the fourth binding of the
                    // insert.
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    // Sized to the row count, so adding the rows never resizes the list.
                    final List<BookmarkEntity> _result = new ArrayList<BookmarkEntity>(
                            _cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _item;
                        _item = _cursor.getString(_cursorIndexOfArticleId);
                        final int _item_1;
                        _item_1 = _cursor.getInt(_cursorIndexOfType);
                        final String _item_2;
                        _item_2 = _cursor.getString(_cursorIndexOfUserId);
                        // The timestamp is not a constructor argument, so it is applied through
                        // the setter right after construction.
                        final BookmarkEntity _item_3 = new BookmarkEntity(_item, _item_1, _item_2);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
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

    /**
     * Returns an empty list, because this DAO maps no column through a type converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
