/*
 * Maps ArticleEngagementEntity to and from the articleEngagement table on top of RoomDaoSupport.
 * row reads a cursor into an entity, and values flattens an entity into bind arguments. Each DAO
 * method is a single SQL statement handed to write, select, first or observe. Insert and update
 * bind the same array, so their column lists must follow one order, with articleId last.
 */
package app.content.cache;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import app.content.model.ArticleEngagementEntity;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.datetime.Instant;

/** Room access to the articleEngagement table; times are stored as epoch milliseconds. */
public final class ArticleEngagementDaoImpl extends RoomDaoSupport<ArticleEngagementEntity> implements ArticleDao {
  /**
   * The twelve counter columns in the order values() emits them. Both the insert and the update
   * splice this string, so a new counter has to go in here, in values() and in row() at the same
   * position.
   */
  private static final String COUNTERS = "`openedComments`,`commentInteractions`,`shares`,`views`,`scrollDepth`,`tagsViewed`,`authorsViewed`,`imagesViewed`,`videosViewed`,`linksOpened`,`savedArticle`,`recommendationsOpened`";

  public ArticleEngagementDaoImpl(final RoomDatabase __db) {
    super(__db, "articleEngagement");
  }

  @Override
  protected ArticleEngagementEntity row(final Cursor c) {
    // Columns are looked up by name, so the column order of SELECT * does not matter. savedArticle
    // is stored as an integer and reads back as true for any nonzero value.
    return new ArticleEngagementEntity(c.getString(col(c, "articleId")), c.getString(col(c, "headline")),
        Instant.Companion.fromEpochMilliseconds(c.getLong(col(c, "createdAt"))), Instant.Companion.fromEpochMilliseconds(c.getLong(col(c, "updatedAt"))),
        c.getInt(col(c, "openedComments")), c.getInt(col(c, "commentInteractions")), c.getInt(col(c, "shares")), c.getInt(col(c, "views")),
        c.getInt(col(c, "scrollDepth")), c.getInt(col(c, "tagsViewed")), c.getInt(col(c, "authorsViewed")), c.getInt(col(c, "imagesViewed")),
        c.getInt(col(c, "videosViewed")), c.getInt(col(c, "linksOpened")), c.getInt(col(c, "savedArticle")) != 0, c.getInt(col(c, "recommendationsOpened")));
  }

  /**
   * articleId comes last so the same sixteen values fill both the insert's column list and the
   * update's SET list followed by its WHERE key. Instants become epoch milliseconds and the
   * boolean becomes 1 or 0.
   */
  private static Object[] values(final ArticleEngagementEntity e) {
    return new Object[] {e.getHeadline(), e.getCreatedAt().toEpochMilliseconds(), e.getUpdatedAt().toEpochMilliseconds(),
        e.getOpenedComments(), e.getCommentInteractions(), e.getShares(), e.getViews(), e.getScrollDepth(), e.getTagsViewed(),
        e.getAuthorsViewed(), e.getImagesViewed(), e.getVideosViewed(), e.getLinksOpened(), e.getSavedArticle() ? 1 : 0,
        e.getRecommendationsOpened(), e.getArticleId()};
  }

  @Override
  public Object insertArticle(final ArticleEngagementEntity entity, final Continuation<? super Unit> $completion) {
    return write("INSERT OR REPLACE INTO `articleEngagement` (`headline`,`createdAt`,`updatedAt`," + COUNTERS + ",`articleId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
        $completion, values(entity));
  }

  @Override
  public Flow<List<ArticleEngagementEntity>> observeArticles() {
    return observe(() -> select("SELECT * FROM articleEngagement"));
  }

  @Override
  public Object updateArticle(final ArticleEngagementEntity articleData, final Continuation<? super Unit> $completion) {
    // Builds the SET list by turning every comma into " = ?," and appending a final " = ?". For
    // example, "`a`,`b`" becomes "`a` = ?,`b` = ?". An articleId with no row updates nothing.
    return write("UPDATE `articleEngagement` SET " + ("`headline`,`createdAt`,`updatedAt`," + COUNTERS).replace(",", " = ?,") + " = ? WHERE `articleId` = ?",
        $completion, values(articleData));
  }

  @Override
  public Flow<ArticleEngagementEntity> observeArticle(final String articleId) {
    return observe(() -> {
      final List<ArticleEngagementEntity> rows = select("SELECT * FROM articleEngagement WHERE articleId = ?", articleId);
      // Emits null when the article has no row, and runs the query again on every change to the
      // table.
      return rows.isEmpty() ? null : rows.get(0);
    });
  }

  @Override
  public Object getArticle(final String articleId, final Continuation<? super ArticleEngagementEntity> $completion) {
    return first("SELECT * FROM articleEngagement WHERE articleId = ?", $completion, articleId);
  }

  @Override
  public Object clearArticles(final Continuation<? super Unit> $completion) {
    return write("DELETE FROM articleEngagement", $completion);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
