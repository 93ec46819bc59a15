/*
 * StickyHeadersLinearLayoutManager asks this about adapter positions to find the header to pin.
 */
package com.jaltevio.edit.ui.add

/**
 * An adapter whose rows include group headers, so a layout manager can keep the current header
 * stuck at the top.
 */
interface NewsUserIntent {
    fun isHeader(position: Int): Boolean
}
