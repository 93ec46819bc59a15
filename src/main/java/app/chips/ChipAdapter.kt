/*
 * Shows menu items as chips and merges every chip's clicks into one shared flow, which callers
 * read through chipClicks. onCreateViewHolder inflates the chip layout. onBindViewHolder fills the
 * holder and launches a Main-dispatcher coroutine that forwards that holder's clicks. It keeps the
 * job in holderJobs, keyed by holder, so a later rebind of the same holder can cancel it.
 */
package app.chips

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.menu.MenuItem2
import app.resources.ids.LayoutResources
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class ChipAdapter :
        ListAdapter<MenuItem2, ChipViewHolder>(ChipDiffCallback()) {

    override fun getItemCount(): Int = currentList.size

    /**
     * With no replay or buffer, an action emitted while nothing collects is dropped, and with
     * collectors, emit suspends until each one takes it.
     */
    private val clicks = MutableSharedFlow<ChipAction>()

    fun chipClicks(): Flow<ChipAction> = clicks.asSharedFlow()

    private val holderJobs = mutableMapOf<ChipViewHolder, Job>()

    override fun onBindViewHolder(holder: ChipViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        // Each bind starts a new collector on a fresh Main scope and cancels the collector
        // started by the holder's previous bind.
        holderJobs.remove(holder)?.cancel()
        holderJobs[holder] = CoroutineScope(Dispatchers.Main).launch {
            holder.getClicks().collect { clicks.emit(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipViewHolder {
        return ChipViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(
                                LayoutResources.view_chip,
                                parent,
                                false
                        )
        )
    }
}
