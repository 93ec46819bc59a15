package com.jaltevio.topic.ui.page

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.testing.WorkManagerTestInitHelper
import app.init.AppComponentFactory
import com.jaltevio.domain.model.TopicEntry
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.main.ui.external.ExternalLinkActivity
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import app.features.DeviceLayout
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import kotlinx.coroutines.isActive
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer

/** The topic page, its view model made by the component, lists its topic's articles. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class)
class TopicPageTest {

    // The stored config and articles would outlive the test in the JVM's realm (the splash test then finds no load to fail).
    @After
    fun close() = ((RuntimeEnvironment.getApplication() as GeneratedComponentManager<*>).generatedComponent() as AppComponentFactory.SingletonCImpl)
        .realm().writeBlocking { deleteAll() }

    @Test
    fun theTopicPageListsItsTopicsArticles() {
        StandInServer.start()
        val component = (RuntimeEnvironment.getApplication() as GeneratedComponentManager<*>).generatedComponent() as AppComponentFactory.SingletonCImpl
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication())
        component.activityLifecycleCallbacks() // as the app's injection does
        runBlocking { component.userSession().syncSubscriptions() }
        // Any activity of the component hosts the page; this one holds nothing else that runs.
        val host = ExternalLinkActivity.createIntent(StandInServer.baseUrl() + "/terms", RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(ExternalLinkActivity::class.java, host).setup().get()

        val page = TopicFragment.newInstance("news_uk", false, TopicEntry.OTHER)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        var texts = emptyList<String>()
        repeat(600) {
            if (texts.none { it.contains("Rail timetable overhaul") }) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
                texts = page.requireView().texts()
            }
        }
        assertTrue(texts.any { it.contains("Rail timetable overhaul") })
    }

    /** Disposing the page's store (as its view model does when cleared) disposes the store it wraps, ending its executor's coroutines. */
    @Test
    fun disposingThePageStoreEndsItsExecutorsCoroutines() {
        val component = (RuntimeEnvironment.getApplication() as GeneratedComponentManager<*>).generatedComponent() as AppComponentFactory.SingletonCImpl
        val executor = TopicExecutor(
            component.topicRepository(), component.articleAccessor(), component.appConfig(), DeviceLayout(false) { false },
            component.userSession(), component.appConfigDao(), component.advertRepository(), component.savedArticlesDao(),
            component.authManager(), component.articleJsonStore(),
        )
        val store = TopicStoreFactory(DefaultStoreFactory(), executor)
            .create("news_uk", false, component.subscriptionManager(), TopicEntry.OTHER, autoInit = false)
        store.dispose()
        assertFalse(executor.scope.isActive)
    }

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }
}
