/*
 * Test makes ScopedIdlingResource count work, while App makes its increment and release do
 * nothing.
 */
package testing.idling

enum class ResourceScope {
    Test,
    App
}
