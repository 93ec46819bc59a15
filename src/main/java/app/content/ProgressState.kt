/*
 * Three progress stages, used as the state of an AppInitializer.
 */
package app.content

enum class ProgressState {
    Initialised,
    Completed,
    Ongoing,
}
