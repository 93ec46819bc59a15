/*
 * Exercises UrlHistoryStore on the Robolectric application context. Accepted entries keep URL and
 * title in two parallel lists, in insertion order. Text that is neither a URL nor a number is
 * refused with false. A removal is persisted.
 */
package com.jaltevio.myaccount.ui.devoptions

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Developer options keep test article URLs or numeric ids, and refuse anything else. */
@RunWith(RobolectricTestRunner::class)
class UrlHistoryStoreTest {

    @Test
    fun keepsUrlsAndIdsWithTheirTitles() {
        val store = UrlHistoryStore(ApplicationProvider.getApplicationContext())
        assertTrue(store.addToHistory("https://news.example/article-1", "First"))
        // A bare number is accepted just as a URL is.
        assertTrue(store.addToHistory("12345", "By id"))
        assertFalse(store.addToHistory("not a link", "Bad"))
        assertEquals(listOf("https://news.example/article-1", "12345"), store.urls)
        assertEquals(listOf("First", "By id"), store.titles)
        assertTrue(store.removeFromHistory("https://news.example/article-1", "First"))
        // A second store on the same context sees the removal, so the change was written, not only
        // held in memory.
        assertEquals(listOf("12345"), UrlHistoryStore(ApplicationProvider.getApplicationContext()).urls)
        assertEquals(listOf("By id"), store.titles)
    }
}
