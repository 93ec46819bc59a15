package ads.ozone

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.consent.ConsentManager
import app.content.UserSession
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.prebid.mobile.PrebidMobile
import org.prebid.mobile.TargetingParams
import org.robolectric.RobolectricTestRunner

/** A signed-in user's start sets up Prebid for Ozone, and each new CMP consent string reaches its targeting. */
@RunWith(RobolectricTestRunner::class)
class OzoneSdkManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    // one thread, so that a start's read of the first consent string and its write can't be split by a later string
    private val scope = CoroutineScope(Dispatchers.Default.limitedParallelism(1))

    private val session = Proxy.newProxyInstance(UserSession::class.java.classLoader, arrayOf(UserSession::class.java)) { _, m, _ ->
        when (m.name) {
            "isLoggedIn" -> true
            "getDomain" -> "www.news.example"
            else -> if (m.returnType == Boolean::class.javaPrimitiveType) false else null
        }
    } as UserSession

    private val consentString = MutableStateFlow<String?>("CP-first")
    private val consent = object : ConsentManager {
        override fun observeConsentString() = consentString
        override fun observeConsented() = MutableStateFlow(true)
        override fun isPrivacyPromptShown() = false
        override fun hasConsented() = true
        override fun isConsented() = true
        override fun setConsented(consented: Boolean) {}
        override fun reset() {}
    }

    // The Prebid stand-in is one for the JVM: a start in an earlier test may have initialized it.
    @Before
    fun uninitialized() = PrebidMobile::class.java.getDeclaredField("initialized").run { isAccessible = true; setBoolean(null, false) }

    @After
    fun stop() = scope.cancel()

    private fun until(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) Thread.sleep(20)
    }

    @Test
    fun signedInStartSetsUpPrebidAndFollowsTheConsentString() {
        DefaultOzoneSdkManager(context, session, consent, scope).initialize()

        assertTrue(PrebidMobile.isSdkInitialized())
        assertEquals(3000, PrebidMobile.getTimeoutMillis())
        assertEquals("news.example", TargetingParams.getDomain())
        until { TargetingParams.getGDPRConsentString() == "CP-first" }
        assertEquals("CP-first", TargetingParams.getGDPRConsentString())
        assertEquals(true, TargetingParams.isSubjectToGDPR())

        consentString.value = "CP-second"
        until { TargetingParams.getGDPRConsentString() == "CP-second" }
        assertEquals("CP-second", TargetingParams.getGDPRConsentString())
    }
}
