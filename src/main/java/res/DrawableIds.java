/*
 * Two drawable ids re-exposed under their own names, in a class that is never instantiated.
 */
package res;

/**
 * Drawable ids of the sign-in screens, as the registration form names them.
 */
public final class DrawableIds {
    public static final int ic_header_register = R.drawable.ic_header_register;
    public static final int ic_header_account_created = R.drawable.ic_header_account_created;

    private DrawableIds() {
    }
}
