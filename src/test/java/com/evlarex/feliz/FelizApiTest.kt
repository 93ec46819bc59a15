package com.evlarex.feliz

import com.evlarex.feliz.datasource.remote.FelizApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import sk.RecommendationRequest
import standin.server.StandInServer

/** J33: the recommendations API answers the other articles for the one being read. */
@RunWith(RobolectricTestRunner::class)
class FelizApiTest {

    private val api = StandInServer.start().let {
        Retrofit.Builder().baseUrl(StandInServer.baseUrl()).addConverterFactory(GsonConverterFactory.create())
            .build().create(FelizApi::class.java)
    }

    @Test
    fun recommendsTheOtherArticles() = runBlocking {
        val reading = "https://news.example/article/council-budget"
        val response = api.getLorroRen(RecommendationRequest(RecommendationRequest.ArticleSource(reading), "req-1", "install-1"))

        val urls = response.data.articles.map { it.url }
        assertEquals(listOf("https://news.example/article/harbour-storm", "https://news.example/article/late-winner"), urls)
        assertEquals("Boats return before the storm.", response.data.articles[0].leadtext)
    }

}
