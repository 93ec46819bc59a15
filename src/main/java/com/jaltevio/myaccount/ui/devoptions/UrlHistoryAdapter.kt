/*
 * Shows URL history rows in a RecyclerView, reading the title and URL for each position from two
 * parallel lists that updateData supplies together. Each bound holder is given the current click
 * listener, so taps and remove presses report back to whoever registered it.
 */
package com.jaltevio.myaccount.ui.devoptions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.myaccount.databinding.ItemUrlHistoryBinding

class UrlHistoryAdapter : RecyclerView.Adapter<UrlHistoryViewHolder>() {

    private var urls: List<String> = emptyList()
    private var titles: List<String> = emptyList()

    private var clickListener: HistoryClickListener? = null

    override fun onBindViewHolder(holder: UrlHistoryViewHolder, position: Int) {
        holder.setTitle(titles[position])
        holder.url = urls[position]

        clickListener?.let {
            holder.setClickListener(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UrlHistoryViewHolder {
        val binding =
            ItemUrlHistoryBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return UrlHistoryViewHolder(binding)
    }

    /**
     * Both lists are replaced together and read at the same position, so titles must be at least
     * as long as urls, because urls alone sets the item count.
     */
    fun updateData(dataset: List<String>, datalableset: List<String>) {
        urls = dataset
        titles = datalableset
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = urls.size

    fun setHistoryClickListener(historyClickListener: HistoryClickListener) {
        clickListener = historyClickListener
    }

    interface HistoryClickListener {
        fun onRemoveClicked(url: String, title:String)
        fun onItemClicked(url: String, title:String)
    }
}
