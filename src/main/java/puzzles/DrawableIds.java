/*
 * One drawable id, re-exposed under its own generated name.
 */
package puzzles;

import com.solrodor.news.R;

/** Drawables of the puzzle list. */
public final class DrawableIds {
    public static int ic_header_puzzle = R.drawable.ic_header_puzzle;
}
