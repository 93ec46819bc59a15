/*
 * Declares a final class with no members of its own.
 */
package shortcuts;

public final class InstantShortcutFactory {
}
