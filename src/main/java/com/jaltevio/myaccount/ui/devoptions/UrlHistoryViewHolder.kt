/*
 * Holds one history row and reads its URL and title back from the bound text views at click time.
 * The click handlers are attached once, at creation, and forward to whichever listener was set
 * most recently, so a recycled holder reports the values of its current binding.
 */
package com.jaltevio.myaccount.ui.devoptions

import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.myaccount.databinding.ItemUrlHistoryBinding

class UrlHistoryViewHolder(private val binding: ItemUrlHistoryBinding) :
    RecyclerView.ViewHolder(binding.root) {
    var url: String
        get() = binding.urlText.text.toString()
        set(value) {
            binding.urlText.text = value
        }

    private val title: String
        get() = binding.titleText.text.toString()

    fun setTitle(title: String) {
        binding.titleText.text = title
    }

    private var clickListener: UrlHistoryAdapter.HistoryClickListener? = null

    init {
        itemView.setOnClickListener {
            clickListener?.onItemClicked(url, title)
        }
        binding.removeButton.setOnClickListener {
            clickListener?.onRemoveClicked(url, title)
        }
    }

    fun setClickListener(itemClickListener: UrlHistoryAdapter.HistoryClickListener) {
        clickListener = itemClickListener
    }
}
