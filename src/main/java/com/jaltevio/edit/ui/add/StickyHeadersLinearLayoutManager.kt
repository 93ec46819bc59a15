/*
 * An item decoration draws after the rows; it is added when the list is attached to a window and
 * removed when it is detached. It walks back from the first visible position to the nearest
 * header. headerView creates and binds a fresh view for that header. The decoration then draws it
 * at the top, shifted up when the next header's row overlaps it.
 */
package com.jaltevio.edit.ui.add

import android.content.Context
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical linear layout manager that keeps the header of the group at the top of the list
 * drawn over the rows, pushed up by the next header as it arrives. Header rows are those the
 * adapter reports through [NewsUserIntent.isHeader].
 */
class StickyHeadersLinearLayoutManager<T>(context: Context?) : LinearLayoutManager(context)
        where T : RecyclerView.Adapter<*>, T : NewsUserIntent {

    /**
     * Kept in one field so that onDetachedFromWindow removes the same instance it added.
     */
    private val stickyHeader = object : RecyclerView.ItemDecoration() {
        override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            @Suppress("UNCHECKED_CAST")
            val adapter = parent.adapter as? T ?: return
            val first = findFirstVisibleItemPosition()
            if (first == RecyclerView.NO_POSITION) return
            // With headers at 0 and 5 and row 7 first visible, this checks 7, 6, 5 and pins 5. If
            // no header lies at or above the first row, nothing is drawn.
            val headerPosition = (first downTo 0).firstOrNull { adapter.isHeader(it) } ?: return
            val header = headerView(parent, adapter, headerPosition)
            // The next header pushes the stuck one up as it reaches it.
            val nextHeader = (0 until parent.childCount).map { parent.getChildAt(it) }.firstOrNull {
                val position = parent.getChildAdapterPosition(it)
                position > headerPosition && position != RecyclerView.NO_POSITION && adapter.isHeader(position)
            }
            // For a header 48 px tall, a next header top of 30 gives -18, drawing it 18 px above
            // the top. A top of 100 gives 0, and no visible next header also leaves it at 0.
            val offset = nextHeader?.let { minOf(0, it.top - header.height) } ?: 0
            canvas.save()
            canvas.translate(parent.paddingLeft.toFloat(), offset.toFloat())
            header.draw(canvas)
            canvas.restore()
        }
    }

    private fun headerView(parent: RecyclerView, adapter: T, position: Int): View {
        @Suppress("UNCHECKED_CAST")
        val typed = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = typed.createViewHolder(parent, typed.getItemViewType(position))
        typed.bindViewHolder(holder, position)
        val view = holder.itemView
        // This is the width inside the list's padding: 1080 minus 16 and 16 gives 1048. The height
        // is measured unspecified, so the header takes its natural height.
        val width = parent.width - parent.paddingLeft - parent.paddingRight
        view.layoutParams = view.layoutParams ?: ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        return view
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        view.addItemDecoration(stickyHeader)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        view.removeItemDecoration(stickyHeader)
        super.onDetachedFromWindow(view, recycler)
    }
}
