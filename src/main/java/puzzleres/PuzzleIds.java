/*
 * Re-exposes six generated view ids under their own names, each read from R when the class loads.
 */
package puzzleres;

import com.solrodor.news.R;

/** View ids of the puzzle list and puzzle web screens (their view bindings look these up). */
public final class PuzzleIds {
    public static int gevPuzzle = R.id.gevPuzzle;
    public static int rvPuzzle = R.id.rvPuzzle;
    public static int pbLoading = R.id.pbLoading;
    public static int viewAppBar = R.id.viewAppBar;
    public static int viewNoConnection = R.id.viewNoConnection;
    public static int wvPuzzle = R.id.wvPuzzle;
}
