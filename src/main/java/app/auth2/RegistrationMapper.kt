/*
 * Converts the registration form's field map into a request body and the body back into a UserInfo
 * for an email account in the Registered state.
 */
package app.auth2

import auth.FieldValue
import auth.RegistrationState
import com.jaltevio.domain.model.auth.AccountType
import com.jaltevio.domain.model.auth.UserInfo
import registration.RegistrationBody

class RegistrationMapper {

    fun toCredentials(fieldValues: Map<String, FieldValue>): RegistrationBody =
        RegistrationBody(
            email = fieldValues["email"]!!.value,
            password = fieldValues["password"]!!.value,
            username = fieldValues["username"]?.value?.trim()
        )

    /**
     * Values the body does not carry are filled with empty strings and false.
     */
    fun toUserInfo(response: RegistrationBody): UserInfo =
        UserInfo(
            "",
            response.email,
            "",
            response.username ?: "",
            setOf(AccountType.EMAIL),
            false,
            RegistrationState.Registered
        )

}
