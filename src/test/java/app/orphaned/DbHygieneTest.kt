/*
 * Fills a Realm with one selected config topic and two news topics that share article 2, then runs
 * OrphanedDao. news_world is the only topic reported orphaned. Deleting it removes article 3 but
 * keeps article 2, which news_uk still holds. The logger keeps putInt values in counts so the
 * paragraph clean-up figure can be checked.
 */
package app.orphaned

import app.logging.AnalyticsLogger
import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.config.ConfigTopicDbo
import com.jaltevio.data.news.db.content.ContentDbo
import com.jaltevio.data.news.db.content.ParagraphContentDbo
import com.jaltevio.data.news.db.topic.NewsTopicDbo
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Topics nobody follows go, then their articles, then content left without a parent. */
@RunWith(RobolectricTestRunner::class)
class DbHygieneTest {
    private val config = RealmConfiguration.Builder(setOf(NewsTopicDbo::class, ArticleDbo::class)).name("hygiene-test").build()
    private val realm = Realm.open(config)
    private val counts = mutableMapOf<String, Int>()
    private val logger = object : AnalyticsLogger {
        override fun putInt(key: String, value: Int) { counts[key] = value }
        override fun putString(key: String, value: String) = Unit
        override fun logFailure(flow: String, reason: String, throwable: Throwable?, extras: Map<String, Any>) = Unit
    }

    @After
    fun close() = Realm.deleteRealm(config)

    /**
     * Each article gets one paragraph block, so two kept articles leave two ParagraphContentDbo.
     */
    private fun article(id: String) = ArticleDbo().apply {
        this.id = id
        content.add(ContentDbo().apply { type = "paragraph"; paragraphContentDbo = ParagraphContentDbo("<p>$id</p>") })
    }

    @Test
    fun orphanedTopicsArticlesAndContentsAreDeleted() = runBlocking {
        realm.write {
            copyToRealm(ConfigTopicDbo("uk", "UK", "news", "News", "u", "", "", null).apply { isSelected = true })
            copyToRealm(NewsTopicDbo(listOf(article("1"), article("2"))).apply { key = "news_uk" }, UpdatePolicy.ALL)
            // UpdatePolicy.ALL makes this second copy of article 2 update the stored one rather
            // than fail on a duplicate, leaving one article 2.
            copyToRealm(NewsTopicDbo(listOf(article("2"), article("3"))).apply { key = "news_world" }, UpdatePolicy.ALL)
        }
        val dao = OrphanedDao(realm, logger)
        assertEquals(listOf("news_world"), dao.findOrphanedTopics().map { it.key })

        dao.deleteOrphanedData()

        assertEquals(listOf("news_uk"), realm.query<NewsTopicDbo>().find().map { it.key })
        assertEquals(listOf("1", "2"), realm.query<ArticleDbo>().find().map { it.id })
        // Each kept article holds two: its (empty) lead media and its paragraph block.
        assertEquals(4, realm.query<ContentDbo>().find().size)
        assertEquals(2, realm.query<ParagraphContentDbo>().find().size)
        assertEquals(0, dao.countOrphanedContents())
        // counts holds null for a key never logged, so this also checks that deleteOrphanedData
        // reported the paragraph key, with 0.
        assertEquals(0, counts["clean_db_paragraph"])
    }
}
