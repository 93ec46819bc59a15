/*
 * One navigation action id, read from this package's R under its own name.
 */
package res;

/**
 * Navigation action ids, as the message centre's directions name them.
 */
public final class ActionIds {
    public static final int actionToArticleComments = R.id.actionToArticleComments;
}
