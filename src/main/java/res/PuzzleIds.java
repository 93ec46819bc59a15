/*
 * One action id under its generated name, in a constant-only class.
 */
package res;

/** Navigation ids of the puzzles flow. */
public final class PuzzleIds {
    public static final int actionToSinglePuzzle = R.id.actionToSinglePuzzle;

    private PuzzleIds() {
    }
}
