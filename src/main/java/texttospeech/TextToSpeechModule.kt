/*
 * Builds the text to speech network API and exposes the repository binding. provideTextToSpeechApi
 * wires the given OkHttpClient and a Kotlin-aware Moshi converter into Retrofit.
 * provideTextToSpeechAccessor hands back the accessor as the repository interface.
 */
package texttospeech

import app.content.TextToSpeechRepository
import app.tts.TextToSpeechAccessor
import com.jaltevio.media.texttospeech.TextToSpeechApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object TextToSpeechModule {

    /**
     * KotlinJsonAdapterFactory lets Moshi map Kotlin classes by reflection; a fresh instance is
     * built on each call.
     */
    private fun createMoshi(): Moshi {
        return Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
    }

    /**
     * The base URL comes from the texttospeech.api system property, with a fixed default when it
     * is unset.
     */
    fun provideTextToSpeechApi(okHttpClient: OkHttpClient): TextToSpeechApi {
        return Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(createMoshi()))
            .baseUrl(System.getProperty("texttospeech.api", "https://news.example"))
            .build()
            .create(TextToSpeechApi::class.java)
    }

    /**
     * Returns the same object, typed as the repository interface.
     */
    fun provideTextToSpeechAccessor(textToSpeechAccessor: TextToSpeechAccessor): TextToSpeechRepository {
        return textToSpeechAccessor
    }
}
