/*
 * Checks InHouseAdvert.pickAdvert's rotation: each call takes the shared rotationCounter's next
 * index into a card list, which holds Notifications only when push sections are available, and an
 * index past that list gives its first card.
 */
package com.evlarex.sharedcompose.advert

import app.features.Audience
import com.jaltevio.domain.model.ArticleStyle
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** House adverts rotate, and the notifications card is skipped without push sections. */
class InHouseAdvertTest {

    /**
     * The counter is shared across calls and tests, so each test starts again from INITIAL_INDEX.
     */
    @Before
    fun resetRotation() = InHouseAdvert.rotationCounter.set(InHouseAdvert.INITIAL_INDEX)

    private fun pick(push: Boolean) =
        InHouseAdvert.pickAdvert(Audience.NATIONAL, ArticleStyle.None, arePushSectionsAvailable = push)::class

    @Test
    fun rotatesThroughAllCards() {
        assertEquals(
            listOf(InHouseAdvert.SaveArticles::class, InHouseAdvert.Notifications::class, InHouseAdvert.MyNews::class, InHouseAdvert.SaveArticles::class),
            (1..4).map { pick(push = true) },
        )
    }

    @Test
    fun withoutPushSectionsTheNotificationsCardIsLeftOut() {
        assertEquals(
            listOf(InHouseAdvert.SaveArticles::class, InHouseAdvert.MyNews::class, InHouseAdvert.SaveArticles::class),
            (1..3).map { pick(push = false) },
        )
    }

    @Test
    fun anIndexPastTheShorterListFallsBackToTheFirstCard() {
        repeat(2) { pick(push = true) } // next index is 2 (MyNews in the full list)
        // Index 2 is past the two-card list, so the first card, SaveArticles, comes back.
        assertEquals(InHouseAdvert.SaveArticles::class, pick(push = false))
    }
}
