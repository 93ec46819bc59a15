/*
 * Runs TextToSpeechAccessor against FakeApi. FakeApi's getStatus hands out queued responses in
 * order, its generateMetadata returns one fixed response, and both record each call. Each test
 * starts with a 404 status, so generation is requested. The tests then differ in what follows:
 * polls that reach "Completed", a failed generation, or twenty polls that stay "Processing". The
 * recorded calls show the order the accessor uses and the publication, article and key it passes.
 */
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
import retrofit2.Response

/** Text-to-speech audio is asked for, polled until "Completed", and a failed generation is a Failure. */
class TextToSpeechAccessorTest {

    /**
     * Every AppConfig method on this proxy returns null. config overrides only publicationId and
     * textToSpeechApiKey, which appear as "pub" and "key" in the recorded calls.
     */
    private val unusedConfig = Proxy.newProxyInstance(
        AppConfig::class.java.classLoader, arrayOf(AppConfig::class.java)) { _, _, _ -> null } as AppConfig
    private val config = object : AppConfig by unusedConfig {
        override val publicationId = "pub"
        override val textToSpeechApiKey: String? = "key"
    }

    private class FakeApi(val statuses: MutableList<Response<TextToSpeechStatus>>, val generated: Response<Unit>) : TextToSpeechApi {
        val calls = mutableListOf<String>()
        /**
         * removeAt(0) throws once the queue is empty, so a test must queue at least as many
         * statuses as the accessor asks for.
         */
        override suspend fun getStatus(publication: String, articleId: String, apiKey: String) =
            statuses.removeAt(0).also { calls += "status $publication/$articleId $apiKey" }
        override suspend fun generateMetadata(publication: String, articleId: String, apiKey: String) =
            generated.also { calls += "generate $articleId" }
        override suspend fun getMetadata(urls: String, apiKey: String) = TextToSpeechMetadata()
    }

    /**
     * Every test's first status is this 404, and the accessor answers it with a generateMetadata
     * call.
     */
    private fun missing() = Response.error<TextToSpeechStatus>(404, "".toResponseBody())

    @Test
    fun generatesThenPollsUntilCompleted() = runTest {
        val api = FakeApi(mutableListOf(missing(), Response.success(TextToSpeechStatus("Processing")),
            Response.success(TextToSpeechStatus("Completed"))), Response.success(Unit))

        val result = TextToSpeechAccessor(api, config).getTextToSpeechStatus("a1")

        assertEquals(Success(TextToSpeechStatus("Completed")), result)
        // One status check, one generate, then two polls: the second poll returns Completed, and
        // the accessor makes no further call.
        assertEquals(listOf("status pub/a1 key", "generate a1", "status pub/a1 key", "status pub/a1 key"), api.calls)
    }

    @Test
    fun failedGenerationIsAFailure() = runTest {
        // Only the 404 is queued. A 500 from generation ends the call as a Failure before any
        // poll.
        val api = FakeApi(mutableListOf(missing()), Response.error(500, "".toResponseBody()))

        assertTrue(TextToSpeechAccessor(api, config).getTextToSpeechStatus("a1") is Failure)
    }

    @Test
    fun generationThatNeverCompletesIsAFailureAfterTheWait() = runTest {
        // One 404 followed by twenty Processing statuses. The test expects a Failure once the
        // accessor stops waiting.
        val api = FakeApi((listOf(missing()) + List(20) { Response.success(TextToSpeechStatus("Processing")) }).toMutableList(),
            Response.success(Unit))

        assertTrue(TextToSpeechAccessor(api, config).getTextToSpeechStatus("a1") is Failure)
    }
}
