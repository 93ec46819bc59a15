/*
 * Maps CommentNotificationEntity to the commentNotification table through RoomDaoSupport. Reads
 * filter by userId, and optionally by type, newest first. List writes go through the private
 * insert, which builds one argument array per entity and passes them all to the batch write, so a
 * whole list lands in a single transaction.
 */
package app.content.cache;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import app.content.model.CommentNotificationEntity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.datetime.Instant;

/** Room access to the commentNotification table; receivedAt is stored as epoch milliseconds. */
public final class CommentNotificationDaoImpl extends RoomDaoSupport<CommentNotificationEntity> implements CommentDao {
  public CommentNotificationDaoImpl(final RoomDatabase __db) {
    super(__db, "commentNotification");
  }

  @Override
  protected CommentNotificationEntity row(final Cursor c) {
    return new CommentNotificationEntity(c.getString(col(c, "contentId")), c.getString(col(c, "contentContainerId")), c.getString(col(c, "headline")),
        c.getString(col(c, "content")), Instant.Companion.fromEpochMilliseconds(c.getLong(col(c, "receivedAt"))), c.getInt(col(c, "totalLikes")),
        c.getInt(col(c, "totalDislikes")), c.getString(col(c, "type")), c.getString(col(c, "userId")), c.getInt(col(c, "isRead")) != 0);
  }

  /**
   * conflict is spliced straight into the SQL as the SQLite conflict clause; only the two fixed
   * words passed below reach it. The array order must match the column list, from contentId first
   * to isRead last as 1 or 0.
   */
  private Object insert(final String conflict, final List<CommentNotificationEntity> list, final Continuation<? super Unit> $completion) {
    final List<Object[]> rows = new ArrayList<>();
    for (CommentNotificationEntity e : list) {
      rows.add(new Object[] {e.getContentId(), e.getContentContainerId(), e.getHeadline(), e.getContent(), e.getReceivedAt().toEpochMilliseconds(),
          e.getTotalLikes(), e.getTotalDislikes(), e.getType(), e.getUserId(), e.isRead() ? 1 : 0});
    }
    // Uses the list overload of write: one compiled statement is rebound per row inside one
    // transaction. A failing row rolls back the whole batch, and an empty list writes nothing.
    return write("INSERT OR " + conflict + " INTO `commentNotification` (`contentId`,`contentContainerId`,`headline`,`content`,`receivedAt`,`totalLikes`,`totalDislikes`,`type`,`userId`,`isRead`) VALUES (?,?,?,?,?,?,?,?,?,?)",
        rows, $completion);
  }

  @Override
  public Object upsertComments(final List<CommentNotificationEntity> commentDataList, final Continuation<? super Unit> $completion) {
    // REPLACE overwrites any conflicting row, so stored values such as isRead give way to the
    // incoming ones.
    return insert("REPLACE", commentDataList, $completion);
  }

  @Override
  public Flow<List<CommentNotificationEntity>> observeComments(final String userId, final String type) {
    return observe(() -> select("SELECT * FROM commentNotification WHERE userId = ? AND type = ? ORDER BY receivedAt DESC", userId, type));
  }

  @Override
  public Object clearComments(final Continuation<? super Unit> $completion) {
    return write("DELETE FROM commentNotification", $completion);
  }

  @Override
  public Object deleteComments(final String contentId, final Continuation<? super Unit> $completion) {
    return write("DELETE FROM commentNotification WHERE contentId = ?", $completion, contentId);
  }

  @Override
  public Flow<List<CommentNotificationEntity>> observeCommentsByUser(final String userId) {
    return observe(() -> select("SELECT * FROM commentNotification WHERE userId = ? ORDER BY receivedAt DESC", userId));
  }

  /**
   * Counts every type for the user, unlike observeComments, which also filters by type.
   */
  @Override
  public Flow<Integer> observeCommentCount(final String userId) {
    return observeCount("SELECT COUNT(*) FROM commentNotification WHERE userId = ?", userId);
  }

  @Override
  public Object deleteCommentsOlderThan(final Instant cutoffTime, final Continuation<? super Unit> $completion) {
    return write("DELETE FROM commentNotification WHERE receivedAt < ?", $completion, cutoffTime.toEpochMilliseconds());
  }

  @Override
  public Object insertComments(final List<CommentNotificationEntity> commentDataList, final Continuation<? super Unit> $completion) {
    // IGNORE keeps the stored row on conflict, so a comment already present keeps its isRead and
    // counts; only new rows are added.
    return insert("IGNORE", commentDataList, $completion);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
