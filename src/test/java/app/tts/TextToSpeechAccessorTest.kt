package app.tts

import result.Failure
import result.Success
import app.subscription.AppConfig
import com.jaltevio.domain.model.textToSpeech.TextToSpeechMetadata
import com.jaltevio.domain.model.textToSpeech.TextToSpeechStatus
import com.jaltevio.media.texttospeech.TextToSpeechApi
import java.lang.reflect.Proxy
import kotlinx.coroutines.test.runTest
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.content.PodcastRepository
import app.init.AppComponentFactory
import app.media.id.MediaId
import app.media4.MediaItemRepository
import dagger.hilt.android.internal.modules.ApplicationContextModule
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import standin.server.StandInServer
import texttospeech.TextToSpeechModule

/** J15: text-to-speech audio is asked for, polled until "Completed", and a failed generation is a Failure. */
@RunWith(RobolectricTestRunner::class)
class TextToSpeechAccessorTest {

    private val unusedConfig = Proxy.newProxyInstance(
        AppConfig::class.java.classLoader, arrayOf(AppConfig::class.java)) { _, _, _ -> null } as AppConfig
    private val config = object : AppConfig by unusedConfig {
        override val privacyUrl = "pub"
        override val analyticsId: String? = "key"
    }

    private class FakeApi(val statuses: MutableList<Response<TextToSpeechStatus>>, val generated: Response<Unit>) : TextToSpeechApi {
        val calls = mutableListOf<String>()
        override suspend fun getStatus(publication: String, articleId: String, apiKey: String) =
            statuses.removeAt(0).also { calls += "status $publication/$articleId $apiKey" }
        override suspend fun generateMetadata(publication: String, articleId: String, apiKey: String) =
            generated.also { calls += "generate $articleId" }
        override suspend fun getMetadata(urls: String, apiKey: String) = TextToSpeechMetadata()
    }

    private fun missing() = Response.error<TextToSpeechStatus>(404, "".toResponseBody())

    @Test
    fun generatesThenPollsUntilCompleted() = runTest {
        val api = FakeApi(mutableListOf(missing(), Response.success(TextToSpeechStatus("Processing")),
            Response.success(TextToSpeechStatus("Completed"))), Response.success(Unit))

        val result = TextToSpeechAccessor(api, config).getTextToSpeechStatus("a1")

        assertEquals(Success(TextToSpeechStatus("Completed")), result)
        assertEquals(listOf("status pub/a1 key", "generate a1", "status pub/a1 key", "status pub/a1 key"), api.calls)
    }

    @Test
    fun failedGenerationIsAFailure() = runTest {
        val api = FakeApi(mutableListOf(missing()), Response.error(500, "".toResponseBody()))

        assertTrue(TextToSpeechAccessor(api, config).getTextToSpeechStatus("a1") is Failure)
    }

    /** J15 against the service (its host the setting the start points at the stand-in): the article page's request generates the audio; the player's media item plays it. */
    @Test
    fun theArticlesAudioIsGeneratedAndItsMediaItemPlaysIt() = runBlocking {
        StandInServer.start()
        System.setProperty("texttospeech.api", StandInServer.baseUrl())
        val component = AppComponentFactory.builder()
            .appContextModule(ApplicationContextModule(ApplicationProvider.getApplicationContext<Application>())).build()
        val tts = TextToSpeechAccessor(TextToSpeechModule.provideTextToSpeechApi(component.okHttpClient()), component.appConfig())

        val status = (tts.getTextToSpeechStatus("101") as Success).value
        assertEquals("Completed", status.status)
        val podcasts = Proxy.newProxyInstance(PodcastRepository::class.java.classLoader, arrayOf(PodcastRepository::class.java)) { _, _, _ -> null } as PodcastRepository
        val item = MediaItemRepository(podcasts, tts).getTextToSpeechMediaItem(MediaId.TextToSpeechId("101", status.metadataUrl, "Rail timetable", "Alex Morgan"))!!

        assertEquals("101", item.mediaId)
        assertEquals("audio/wav", (URL(item.localConfiguration!!.uri.toString()).openConnection() as HttpURLConnection).contentType)
        assertTrue(tts.getTextToSpeechStatus("999") is Failure)
    }
}
