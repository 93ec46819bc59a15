/*
 * Represents an allowance as None, Locked, or a Default holding count, remaining allowance, term,
 * unit and a final-count flag.
 */
package allowance

sealed class Allowance {

    data object None : Allowance()

    data object Locked : Allowance()

    data class Default(
        val count: Int,
        val remainingAllowance: Int,
        val term: String,
        val unit: Int,
        val isFinalCount: Boolean
    ) : Allowance()
}
