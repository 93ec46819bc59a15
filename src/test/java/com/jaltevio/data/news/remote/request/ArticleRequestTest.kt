/*
 * Builds its own component on a plain Application, starts StandInServer and syncs subscriptions.
 * It then checks that article "112" is not stored, requests it through the article request
 * manager, and reads it back by id from the article DAO. Realm is emptied after the test.
 */
package com.jaltevio.data.news.remote.request

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.init.AppComponentFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.StandInServer

/** The request side: an article missing on the device is fetched from the config's article API and stored. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ArticleRequestTest {
    private val component = AppComponentFactory.builder()
        .appContextModule(ApplicationContextModule(ApplicationProvider.getApplicationContext())).build()

    @After
    fun close() = component.realm().writeBlocking { deleteAll() }

    @Test
    fun aRequestedArticleIsStored() = runBlocking {
        StandInServer.start()
        component.userSession().syncSubscriptions()
        // The precondition shows that the stored copy read later can only come from the request.
        assertNull(component.articleDao().getArticle("112"))

        component.articleRequestManager().requestArticle("112")

        assertEquals("112", component.articleDao().getArticle("112")!!.id)
    }
}
