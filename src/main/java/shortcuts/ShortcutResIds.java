/*
 * Copies the shortcut_long_label_prefix string id from R.string into a static int field.
 */
package shortcuts;

public final class ShortcutResIds {

    public static int shortcut_long_label_prefix = R.string.shortcut_long_label_prefix;
}
