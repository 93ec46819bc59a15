/*
 * Maps an article from StandInServer's news API into a Realm holding only ArticleDbo and
 * InstagramContentDbo. It then fetches the oEmbed html for the article's Instagram block and
 * stores it through InstagramContentStore. The same embed request with an empty token must fail
 * with HTTP 400. The Realm is named per test and deleted afterwards.
 */
package app.news

import app.di4.NetworkModule
import app.features.AppInfo
import app.news.mapping.createMapper
import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.content.InstagramContentDbo
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import standin.server.StandInServer

/** An article's Instagram block gets the post's oEmbed html cached; a request without a token is refused. */
@RunWith(RobolectricTestRunner::class)
class InstagramEmbedTest {
    private val config = RealmConfiguration.Builder(setOf(ArticleDbo::class, InstagramContentDbo::class)).name("instagram-test").build()
    private val realm = Realm.open(config)

    @After
    fun close() = Realm.deleteRealm(config)

    @Test
    fun embedHtmlIsCachedOnTheArticlesInstagramBlock() = runBlocking {
        StandInServer.start()
        val client = OkHttpClient()
        // Retrofit requires a base URL ending in a slash, hence the appended one.
        val news = NetworkModule.provideNewsApi(client, AppInfo(1, "1", StandInServer.baseUrl() + "/", true))
        val instagram = NetworkModule.provideInstagramApi(client, StandInServer.baseUrl() + "/instagram/")
        val article = createMapper("The Paper", true, true)(news.getArticle(StandInServer.baseUrl() + "/content/v1/1/articles/102"))!!
        realm.write { copyToRealm(article, UpdatePolicy.ALL) }
        // single() requires the mapped article to carry exactly one Instagram block; its id
        // becomes the post path of the embed URL.
        val id = realm.query<InstagramContentDbo>().find().single().id
        assertEquals("CxLight102", id)

        val embed = instagram.getEmbed("https://www.instagram.com/p/$id", "app|token")
        InstagramContentStore(realm).updateInstagramHtml(id, embed.html!!)

        assertTrue(realm.query<InstagramContentDbo>("id == $0", id).first().find()!!.html.contains("instagram.com/p/CxLight102"))
        val refused = runCatching { instagram.getEmbed("https://www.instagram.com/p/$id", "") }.exceptionOrNull()
        assertEquals(400, (refused as HttpException).code())
    }
}
