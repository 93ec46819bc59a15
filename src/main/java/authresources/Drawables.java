/*
 * Exposes two drawable ids of the sign-in module's R class as plain static fields.
 */
package authresources;

import com.jaltevio.auth.R;

/**
 * Drawable resource ids of the sign-in screens (password rule indicators).
 */
public final class Drawables {
    public static int ic_pwd_check = R.drawable.ic_pwd_check;
    public static int ic_pwd_cancel = R.drawable.ic_pwd_cancel;
}
