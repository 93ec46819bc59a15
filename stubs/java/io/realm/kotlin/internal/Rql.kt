/* Part of the Realm Kotlin stand-in (Realm can't run here: see README): the Realm Query Language
 * predicates the app passes (comparisons, AND/OR/NOT, paths through links and lists, ANY/ALL/NONE,
 * list literals, @count/@size, @links.@count, TRUEPREDICATE), evaluated over the stored objects. */
package io.realm.kotlin.internal

import io.realm.kotlin.types.RealmInstant

internal class Rql private constructor(private val tokens: List<String>, private val args: Array<out Any?>) {

    /** Tells whether an object matches; [links] counts the links that point at an object. */
    fun interface Predicate {
        fun matches(obj: Any, links: (Any) -> Int): Boolean
    }

    private var pos = 0

    private fun peek(): String? = tokens.getOrNull(pos)
    private fun next(): String = tokens.getOrNull(pos++) ?: throw IllegalArgumentException("Unexpected end of query")
    private fun keyword(vararg words: String): Boolean {
        val t = peek() ?: return false
        if (words.any { it.equals(t, ignoreCase = true) }) { pos++; return true }
        return false
    }

    private fun or(): Predicate {
        var left = and()
        while (keyword("||", "OR")) {
            val l = left; val r = and()
            left = Predicate { o, c -> l.matches(o, c) || r.matches(o, c) }
        }
        return left
    }

    private fun and(): Predicate {
        var left = not()
        while (keyword("&&", "AND")) {
            val l = left; val r = not()
            left = Predicate { o, c -> l.matches(o, c) && r.matches(o, c) }
        }
        return left
    }

    private fun not(): Predicate {
        if (keyword("!", "NOT")) {
            val inner = not()
            return Predicate { o, c -> !inner.matches(o, c) }
        }
        return primary()
    }

    private fun primary(): Predicate {
        if (keyword("(")) {
            val inner = or()
            if (!keyword(")")) throw IllegalArgumentException("Missing ')' in query")
            return inner
        }
        if (keyword("TRUEPREDICATE")) return Predicate { _, _ -> true }
        if (keyword("FALSEPREDICATE")) return Predicate { _, _ -> false }
        return comparison()
    }

    private fun comparison(): Predicate {
        val quantifier = when {
            keyword("ANY", "SOME") -> "ANY"
            keyword("ALL") -> "ALL"
            keyword("NONE") -> "NONE"
            else -> "ANY"
        }
        val left = operand()
        if (keyword("IS")) {
            val negate = keyword("NOT")
            keyword("NULL")
            return Predicate { o, c -> (left(o, c).all { it == null }) != negate }
        }
        val op = next().uppercase()
        var caseInsensitive = false
        if (peek() == "[c]") { pos++; caseInsensitive = true }
        keyword("ANY", "SOME")
        val right = operand()
        return Predicate { o, c ->
            val ls = left(o, c)
            val rs = right(o, c)
            val test = { l: Any? -> rs.any { r -> compare(l, op, r, caseInsensitive) } }
            when (quantifier) {
                "ALL" -> ls.all(test)
                "NONE" -> ls.none(test)
                else -> ls.any(test)
            }
        }
    }

    /** An operand gives its values for an object: one for a plain property, many through lists. */
    private fun operand(): (Any, (Any) -> Int) -> List<Any?> {
        val t = next()
        return when {
            t.startsWith("$") -> { val v = args[t.substring(1).toInt()]; { _, _ -> if (v is Collection<*>) v.toList() else listOf(v) } }
            t.startsWith("\"") || t.startsWith("'") -> { val v = t.substring(1); { _, _ -> listOf(v) } }
            t == "{" -> {
                val values = mutableListOf<Any?>()
                while (!keyword("}")) {
                    keyword(",")
                    if (peek() == "}") continue
                    values += operand()(Unit, { 0 }).firstOrNull()
                }
                ({ _, _ -> values })
            }
            t.equals("true", true) -> { _, _ -> listOf(true) }
            t.equals("false", true) -> { _, _ -> listOf(false) }
            t.equals("null", true) || t.equals("nil", true) -> { _, _ -> listOf(null) }
            t[0].isDigit() || t[0] == '-' -> { val v: Any = t.toLongOrNull() ?: t.toDouble(); { _, _ -> listOf(v) } }
            else -> { o, c -> path(o, t.split('.'), c) }
        }
    }

    private fun path(obj: Any, segments: List<String>, links: (Any) -> Int): List<Any?> {
        var current: List<Any?> = listOf(obj)
        var i = 0
        while (i < segments.size) {
            val s = segments[i]
            // Only @links, @count and @size are handled; Realm's @sum, @avg, @min and @max fall
            // through to ModelFields.read and throw there as unknown properties.
            current = when (s) {
                "@links" -> {
                    if (segments.getOrNull(i + 1) == "@count") i++
                    current.map { if (it == null) 0L else links(it).toLong() }
                }
                "@count", "@size" -> current.map { (it as? Collection<*>)?.size?.toLong() ?: (it as? String)?.length?.toLong() ?: 0L }
                else -> current.flatMap { value ->
                    when (value) {
                        null -> listOf(null)
                        is Collection<*> -> value.map { it?.let { e -> ModelFields.read(e, s) } }
                        else -> listOf(ModelFields.read(value, s))
                    }
                }
            }
            i++
        }
        return current.flatMap { if (it is Collection<*> && segments.last() != "@count") it.toList() else listOf(it) }
    }

    companion object {
        /**
         * Only [c] is recognised as a modifier: [d] and [cd], which Realm accepts, match no symbol
         * and make tokenize throw.
         */
        private val symbols = listOf("==", "!=", "<=", ">=", "&&", "||", "[c]", "=", "<", ">", "!", "(", ")", "{", "}", ",")

        fun parse(query: String, args: Array<out Any?>): Predicate {
            val rql = Rql(tokenize(query), args)
            val predicate = rql.or()
            // Realm's trailing SORT, DISTINCT and LIMIT clauses are not parsed, so a query string
            // that holds them throws here.
            if (rql.pos != rql.tokens.size) throw IllegalArgumentException("Cannot parse query '$query' at '${rql.peek()}'")
            return predicate
        }

        private fun tokenize(query: String): List<String> {
            val out = mutableListOf<String>()
            var i = 0
            while (i < query.length) {
                val ch = query[i]
                when {
                    ch.isWhitespace() -> i++
                    ch == '"' || ch == '\'' -> {
                        val sb = StringBuilder(ch.toString())
                        i++
                        while (i < query.length && query[i] != ch) {
                            if (query[i] == '\\' && i + 1 < query.length) i++
                            sb.append(query[i++])
                        }
                        i++
                        out += sb.toString()
                    }
                    symbols.any { query.startsWith(it, i) } -> {
                        val s = symbols.first { query.startsWith(it, i) }
                        out += s
                        i += s.length
                    }
                    ch == '-' || ch.isDigit() -> {
                        val start = i++
                        while (i < query.length && (query[i].isDigit() || query[i] == '.')) i++
                        out += query.substring(start, i)
                    }
                    else -> {
                        val start = i
                        while (i < query.length && (query[i].isLetterOrDigit() || query[i] in "_@$.")) i++
                        if (i == start) throw IllegalArgumentException("Unexpected '$ch' in query '$query'")
                        out += query.substring(start, i)
                    }
                }
            }
            return out
        }

        @Suppress("UNCHECKED_CAST")
        fun compare(l: Any?, op: String, r: Any?, caseInsensitive: Boolean): Boolean {
            val a = norm(l, caseInsensitive)
            val b = norm(r, caseInsensitive)
            return when (op) {
                "==", "=" -> a == b
                "!=", "<>" -> a != b
                "BEGINSWITH" -> a is String && b is String && a.startsWith(b)
                "ENDSWITH" -> a is String && b is String && a.endsWith(b)
                "CONTAINS" -> a is String && b is String && a.contains(b)
                "IN" -> a == b
                else -> {
                    if (a == null || b == null) return false
                    val c = if (a is Number && b is Number) a.toDouble().compareTo(b.toDouble())
                    else (a as Comparable<Any>).compareTo(b)
                    // Any other operator, such as Realm's LIKE or BETWEEN, throws here, though a
                    // null on either side gives false before that check.
                    when (op) { "<" -> c < 0; "<=" -> c <= 0; ">" -> c > 0; ">=" -> c >= 0; else -> throw IllegalArgumentException("Unknown operator $op") }
                }
            }
        }

        private fun norm(v: Any?, caseInsensitive: Boolean): Any? = when (v) {
            is Byte, is Short, is Int, is Long -> (v as Number).toLong()
            is Float -> v.toDouble()
            is Enum<*> -> v.name
            is Char -> v.toString()
            is String -> if (caseInsensitive) v.lowercase() else v
            is RealmInstant -> v
            else -> v
        }
    }
}
