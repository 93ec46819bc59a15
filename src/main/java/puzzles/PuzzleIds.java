/*
 * Re-exposes the header's and rows' generated view ids under the same names, each read from R when
 * the class loads. Code can then name them through this class instead of R.
 */
package puzzles;

import com.solrodor.news.R;

/** View ids of the puzzle list's header and puzzle rows. */
public final class PuzzleIds {
    public static int btnJoinManage = R.id.btnJoinManage;
    public static int btnBack = R.id.btnBack;
    public static int ivPuzzleHeader = R.id.ivPuzzleHeader;
    public static int lblPuzzleHeaderTitle = R.id.lblPuzzleHeaderTitle;
    public static int lblPuzzleHeaderText = R.id.lblPuzzleHeaderText;
    public static int mcvPuzzleItem = R.id.mcvPuzzleItem;
    public static int ivPuzzleContentIcon = R.id.ivPuzzleContentIcon;
    public static int ivPuzzleContentArrow = R.id.ivPuzzleContentArrow;
    public static int lblPuzzleContentTitle = R.id.lblPuzzleContentTitle;
    public static int lblPuzzleContentText = R.id.lblPuzzleContentText;
}
