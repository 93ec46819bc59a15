/*
 * Abstracts where shortcuts come from; loading may suspend.
 */
package shortcuts

interface ShortcutRepository {
    suspend fun loadShortcuts(): List<Shortcut>
}
