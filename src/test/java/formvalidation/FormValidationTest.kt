/*
 * Calls PasswordValidator and EmailValidator directly with plain strings and null, checking the
 * integer results and the string resources that mapValidatorResult picks for them. It also checks
 * SsoFormBuilder's field ids for two origins.
 */
package formvalidation

import com.jaltevio.auth.R
import com.jaltevio.domain.model.auth.SsoEventOrigin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The registration form's fields and the e-mail and password rules. */
@RunWith(RobolectricTestRunner::class)
class FormValidationTest {

    @Test
    fun passwordNeedsLengthMixedCaseDigitAndSpecialCharacter() {
        val validator = PasswordValidator()
        // 0 means the input passes.
        assertEquals(0, validator.validate("Abcdefg1!", emptyList()))
        // Empty and null both give -6, which maps below to the not-empty message.
        assertEquals(-6, validator.validate("", emptyList()))
        assertEquals(-6, validator.validate(null, emptyList()))
        // each rule broken once
        listOf("Abcde1!", "abcdefg1!", "Abcdefgh!", "Abcdefg12", "Abcdef 12").forEach {
            // The input is passed as the assertion message, so a failure names the case that
            // broke.
            assertEquals(it, -1, validator.validate(it, emptyList()))
        }
        assertEquals(R.string.trinity_mirror_error_not_empty, validator.mapValidatorResult(-6))
        assertEquals(R.string.trinity_mirror_error_invalid_password, validator.mapValidatorResult(-1))
    }

    @Test
    fun emailMustBeAnAddress() {
        val validator = EmailValidator()
        assertEquals(0, validator.validate("reader@example.org", emptyList()))
        assertEquals(-1, validator.validate("reader@", emptyList()))
        // For the e-mail validator, null gives -1, unlike the password's -6.
        assertEquals(-1, validator.validate(null, emptyList()))
    }

    @Test
    fun displayNameFieldOnlyForComments() {
        assertEquals(listOf("email", "password"), SsoFormBuilder(SsoEventOrigin.NotSet).buildFields().map { it.id })
        // Only the Comments origin adds the username field.
        assertEquals(listOf("email", "password", "username"), SsoFormBuilder(SsoEventOrigin.Comments).buildFields().map { it.id })
    }
}
