/*
 * A sealed tree of filter conditions that renders itself as a query predicate string with numbered
 * "$n" placeholders and a matching list of argument values. Leaf comparisons emit one placeholder
 * each, the list criteria emit one per element, and the AND and OR groups recurse into their
 * children. Each call passes along the next free placeholder index, so numbers stay unique across
 * the whole tree. The result is a SqlFragment whose values are in the same order as their
 * placeholders.
 */
package criteria

sealed class Criteria {

    class EqualsCriteria(val field: String, val value: Any) : Criteria()
    class NotEqualsCriteria(val field: String, val value: Any) : Criteria()
    class LessThanCriteria(val field: String, val value: Any) : Criteria()
    class LessOrEqualCriteria(val field: String, val value: Any) : Criteria()
    class GreaterThanCriteria(val field: String, val value: Any) : Criteria()
    class GreaterOrEqualCriteria(val field: String, val value: Any) : Criteria()

    /**
     * Emits no placeholder and adds no value, so the index passed in is returned unchanged.
     */
    class IsNullCriteria(val field: String) : Criteria()

    /**
     * Children are rendered in array order, and placeholder numbers follow that order.
     */
    class OrGroup(val children: Array<Criteria>) : Criteria()
    class AndGroup(val children: Array<Criteria>) : Criteria()

    class InListCriteria(
        val field : String,
        val values: List<Any>
    ) : Criteria()

    class NotInListCriteria(
        val field : String,
        val list: List<Any>
    ) : Criteria()

    // Builds a predicate with numbered "$n" placeholders; nested groups are wrapped in parentheses.
    fun toSql(level: Int = 0, index: Int = 0): SqlFragment {
        /**
         * Running placeholder counter: group branches update it after each child so the next child
         * starts where the previous one ended, e.g. And(Equals a, Equals b) from index 0 gives "a
         * = $0 AND b = $1" with next index 2.
         */
        var mutableIndex = index
        return when (this) {
            is EqualsCriteria -> SqlFragment("${this.field} = $${mutableIndex}", mutableIndex + 1, listOf(this.value))
            is NotEqualsCriteria -> SqlFragment("${this.field} != $${mutableIndex}", mutableIndex + 1, listOf(this.value))
            is LessThanCriteria -> SqlFragment("${this.field} < $${mutableIndex}", mutableIndex + 1, listOf(this.value))
            is LessOrEqualCriteria -> SqlFragment("${this.field} <= $${mutableIndex}", mutableIndex + 1, listOf(this.value))
            is GreaterThanCriteria -> SqlFragment("${this.field} > $${mutableIndex}", mutableIndex + 1, listOf(this.value))
            is GreaterOrEqualCriteria -> SqlFragment("${this.field} >= $${mutableIndex}", mutableIndex + 1, listOf(this.value))
            is IsNullCriteria -> SqlFragment("${this.field} IS NULL", mutableIndex, emptyList())

            is OrGroup -> {
                val list = mutableListOf<Any>()
                val op = this
                // An empty children array gives an empty string, which at level 0 callers treat as
                // no filter.
                val str = op.children.joinToString(" OR ") {
                    val pair = it.toSql(level + 1, mutableIndex)
                    mutableIndex = pair.index
                    list.addAll(pair.values)
                    pair.string
                }
                // Only the outermost group is left bare; nested groups are parenthesised to keep
                // the tree's grouping, e.g. And(x, Or(y, z)) gives "x = $0 AND (y = $1 OR z =
                // $2)".
                val sql = if (level == 0) str else "($str)"
                SqlFragment(sql, mutableIndex, list)
            }

            is AndGroup -> {
                val list = mutableListOf<Any>()
                val op = this
                val str = op.children.joinToString(" AND ") {
                    val pair = it.toSql(level + 1, mutableIndex)
                    mutableIndex = pair.index
                    list.addAll(pair.values)
                    pair.string
                }
                val sql = if (level == 0) str else "($str)"
                SqlFragment(sql, mutableIndex, list)
            }

            is InListCriteria -> {
                // An empty list consumes no index; it yields an empty string at the top level and
                // an always-false predicate inside a group.
                if (this.values.isNotEmpty()) {
                    // The post-increment gives each element the current index and then advances
                    // it, e.g. field f with two values from index 3 gives "f = $3 OR f = $4" and
                    // next index 5.
                    val str = this.values.joinToString(" OR ") {
                        "${this.field} = $${mutableIndex++}"
                    }
                    // A single value stays unwrapped, so one element renders as "f = $n".
                    val sql = if (this.values.size > 1) "($str)" else str
                    SqlFragment(sql, mutableIndex, this.values)
                } else SqlFragment(if (level == 0) "" else "FALSEPREDICATE", mutableIndex, emptyList())
            }

            is NotInListCriteria -> {
                if (this.list.isNotEmpty()) {
                    val str = this.list.joinToString(" OR ") {
                        "${this.field} = $${mutableIndex++}"
                    }
                    // The same equality chain is negated, so a value matches only if it equals no
                    // listed element; one element gives "NOT f = $n". An empty list instead gives
                    // TRUEPREDICATE inside a group.
                    val sql = if (this.list.size > 1) "NOT ($str)" else "NOT $str"
                    SqlFragment(sql, mutableIndex, this.list)
                } else SqlFragment(if (level == 0) "" else "TRUEPREDICATE", mutableIndex, emptyList())
            }
        }
    }
}
