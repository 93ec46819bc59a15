/*
 * Lists the three theme choices; reordering them changes what stored ordinals mean.
 */
package appearance

/** The theme the user picked; the ordinal is what is stored. */
enum class AppTheme {
    Light,
    Dark,
    SystemDefault,
}
