/*
 * Enumerates three component size steps, declared in order Small, Medium, Large.
 */
package app.designsystem.components

enum class ComponentSize {
    Small,
    Medium,
    Large
}
