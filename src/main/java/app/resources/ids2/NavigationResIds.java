/*
 * Copies three navigation ids from R.id into static int fields with the same names.
 */
package app.resources.ids2;

public final class NavigationResIds {

    public static int actionToArticleComments = R.id.actionToArticleComments;

    public static int messageCenterFragment = R.id.messageCenterFragment;

    public static int myNotificationsFragment = R.id.myNotificationsFragment;
}
