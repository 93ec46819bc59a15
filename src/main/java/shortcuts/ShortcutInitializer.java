/*
 * Holds a static reset method whose body does nothing when called.
 */
package shortcuts;

public final class ShortcutInitializer {

    public static void reset() {
    }
}
