/*
 * Maps ArticleNotificationEntity rows of the articleNotification table through RoomDaoSupport.
 * Every method is one SQL statement, and each write runs in its own transaction. The observed
 * flows run their query again whenever this table changes. Deletes match either on articleId or on
 * a receivedAt cutoff.
 */
package app.content.cache;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import app.content.model.ArticleNotificationEntity;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.datetime.Instant;

/** Room access to the articleNotification table; receivedAt is stored as epoch milliseconds. */
public final class ArticleNotificationDaoImpl extends RoomDaoSupport<ArticleNotificationEntity> implements ArticleDataDao {
  public ArticleNotificationDaoImpl(final RoomDatabase __db) {
    super(__db, "articleNotification");
  }

  @Override
  protected ArticleNotificationEntity row(final Cursor c) {
    return new ArticleNotificationEntity(c.getString(col(c, "articleId")), c.getString(col(c, "headline")), c.getString(col(c, "title")),
        Instant.Companion.fromEpochMilliseconds(c.getLong(col(c, "receivedAt"))), c.getInt(col(c, "isRead")) != 0);
  }

  @Override
  public Object insertArticleData(final ArticleNotificationEntity articleData, final Continuation<? super Unit> $completion) {
    // INSERT OR REPLACE overwrites a conflicting row wholesale; the repository's
    // markAllNotificationsSeen relies on this to flip isRead. Values are bound in the column-list
    // order, with isRead as 1 or 0.
    return write("INSERT OR REPLACE INTO `articleNotification` (`articleId`,`headline`,`title`,`receivedAt`,`isRead`) VALUES (?,?,?,?,?)", $completion,
        articleData.getArticleId(), articleData.getHeadline(), articleData.getTitle(),
        articleData.getReceivedAt().toEpochMilliseconds(), articleData.isRead() ? 1 : 0);
  }

  @Override
  public Flow<List<ArticleNotificationEntity>> observeArticleDataList() {
    // Newest first by receivedAt milliseconds. This is the order the repository's notification
    // list and badge count receive.
    return observe(() -> select("SELECT * FROM articleNotification ORDER BY receivedAt DESC"));
  }

  @Override
  public Flow<Integer> observeArticleCount() {
    // Emits 0 if the cursor has no row, though COUNT(*) returns one row even for an empty table.
    return observeCount("SELECT COUNT(*) FROM articleNotification");
  }

  @Override
  public Object getArticleData(final String articleId, final Continuation<? super ArticleNotificationEntity> $completion) {
    return first("SELECT * FROM articleNotification WHERE articleId = ?", $completion, articleId);
  }

  @Override
  public Object deleteArticleData(final String articleId, final Continuation<? super Unit> $completion) {
    return write("DELETE FROM articleNotification WHERE articleId = ?", $completion, articleId);
  }

  @Override
  public Object deleteArticlesOlderThan(final Instant cutoffTime, final Continuation<? super Unit> $completion) {
    // Strict less-than: a row received exactly at cutoffTime is kept.
    return write("DELETE FROM articleNotification WHERE receivedAt < ?", $completion, cutoffTime.toEpochMilliseconds());
  }

  @Override
  public Object clearArticleData(final Continuation<? super Unit> $completion) {
    return write("DELETE FROM articleNotification", $completion);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
