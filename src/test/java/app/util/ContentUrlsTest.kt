/*
 * Checks ContentUrls' builders. The endpoint, configuration id, kind and id are joined with
 * slashes. A slash in a tag is percent-encoded. Tag and author URLs carry filterPremium as the
 * opposite of areSubscriptionsEnabled. An empty configuration id throws IllegalArgumentException
 * with a fixed message.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Content URLs are built as endpoint/configId/kind/id, and an empty configuration is refused. */
@RunWith(RobolectricTestRunner::class)
class ContentUrlsTest {

    @Test
    fun buildsArticleAndListUrls() {
        assertEquals(
            "http://127.0.0.1:8080/api/cfg1/articles/42",
            ContentUrls.buildArticleUrl("http://127.0.0.1:8080/api", "cfg1", "42"),
        )
        // "a/b" becomes a%2Fb, so the tag stays one path segment. With subscriptions enabled,
        // filterPremium is false.
        assertEquals(
            "http://127.0.0.1:8080/api/cfg1/tags/a%2Fb?filterPremium=false",
            ContentUrls.buildTagUrl("http://127.0.0.1:8080/api", "cfg1", "a/b", areSubscriptionsEnabled = true),
        )
        // With subscriptions disabled, filterPremium is true.
        assertEquals(
            "http://127.0.0.1:8080/api/cfg1/authors/7?filterPremium=true",
            ContentUrls.buildAuthorUrl("http://127.0.0.1:8080/api", "cfg1", "7", areSubscriptionsEnabled = false),
        )
    }

    @Test
    fun refusesAnEmptyConfiguration() {
        val error = assertThrows(IllegalArgumentException::class.java) {
            ContentUrls.buildArticleUrl("http://127.0.0.1:8080/api", "", "42")
        }
        assertEquals("Empty Configuration URL!", error.message)
    }
}
