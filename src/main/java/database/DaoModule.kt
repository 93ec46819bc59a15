/*
 * Exposes DAOs from JaltevioNewsDatabase: provideArticleDao returns articleDao(), provideTopicDao
 * returns bookmarkDao() as an ArticleDataDao, and provideHistoryDao returns subscriptionDao() as a
 * CommentDao.
 */
package database

import app.content.cache.ArticleDao
import app.content.cache.ArticleDataDao
import app.content.cache.CommentDao
import com.evlarex.database.JaltevioNewsDatabase

object DaoModule {

    fun provideArticleDao(database: JaltevioNewsDatabase): ArticleDao {
        return database.articleDao()
    }

    fun provideTopicDao(database: JaltevioNewsDatabase): ArticleDataDao {
        return database.bookmarkDao()
    }

    fun provideHistoryDao(database: JaltevioNewsDatabase): CommentDao {
        return database.subscriptionDao()
    }
}
