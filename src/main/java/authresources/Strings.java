/*
 * Exposes the sign-in module's string ids as static fields under the same names. These are the
 * field labels for display name, email and password, and the errors for an invalid email, an
 * invalid password and an empty field.
 */
package authresources;

import com.jaltevio.auth.R;

/**
 * String resource ids of the sign-in screens and form validation.
 */
public final class Strings {
    public static int trinity_mirror_error_invalid_email_address = R.string.trinity_mirror_error_invalid_email_address;
    public static int trinity_mirror_error_invalid_password = R.string.trinity_mirror_error_invalid_password;
    public static int trinity_mirror_error_not_empty = R.string.trinity_mirror_error_not_empty;
    public static int trinity_mirror_field_display_name = R.string.trinity_mirror_field_display_name;
    public static int trinity_mirror_field_email = R.string.trinity_mirror_field_email;
    public static int trinity_mirror_field_password = R.string.trinity_mirror_field_password;
}
