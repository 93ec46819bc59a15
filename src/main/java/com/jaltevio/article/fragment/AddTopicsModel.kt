/*
 * Null or blank text gives an empty list. Otherwise one pass over the words grows the current line
 * while measureText stays within width, and pushes the line out when it would overflow. The last
 * unfinished line is flushed at the end.
 */
package com.jaltevio.article.fragment

import android.graphics.Paint

/**
 * Breaks text into the lines it takes when drawn with a paint into a given width: words are kept
 * whole and wrapped greedily; a word wider than the width is broken where it stops fitting.
 */
class AddTopicsModel {

    fun splitIntoLines(text: String?, width: Int, paint: Paint): List<String> {
        val lines = ArrayList<String>()
        if (text.isNullOrBlank()) {
            return lines
        }
        var line = ""
        for (word in text.trim().split(Regex("\\s+"))) {
            val candidate = if (line.isEmpty()) word else "$line $word"
            if (paint.measureText(candidate) <= width) {
                line = candidate
                continue
            }
            if (line.isNotEmpty()) {
                lines.add(line)
            }
            var rest = word
            while (rest.isNotEmpty() && paint.measureText(rest) > width) {
                // With 10px glyphs and width 50, "ab cdefghijkl" gives "ab", then "cdefg" from
                // breakText, leaving "hijkl" (exactly 50) as the current line. coerceAtLeast(1)
                // keeps the loop advancing even when one character is wider than width.
                val fit = paint.breakText(rest, true, width.toFloat(), null).coerceAtLeast(1)
                lines.add(rest.substring(0, fit))
                rest = rest.substring(fit)
            }
            line = rest
        }
        if (line.isNotEmpty()) {
            lines.add(line)
        }
        return lines
    }
}
