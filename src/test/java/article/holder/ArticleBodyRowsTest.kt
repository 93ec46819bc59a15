/*
 * Checks that the article page's row holders bind the rows ArticleContentBuilder lays out for
 * articles served by StandInServer, and that taps on those rows reach the shared event relay. Each
 * test first calls page, which loads the article and its blocks through the hand-built application
 * component. It then wraps a real view in a holder, binds it with bindAll and reads the view back.
 * Taps land in events because start subscribes that list to clicks before any test body runs. Rows
 * that fetch from the server are bound in a MainScope and waited for with settle, which pumps the
 * main looper; the scope is cancelled once the wait ends.
 */
package article.holder

import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import app.features.Entitlement
import app.res.LayoutIds
import com.jaltevio.article.fragment.adapter.content.ActionBarContent
import com.jaltevio.article.fragment.adapter.content.CommentCountContent
import app.comments.count.CommentCountView
import com.google.android.material.button.MaterialButton
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.robolectric.Shadows.shadowOf
import android.view.ContextThemeWrapper
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.article.content.ArticleContentBuilder
import app.article.detail.ArticleContentCache
import app.article.moretags.MoreTagsView
import app.feed.model.ShareTarget
import app.feed.model.TopicArticleKey
import app.init.AppComponentFactory
import app.res.R
import com.arkivanov.mvikotlin.core.rx.observer
import com.jaltevio.article.fragment.adapter.content.ImageCreditContent
import com.jaltevio.article.fragment.adapter.content.MoreTagsContent
import com.jaltevio.article.fragment.cover.ArticleContentCoverView
import com.jaltevio.article.fragment.paragraph.ParagraphContentTypeView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.GalleryContent
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.model.content.InstagramContent
import com.jaltevio.domain.model.content.ParagraphContent
import dagger.hilt.android.internal.modules.ApplicationContextModule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import relay.EventRelays
import result.Success
import standin.server.StandInServer
import viewmodel.ArticleEvent

/** The article page's rows bind the blocks the article repository gives for the stand-in server's article. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ArticleBodyRowsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Views are created through a theme wrapper, so their attributes resolve from
     * R.style.Theme_App and not from whatever the bare Application carries.
     */
    private val context = ContextThemeWrapper(app, R.style.Theme_App)
    /**
     * The component is built by hand around the test's plain Application; every test reaches the
     * article accessor, session, Realm and subscription checker through it.
     */
    private val component = AppComponentFactory.builder().appContextModule(ApplicationContextModule(app)).build()
    private val clicks = EventRelays.create<ArticleEvent>()
    /**
     * Filled by the subscription made in start, in the order the relay emits; tests compare it
     * with the exact list they expect, so any extra event fails them.
     */
    private val events = mutableListOf<ArticleEvent>()
    /**
     * Handed to every bindAll; JUnit makes a new test instance per test, so nothing cached in one
     * test reaches another.
     */
    private val cache = ArticleContentCache.Impl()

    @Before
    fun start() {
        // The server must be running before its base URL is read on the next line and before any
        // repository call.
        StandInServer.start()
        // Points the comments client at the same server through a system property, set before any
        // comment-count row is bound.
        System.setProperty("galveren.comments", StandInServer.baseUrl())
        // Syncs the session first, so hasPurchase, read by the action bar test, sees the synced
        // state.
        runBlocking { component.userSession().syncSubscriptions() }
        // Records every event sent on clicks; only onNext is handled.
        clicks.subscribe(observer(onNext = { events += it }))
    }

    /**
     * Deletes every Realm object written during the test, so nothing a test stored reaches the
     * next one.
     */
    @After
    fun close() = component.realm().writeBlocking { deleteAll() }

    /** The article and its page's rows as the adapter's content builder lays them out. */
    private fun page(id: String): Pair<ArticleUi, List<Content>> = runBlocking {
        // The cast assumes access is granted: any other result throws ClassCastException and fails
        // the test here.
        val article = (component.articleAccessor().checkArticleAccess(id) as Success).value.articleUi
        // The !! fails the test at once if no blocks come back for the id.
        val blocks = component.articleAccessor().loadContents(TopicArticleKey(null, id))!!
        val builder = ArticleContentBuilder(subscriptionEnabled = true, subscriptionActive = false)
        // Paywall, lock and the ad factory are all off, so nothing those options would add to the
        // layout is expected.
        builder.populate(blocks, false, ShareTarget.NoneTarget, isTaboolaEnabled = false,
            shouldDisplayPaywall = false, isArticleLocked = false, adContentFactory = null)
        // Reads the rows back by index, keeping the builder's order: with contentCount 3 it calls
        // getContent(0), (1) and (2).
        article to (0 until builder.contentCount).map { builder.getContent(it) }
    }

    @Test
    fun paragraphAndCreditRowsShowTheArticlesText() {
        val (article, rows) = page("101")
        val paragraph = rows.filterIsInstance<ParagraphContent>().first()
        // The holder wraps the view directly, so itemView is the ParagraphContentTypeView, read as
        // a TextView below.
        val paragraphRow = ParagraphContentHolder(ParagraphContentTypeView(context), component)
        paragraphRow.bindAll(clicks, cache, article, paragraph)
        // Every tag matching <[^>]+> is stripped and the result trimmed: "<p>Later trains</p> " is
        // expected as "Later trains", so the row must show the paragraph as plain text.
        assertEquals(paragraph.text.replace(Regex("<[^>]+>"), "").trim(), (paragraphRow.itemView as TextView).text.toString())

        val creditRow = ImageCreditHolder.create(context)
        // single() requires exactly one credit row in article 101's layout.
        creditRow.bindAll(clicks, cache, article, rows.filterIsInstance<ImageCreditContent>().single())
        assertEquals("Photo: Staff", (creditRow.itemView as TextView).text.toString())
    }

    @Test
    fun moreTagsRowLeavesOutThePrimaryTagAndSendsATapAsAnEvent() {
        val (article, _) = page("101")
        // A tag the test adds; the assertions below show 101 carries only its primary tag, so the
        // one button expected can only come from it.
        val other = Tag(id = 907, name = "Transport", orderIndex = 1)
        val view = MoreTagsView(context)
        MoreTagsHolder(view).bindAll(clicks, cache, article.copy(tagsList = article.tagsList + other), MoreTagsContent())

        // Collects the tag buttons in layout order from the binding's tagsLayout.
        val buttons = (0 until view.binding.tagsLayout.childCount).map { view.binding.tagsLayout.getChildAt(it) as TextView }
        assertEquals(listOf("Transport"), buttons.map { it.text.toString() })
        buttons.single().performClick()
        // The tap must send exactly one MoreTagsClicked carrying the added Tag.
        assertEquals(listOf<ArticleEvent>(ArticleEvent.MoreTagsClicked(other)), events)

        // With only the primary tag left there is nothing to show: the row collapses.
        val onlyPrimary = MoreTagsView(context)
        MoreTagsHolder(onlyPrimary).bindAll(clicks, cache, article, MoreTagsContent())
        // Collapsing means no children and a layout height of 0; visibility is not what is
        // checked.
        assertTrue(onlyPrimary.binding.tagsLayout.childCount == 0 && onlyPrimary.layoutParams.height == 0)
    }

    @Test
    fun moreTagsRowCollapsedForOneArticleOpensAgainForTheNextWithTags() {
        val (article, _) = page("101")
        val view = MoreTagsView(context)
        val holder = MoreTagsHolder(view)
        holder.bindAll(clicks, cache, article, MoreTagsContent())
        // The same holder bound again, now with an extra tag: the height must come back from 0, so
        // a reused row isn't left hidden.
        holder.bindAll(clicks, cache, article.copy(tagsList = article.tagsList + Tag(id = 907, name = "Transport", orderIndex = 1)), MoreTagsContent())
        assertTrue(view.layoutParams.height != 0)
    }

    @Test
    fun imageRowShowsTheBodyImagesCaptionAndCreditAndATapOpensIt() {
        val (article, rows) = page("106")
        // single() requires exactly one image block in article 106.
        val image = rows.filterIsInstance<ImageContent>().single()
        val cover = ArticleContentCoverView(context)
        ImageCoverHolder(cover, component).bindAll(clicks, cache, article, image)

        assertEquals("The new mast above the valley", cover.requireViewById<TextView>(R.id.lblImageContentCaption).text.toString())
        assertEquals("Credit: Council press office", cover.requireViewById<TextView>(R.id.lblImageContentCredit).text.toString())
        // The tap is on the picture view ivCover, and the event must carry the same ImageContent
        // that was bound.
        cover.requireViewById<View>(R.id.ivCover).performClick()
        assertEquals(listOf<ArticleEvent>(ArticleEvent.ImageClicked(image)), events)
    }

    /** A gallery's cover row shows the gallery's cover picture without its caption box. */
    @Test
    fun galleryRowLeavesOutTheCoverCaption() {
        val (article, rows) = page("129")
        val gallery = rows.filterIsInstance<GalleryContent>().single()
        val cover = ArticleContentCoverView(context)
        GalleryCoverHolder(cover, component).bindAll(clicks, cache, article, gallery)

        // It is the caption's parent box that must be GONE; the caption TextView itself is not
        // checked.
        assertEquals(View.GONE, (cover.requireViewById<TextView>(R.id.lblImageContentCaption).parent as View).visibility)
    }

    /** Runs the main looper until [done] holds (the count comes back from the comments service). */
    private fun settle(done: () -> Boolean) {
        // Up to 3000 rounds with a 10 ms sleep each, about 30 s in all; if done never holds,
        // settle simply returns and the assertion after it fails.
        repeat(3000) {
            // idle runs every task due now on the paused main looper, so results posted from
            // background work reach the views.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    /** Readers post [texts] to the article's conversation on the stand-in comments service. */
    private fun comment(articleId: String, vararg texts: String) {
        // The conversation is looked up by a container id built from the article id: article 103
        // gives mirror-section-prod-103.
        val section = "${StandInServer.baseUrl()}/v4/livecomments/mirror-section"
        val thread = JsonParser.parseString(URL("$section?limit=1&container_id=mirror-section-prod-$articleId").readText())
            .asJsonObject["content_container_uuid"].asString
        texts.forEach { text ->
            (URL("$section/$thread/comments").openConnection() as HttpURLConnection).run {
                requestMethod = "POST"
                doOutput = true
                setRequestProperty("Content-Type", "application/json")
                // Each text is sent as its own POST whose body is the JSON object {"content":
                // text}.
                outputStream.use { it.write("""{"content":"$text"}""".toByteArray()) }
                // Reading responseCode sends the request and waits for the answer; anything but
                // 200 fails the test before a row is bound.
                assertEquals(200, responseCode)
                disconnect()
            }
        }
    }

    /** The comment count row shows the count the comments service keeps for the article and sends a tap as an event. */
    @Test
    fun commentCountRowShowsTheArticlesCountFromTheCommentsService() {
        val (article, _) = page("103")
        // Two comments are posted to 103 before binding, so the count the row fetches is 2.
        comment("103", "Good news for the orchard", "Agreed")

        val scope = MainScope()
        val view = CommentCountView(context)
        // The row fetches its count in scope; cancelling scope after the wait leaves no coroutine
        // running past the test.
        CommentCountHolder(view, true, component, scope).bindAll(clicks, cache, article, CommentCountContent())
        val button = view.requireViewById<MaterialButton>(R.id.btnCommentsCount)
        settle { button.text.toString() == "2 comments" }
        scope.cancel()

        assertEquals("2 comments", button.text.toString())
        button.performClick()
        assertEquals(listOf<ArticleEvent>(ArticleEvent.CommentsClicked), events)
    }

    /** The action bar offers listen (the subscription includes text to speech), shows the article's comment count and sends save and share as events. */
    @Test
    fun actionBarShowsTheCommentCountAndSendsSaveAndShare() {
        val (article, _) = page("101")
        // One comment for 101, so the bar's comments button should read "1".
        comment("101", "Later trains at last")

        val scope = MainScope()
        val bar = LayoutInflater.from(context).inflate(LayoutIds.article_content_actionbar, null, false)
        // The third flag is the negation of article.isLiveEvent, and the sixth is whether the
        // session holds TEXT_TO_SPEECH, which the Listen assertion relies on.
        ActionBarContentHolder(bar, true, component.subscriptionChecker(), !article.isLiveEvent, true,
            component.userSession().hasPurchase(Entitlement.TEXT_TO_SPEECH), scope)
            .bindAll(clicks, cache, article, ActionBarContent())
        val comments = bar.requireViewById<MaterialButton>(R.id.btnActionBarComments)
        settle { comments.text.toString() == "1" }
        scope.cancel()

        assertEquals("1", comments.text.toString())
        assertEquals("Save", bar.requireViewById<MaterialButton>(R.id.btnActionBarSave).text.toString())
        assertEquals("Listen", bar.requireViewById<MaterialButton>(R.id.btnActionBarListen).text.toString())
        bar.requireViewById<View>(R.id.btnActionBarSave).performClick()
        bar.requireViewById<View>(R.id.btnActionBarShare).performClick()
        // Save and share must arrive in that order, share carrying "Share this article" and
        // "text/plain".
        assertEquals(listOf(ArticleEvent.SaveClicked, ArticleEvent.ShareClicked("Share this article", "text/plain")), events)
    }

    /** An Instagram block stored without its embed gets the post's oEmbed html through the article repository; the row's web view shows it. */
    @Test
    fun instagramRowFetchesThePostsEmbedAndShowsIt() {
        val (article, rows) = page("102")
        val post = rows.filterIsInstance<InstagramContent>().single()
        assertEquals("", post.html)

        val scope = MainScope()
        // The holder is given a bare LinearLayout; after binding, its first child is the web view
        // read below.
        val row = SocialContentViewHolder(LinearLayout(context), component, scope)
        row.bindAll(clicks, cache, article, post)
        val web = shadowOf((row.itemView as LinearLayout).getChildAt(0) as WebView)
        // lastLoadDataWithBaseURL stays null until the row loads html into the web view.
        settle { web.lastLoadDataWithBaseURL != null }
        scope.cancel()

        assertTrue(web.lastLoadDataWithBaseURL.data.contains("A post shared by newsroom (CxLight102)"))
    }
}
