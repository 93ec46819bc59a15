package res;

/**
 * Layout ids of the sign-in screens, as the registration form names them.
 */
public final class LayoutIds {
    public static final int fragment_form = R.layout.fragment_form;
    public static final int fragment_email_verification = R.layout.fragment_email_verification;
    public static final int view_register_field_def = R.layout.view_register_field_def;

    private LayoutIds() {
    }
}
