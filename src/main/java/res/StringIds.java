/*
 * Holds one int constant for each string the e-mail verification screen shows, each copied from
 * the field of the same name in R.string. The class holds nothing but these static ids.
 */
package res;

/** String ids of the e-mail verification screen (written: the screen names them through this class). */
public final class StringIds {
    /**
     * Each value is read from the R.string field of the same name, so renaming or removing a
     * string resource breaks compilation here rather than in the screen code.
     */
    public static final int trinity_mirror_account_created_subtitle = R.string.trinity_mirror_account_created_subtitle;
    public static final int trinity_mirror_account_created_toolbar = R.string.trinity_mirror_account_created_toolbar;
    public static final int trinity_mirror_verification_already_used_link_text = R.string.trinity_mirror_verification_already_used_link_text;
    /**
     * Most verification outcomes come as a title and text pair with a shared prefix; a new outcome
     * needs both ids added here.
     */
    public static final int trinity_mirror_verification_already_used_link_title = R.string.trinity_mirror_verification_already_used_link_title;
    public static final int trinity_mirror_verification_blocked_text = R.string.trinity_mirror_verification_blocked_text;
    public static final int trinity_mirror_verification_blocked_title = R.string.trinity_mirror_verification_blocked_title;
    /**
     * The finish, later and verify button labels stand alone, with no title or text partner.
     */
    public static final int trinity_mirror_verification_button_finish = R.string.trinity_mirror_verification_button_finish;
    public static final int trinity_mirror_verification_button_later = R.string.trinity_mirror_verification_button_later;
    public static final int trinity_mirror_verification_button_verify = R.string.trinity_mirror_verification_button_verify;
    public static final int trinity_mirror_verification_expired_text = R.string.trinity_mirror_verification_expired_text;
    public static final int trinity_mirror_verification_expired_title = R.string.trinity_mirror_verification_expired_title;
    public static final int trinity_mirror_verification_invalid_link_text = R.string.trinity_mirror_verification_invalid_link_text;
    public static final int trinity_mirror_verification_invalid_link_title = R.string.trinity_mirror_verification_invalid_link_title;
    public static final int trinity_mirror_verification_locked_text = R.string.trinity_mirror_verification_locked_text;
    public static final int trinity_mirror_verification_locked_title = R.string.trinity_mirror_verification_locked_title;
    /**
     * The no-connection pair is the one outcome named after the device's network state rather than
     * the link or account.
     */
    public static final int trinity_mirror_verification_no_connection_text = R.string.trinity_mirror_verification_no_connection_text;
    public static final int trinity_mirror_verification_no_connection_title = R.string.trinity_mirror_verification_no_connection_title;
    public static final int trinity_mirror_verification_non_exist_text = R.string.trinity_mirror_verification_non_exist_text;
    public static final int trinity_mirror_verification_non_exist_title = R.string.trinity_mirror_verification_non_exist_title;
    public static final int trinity_mirror_verification_verified_text = R.string.trinity_mirror_verification_verified_text;
    public static final int trinity_mirror_verification_verified_title = R.string.trinity_mirror_verification_verified_title;

    /**
     * The private constructor stops instances, since callers need only the static ids.
     */
    private StringIds() {
    }
}
