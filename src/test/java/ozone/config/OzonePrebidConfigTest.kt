/*
 * Checks that OzonePrebidConfig hands out Prebid ad unit ids only when the UserSession proxy
 * reports a signed-in user. The session is a reflection proxy that answers isLoggedIn with the
 * given flag and null for every other method. The PrebidConfigSource supplies no section ids and
 * three article ids, one of them empty.
 */
package ozone.config

import app.content.UserSession
import app.subscription.PrebidConfigSource
import app.subscription.PrebidConfigSource.AdSlot
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Prebid config ids are given (and rotated) only to a signed-in user. */
class OzonePrebidConfigTest {

    /**
     * Any UserSession method other than isLoggedIn returns null, so calling one that has a
     * primitive return type would throw inside the proxy.
     */
    private fun session(loggedIn: Boolean) = Proxy.newProxyInstance(UserSession::class.java.classLoader, arrayOf(UserSession::class.java)) { _, m, _ ->
        if (m.name == "isLoggedIn") loggedIn else null
    } as UserSession

    private val source = object : PrebidConfigSource {
        override val sectionPrebidConfig = emptyMap<AdSlot, String>()
        override val articlePrebidConfig = mapOf(AdSlot.STICKY_BANNER to "sticky", AdSlot.MPU_1 to "mpu-1", AdSlot.MPU_2 to "")
    }

    @Test
    fun signedInUsersGetTheIdsInTurnAndAnEmptyIdIsSkipped() {
        val config = OzonePrebidConfig(session(loggedIn = true), source)
        // Three calls in a row yield mpu-1 and then null twice. MPU_2's empty id is never handed
        // out.
        assertEquals(listOf("mpu-1", null, null), (1..3).map { config.getPrebidAdUnitId() })
        assertEquals("sticky", config.getStickyBannerAdUnit())
    }

    @Test
    fun signedOutUsersGetNoIdAndTheRotationDoesNotMove() {
        val config = OzonePrebidConfig(session(loggedIn = false), source)
        assertNull(config.getPrebidAdUnitId())
        assertNull(config.getStickyBannerAdUnit())
        // currentConfigId still reports mpu-1 after the null answers, so a signed-out call leaves
        // the rotation where it was.
        assertEquals("mpu-1", config.currentConfigId())
    }
}
