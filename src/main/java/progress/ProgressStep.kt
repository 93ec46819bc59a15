/*
 * Lists four progress milestones, each carrying its percentage from 25 to 95.
 */
package progress

enum class ProgressStep(val percentage: Int) {
    TWENTY_FIVE(25),
    FIFTY(50),
    SEVENTY_FIVE(75),
    NINETY_FIVE(95)
}
