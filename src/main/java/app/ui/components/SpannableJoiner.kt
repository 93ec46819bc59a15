/*
 * Concatenates the non-null, non-empty SpannableStrings of a list into one builder, keeping their
 * spans, with a separator after every item except the one at the last index.
 */
package app.ui.components

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils

object SpannableJoiner {

    fun joinSpannable(spannableStrings: List<SpannableString?>?, separator: String): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        
        // A null or empty list returns an empty builder.
        if (spannableStrings != null && !spannableStrings.isEmpty()) {
            val lastIndex = spannableStrings.size - 1
        
            spannableStrings.forEachIndexed { index, charSequence ->
                if (charSequence != null && !TextUtils.isEmpty(charSequence)) {
                    spannableStringBuilder.append(charSequence)
                    // Whether a separator follows an item depends on its index: for example, [a,
                    // null, b] joined with ", " gives "a, b", because index 0 is below lastIndex 2
                    // and index 2 is not.
                    index.executeIfNotLast(lastIndex) { spannableStringBuilder.append(separator) }
                }
            }
        }
        return spannableStringBuilder
    }
    
    private fun Int.executeIfNotLast(lastIndex: Int, execute: () -> Unit): Boolean {
        // The block runs only when this index is below lastIndex.
        if (this < lastIndex) execute()
        return this < lastIndex
    }
}
