/*
 * Gives each DAO four building blocks over one RoomDatabase. write runs statements in a
 * transaction through CoroutinesRoom.execute, and select reads rows synchronously through the
 * subclass's row mapper. first wraps select as a suspend call returning the first row or null.
 * observe turns a query into a Flow that runs again when the DAO's single table changes.
 */
package app.content.cache;

import android.database.Cursor;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/** Statement plumbing shared by the three Room DAO implementations; values are bound as parameters. */
abstract class RoomDaoSupport<T> {
  protected final RoomDatabase __db;
  private final String[] tables;

  RoomDaoSupport(final RoomDatabase __db, final String table) {
    this.__db = __db;
    // The one table each subclass names. observe watches only this table, so a query that also
    // read another table would not re-emit when that table changes.
    this.tables = new String[] {table};
  }

  /** Reads one row at the cursor's position. */
  protected abstract T row(Cursor c);

  protected static int col(final Cursor c, final String name) {
    return c.getColumnIndexOrThrow(name);
  }

  protected Object write(final String sql, final List<Object[]> rows, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
      __db.beginTransaction();
      try {
        for (Object[] args : rows) {
          // Bindings are cleared on each pass so values from the previous row cannot carry into
          // positions the next row leaves unset.
          _stmt.clearBindings();
          for (int i = 0; i < args.length; i++) {
            // Any Number, such as an Integer count or a Long time, is bound as a long, and
            // everything else is cast to String. Arguments may therefore only be numbers or
            // strings. SQL parameters are 1-based, hence i + 1.
            if (args[i] instanceof Number) _stmt.bindLong(i + 1, ((Number) args[i]).longValue()); else _stmt.bindString(i + 1, (String) args[i]);
          }
          _stmt.executeUpdateDelete();
        }
        // Marked successful only after every row has run. An exception skips this step, and
        // endTransaction then rolls everything back.
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
        _stmt.close();
      }
    }, $completion);
  }

  protected Object write(final String sql, final Continuation<? super Unit> $completion, final Object... args) {
    final List<Object[]> rows = new ArrayList<>();
    rows.add(args);
    return write(sql, rows, $completion);
  }

  protected List<T> select(final String sql, final String... args) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
    for (int i = 0; i < args.length; i++) _statement.bindString(i + 1, args[i]);
    try (Cursor _cursor = DBUtil.query(__db, _statement, false, null)) {
      final List<T> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) _result.add(row(_cursor));
      return _result;
    } finally {
      _statement.release();
    }
  }

  protected Object first(final String sql, final Continuation<? super T> $completion, final String... args) {
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), () -> {
      final List<T> _rows = select(sql, args);
      return _rows.isEmpty() ? null : _rows.get(0);
    }, $completion);
  }

  protected <R> Flow<R> observe(final Callable<R> query) {
    return CoroutinesRoom.createFlow(__db, false, tables, query);
  }

  protected Flow<Integer> observeCount(final String sql, final String... args) {
    return observe(() -> {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
      for (int i = 0; i < args.length; i++) _statement.bindString(i + 1, args[i]);
      try (Cursor _cursor = DBUtil.query(__db, _statement, false, null)) {
        // The first column of the first row, or 0 when the query returns no rows.
        return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
      } finally {
        _statement.release();
      }
    });
  }
}
