/*
 * Builds the field list for a sign-in form. Email and password fields, each with its validator,
 * are always present; a display-name field is added only when the event origin is Comments.
 */
package formvalidation

import authresources.Strings
import com.jaltevio.domain.model.auth.SsoEventOrigin

class SsoFormBuilder(private val ssoEventOrigin: SsoEventOrigin) {

    fun buildFields(): List<FormField> {
        val emailValidator = EmailValidator()
        val passwordValidator = PasswordValidator()

        val fields = mutableListOf<FormField>()
        fields.add(
            FormField(
                "email",
                Strings.trinity_mirror_field_email,
                FormField.FieldType.EMAIL,
                arrayOf(emailValidator)
            )
        )
        fields.add(
            FormField(
                "password",
                Strings.trinity_mirror_field_password,
                FormField.FieldType.PASSWORD,
                arrayOf(passwordValidator)
            )
        )
        // The username field keeps the default empty validator array, so these validators place no
        // rule on its input.
        if (ssoEventOrigin == SsoEventOrigin.Comments) {
            fields.add(
                FormField(
                    "username",
                    Strings.trinity_mirror_field_display_name,
                    FormField.FieldType.USERNAME
                )
            )
        }

        return fields
    }

    /**
     * Returns an empty list whatever the event origin.
     */
    fun emptyFields(): List<FormField> = emptyList()
}
