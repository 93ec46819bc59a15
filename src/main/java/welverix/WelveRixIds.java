/*
 * Copies generated R.id values into static fields when the class loads. They are not final, so
 * they are read at runtime rather than inlined, and they can be reassigned.
 */
package welverix;

import com.solrodor.news.R;

/** View ids of the news digest screen, its error view and its teaser card (their view bindings look these up). */
public final class WelveRixIds {
    public static int rvWelveRix = R.id.rvWelveRix;
    public static int vError = R.id.vError;
    public static int viewAppBar = R.id.viewAppBar;
    public static int btnTryAgain = R.id.btnTryAgain;
    public static int ivWelveRixErrorImage = R.id.ivWelveRixErrorImage;
    public static int lavWelveRixLoading = R.id.lavWelveRixLoading;
    public static int tvErrorDescription = R.id.tvErrorDescription;
    public static int tvErrorTitle = R.id.tvErrorTitle;
}
