/*
 * Points the recommendations host at StandInServer, builds the application component and asks
 * lorroRenFetcher for recommendations for one article URL. It asks twice, with index 0 and index
 * 1. Consent is set first. Both calls go through the component, so they share the one recommender
 * and its stored reader id.
 */
package com.evlarex.feliz

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.init.AppComponentFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.Success
import standin.server.StandInServer

/** The recommendations for the article being read, from the recommendations API, as the article page's repository asks for them. */
@RunWith(RobolectricTestRunner::class)
class FelizApiTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The server must be running before baseUrl is read, so it is started first and the component
     * is built last.
     */
    private val component = StandInServer.start().let {
        // the recommendations' host is a setting, pointed at the stand-in server
        System.setProperty("feliz.api", StandInServer.baseUrl())
        AppComponentFactory.builder().appContextModule(ApplicationContextModule(context)).build()
    }

    @Test
    fun recommendsTheOtherArticlesNewestFirst() = runBlocking {
        val reading = "https://news.example/article/council-budget"
        component.consentManager().setConsented(true) // with consent the reader's id is kept in the recommender's store

        // Index 0 returns the other articles, newest first. The article being read is not among
        // them.
        val all = component.lorroRenFetcher().fetchLorroRen(reading, 0) as Success
        assertEquals(listOf("https://news.example/article/harbour-storm", "https://news.example/article/late-winner"), all.value.map { it.url })
        // the next article page's: the component gives every page the one recommender (one store for the id)
        val first = component.lorroRenFetcher().fetchLorroRen(reading, 1) as Success
        // Index 1 returns a single recommendation, checked by its title.
        assertEquals(listOf("Harbour braces for storm"), first.value.map { it.title })
    }
}
