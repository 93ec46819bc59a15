/*
 * Builds the app's dependency graph with AppComponentFactory over the Robolectric application and
 * tests its article accessor against StandInServer and the component's Realm. checkArticleAccess
 * fetches an article by id and stores it, after which loadArticle, loadArticles and loadContents
 * read it back. An unknown id gives a Failure that carries the HTTP error and stores nothing.
 * Before each test the server starts and subscriptions sync; afterwards every Realm object is
 * deleted so each test starts from an empty store.
 */
package app.domains

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.dbhealth.DbHealthRow
import app.feed.model.TopicArticleKey
import app.init.AppComponentFactory
import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.content.ContentDbo
import com.jaltevio.data.news.db.content.VideoContentDbo
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.model.content.ParagraphContent
import com.jaltevio.domain.model.content.VideoContent
import dagger.hilt.android.internal.modules.ApplicationContextModule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import result.Failure
import result.Success
import retrofit2.HttpException
import standin.server.StandInServer

/** The component's article repository fetches an article by id, stores it and reads it back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ArticleAccessorTest {
    /**
     * The component is built directly from the application context, so each test instance gets its
     * own graph.
     */
    private val component = AppComponentFactory.builder()
        .appContextModule(ApplicationContextModule(ApplicationProvider.getApplicationContext())).build()
    private val articles = component.articleAccessor()

    @Before
    fun syncConfig() {
        StandInServer.start()
        // Subscriptions are synced before each test, so every access check starts from the same
        // session state.
        runBlocking { component.userSession().syncSubscriptions() }
    }

    @After
    fun close() = component.realm().writeBlocking { deleteAll() }

    @Test
    fun anArticleFetchedByIdIsStoredAndReadBackWithItsContent() = runBlocking {
        // The article is absent before the fetch, so the later read proves the fetch stored it.
        assertNull(articles.loadArticle("110"))

        val fetched = (articles.checkArticleAccess("110") as Success).value

        val stored = articles.loadArticle("110")!!
        assertEquals("110", fetched.requestedArticleId)
        assertEquals(fetched.articleUi.title, stored.title)
        assertTrue(stored.subscriptionRequired)
        // The content types are compared in order: one image, then two paragraphs. A
        // TopicArticleKey with a null topic looks the article up by id alone.
        assertEquals(listOf(ImageContent::class, ParagraphContent::class, ParagraphContent::class),
            articles.loadContents(TopicArticleKey(null, "110"))!!.map { it::class })
    }

    @Test
    fun articlesComeBackInTheOrderAskedWithoutTheMissingOnes() = runBlocking {
        articles.checkArticleAccess("101")
        articles.checkArticleAccess("103")

        // The unknown id 999 is skipped, and the result follows the order asked for, not the order
        // in which the articles were stored.
        assertEquals(listOf("103", "101"), articles.loadArticles(listOf("103", "999", "101")).map { it.tableId })
    }

    @Test
    fun anArticleTheServerDoesNotHaveIsAFailure() = runBlocking {
        val result = articles.checkArticleAccess("999")

        // The Failure wraps Retrofit's HttpException, whose status code here is 404.
        assertEquals(404, ((result as Failure).error as HttpException).code())
        assertNull(articles.loadArticle("999"))
    }

    @Test
    fun theDatabaseHealthRowsCountAnArticleNoTopicHolds() = runBlocking {
        articles.checkArticleAccess("110")

        val stats = component.databaseStatsProvider()
        // The third row from getItems counts the one stored article even though no topic holds it.
        assertEquals(DbHealthRow("articles", "1"), stats.getItems()[2])
        assertEquals(DbHealthRow("ArticleDbo", "1"), stats.getRecentItems().first { it.title == "ArticleDbo" })
    }

    @Test
    fun aLeadVideoWithoutItsOwnImageFallsBackToItsScreenshot() = runBlocking {
        // The article is written straight to Realm with a lead video that has only a screenshot
        // and no image of its own.
        component.realm().writeBlocking {
            copyToRealm(ArticleDbo().apply {
                id = "140"
                leadMedia = ContentDbo().apply { videoContentDbo = VideoContentDbo().apply { screenshotUrl = "https://example.test/still-140.png" } }
            })
        }

        // loadContent is expected to return VideoContent whose leadMedia url is that screenshot.
        assertEquals("https://example.test/still-140.png", (articles.loadContent("140") as VideoContent).leadMedia?.url)
    }
}
