/*
 * Result messages that the reducer turns into Completed or Error states.
 */
package app.subscription3

sealed class Outcome {
    data object Success: Outcome() {
        override fun toString() = "Success"
    }
    data object Error: Outcome() {
        override fun toString() = "Error"
    }
}
