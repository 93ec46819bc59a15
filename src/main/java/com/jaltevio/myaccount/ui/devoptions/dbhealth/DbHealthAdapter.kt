/*
 * Shows DbHealthRow entries in a RecyclerView, one DbHealthRowBinding per row, read from the rows
 * list by position. A row whose value is null is drawn as a header: its value is hidden, the title
 * uses the Title style and the larger top margin. Any other row shows its value, with a Body2
 * title and the normal margin.
 */
package com.jaltevio.myaccount.ui.devoptions.dbhealth

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.R
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import databinding.DbHealthRowBinding
import app.dbhealth.DbHealthRow
import app.resources.Dimens

class DbHealthAdapter : RecyclerView.Adapter<DbHealthAdapter.DbHealthViewHolder>() {

    /**
     * Read directly by getItemCount and onBindViewHolder, so its size bounds the positions that
     * get bound.
     */
    var rows: List<DbHealthRow> = emptyList()

    override fun onBindViewHolder(holder: DbHealthViewHolder, position: Int) {
        holder.bind(rows[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DbHealthViewHolder {
        return DbHealthViewHolder(DbHealthRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount() = rows.size

    class DbHealthViewHolder(private val binding: DbHealthRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(row: DbHealthRow) {
            with(binding) {
                title.text = row.title

                // Both branches set visibility, text style and margin, because holders are
                // recycled and a holder last bound as a header would otherwise keep header
                // styling.
                when {
                    row.value == null -> {
                        // INVISIBLE keeps the view taking part in layout; any old text is only
                        // hidden, not cleared.
                        value.visibility = View.INVISIBLE
                        TextViewCompat.setTextAppearance(title, R.style.TextAppearance_AppCompat_Title)

                        // The cast throws if title's parent is not a ConstraintLayout.
                        val layoutParams = title.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.topMargin = itemView.context.resources.getDimensionPixelSize(Dimens.viewMarginLarge)
                    }
                    else -> {
                        value.visibility = View.VISIBLE
                        value.text = row.value
                        TextViewCompat.setTextAppearance(title, R.style.TextAppearance_AppCompat_Body2)

                        val layoutParams = title.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.topMargin = itemView.context.resources.getDimensionPixelSize(Dimens.viewMargin)
                    }
                }
            }
        }
    }
}
