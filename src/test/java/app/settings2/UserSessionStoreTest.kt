/*
 * Drives one UserSessionStore through saving a verified user, saving the same user unverified, and
 * clear. At each step it checks what isActive, getUserInfoResult and getUserInfoFlow report. The
 * registration state follows the stored user's isVerified flag, so saving the same user twice
 * gives two different states.
 */
package app.settings2

import androidx.test.core.app.ApplicationProvider
import auth.RegistrationState
import com.github.michaelbull.result.get
import com.jaltevio.domain.model.auth.AccountType
import com.jaltevio.domain.model.auth.UserInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The signed-in user kept by the session service, and what signing out leaves. */
@RunWith(RobolectricTestRunner::class)
class UserSessionStoreTest {

    @Test
    fun verifiedUserIsLoggedInUnverifiedOnlyRegisteredAndClearSignsOut() = runBlocking {
        // A new store starts with no session, so isActive is false before any setUserInfo call.
        val store = UserSessionStore(ApplicationProvider.getApplicationContext())
        assertFalse(store.isActive())
        val user = UserInfo("u1", "reader@example.org", "", "Reader", setOf(AccountType.EMAIL, AccountType.GOOGLE), true)
        store.setUserInfo(user)
        assertTrue(store.isActive())
        // get() unwraps the result's value, and !! fails the test if no user is stored. The
        // verified user reads back as LoggedIn, with both providers kept as a set.
        val read = store.getUserInfoResult().get()!!
        assertEquals(RegistrationState.LoggedIn, read.registrationState)
        assertEquals(setOf(AccountType.EMAIL, AccountType.GOOGLE), read.providers)
        assertEquals("Reader", store.getUserInfoFlow().value.nickName)
        // Saving a copy with isVerified false replaces the stored user. The state drops from
        // LoggedIn to Registered while nothing else changes.
        store.setUserInfo(user.copy(isVerified = false))
        assertEquals(RegistrationState.Registered, store.getUserInfoResult().get()!!.registrationState)
        store.clear()
        assertFalse(store.isActive())
        // After clear, the result holds null, but the flow still holds a user value, one whose
        // email is empty.
        assertEquals(null, store.getUserInfoResult().get())
        assertEquals("", store.getUserInfoFlow().value.email)
    }
}
