/*
 * Shows TeaserItem rows in a RecyclerView and forwards clicks from header and content holders as
 * one stream of PuzzleEvent values. setPuzzleItems fills the items list, and getItemViewType turns
 * each item into a number from 0 to 4. onCreateViewHolder builds the holder for that number.
 * onBindViewHolder binds the item and, through holderJobs, keeps one coroutine per holder that
 * copies its subscriptions into eventChannel.
 */
package puzzle.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.digest.content.TeaserItem
import app.resources.Layouts
import app.view.extensions.inflate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import puzzle.ui.holder.PuzzleFillHolder
import puzzle.ui.holder.PuzzleHeaderHolder
import puzzle.ui.holder.PuzzleHolder
import puzzle.ui.holder.PuzzleItemHolder

class PuzzleAdapter(
    private var isAlt: Boolean,
    private val shouldShowBackButton: Boolean
) : RecyclerView.Adapter<PuzzleHolder>() {

    companion object {
        const val SPAN_COUNT = 8
    }

    private val items = mutableListOf<TeaserItem>()

    /**
     * Created without replay or buffer, so an event emitted while nothing collects events is
     * dropped, and emit suspends until every current collector has taken it.
     */
    private val eventChannel = MutableSharedFlow<PuzzleEvent>()
    val events: Flow<PuzzleEvent>
        get() = eventChannel.asSharedFlow()

    /**
     * Content items take one span and every other kind takes two; a position outside items throws
     * from the list lookup.
     */
    fun getSpanSize(position: Int): Int {
        val item = items[position]
        return when (item) {
            is TeaserItem.ContentItem -> 1
            is TeaserItem.HeaderItem -> 2
            is TeaserItem.LabelItem -> 2
            TeaserItem.HeadView -> 2
            TeaserItem.FooterView -> 2
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * These numbers must stay in step with the branches of onCreateViewHolder; for example a
     * LabelItem gives 2, which builds a plain PuzzleHolder on the label layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is TeaserItem.HeaderItem -> 0
            is TeaserItem.ContentItem -> 1
            is TeaserItem.LabelItem -> 2
            is TeaserItem.HeadView -> 3
            is TeaserItem.FooterView -> 4
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PuzzleHolder = when (viewType) {
        0 -> {
            PuzzleHeaderHolder(showBackButton = shouldShowBackButton, itemView = parent.inflate(R.layout.view_puzzle_header))
        }
        1 -> {
            PuzzleItemHolder(parent.inflate(R.layout.view_puzzle_item))
        }
        2 -> {
            PuzzleHolder(parent.inflate(R.layout.view_puzzle_label))
        }
        3 -> {
            PuzzleFillHolder(parent.inflate(Layouts.view_rounded_head))
        }
        4 -> {
            // Using empty layout for the footer
            PuzzleHolder(parent.inflate(Layouts.empty_view))
        }
        else -> {
            throw IllegalArgumentException("unknown viewType $viewType")
        }
    }

    /**
     * Keyed by holder instance; an entry stays until that same holder is bound again.
     */
    private val holderJobs = mutableMapOf<PuzzleHolder, Job>()

    /**
     * Header and item holders start a new Main-dispatcher collection on every bind, which
     * cancels the collection started by the holder's previous bind.
     */
    override fun onBindViewHolder(holder: PuzzleHolder, position: Int) {
        holder.bind(items[position], isAlt)
        // Stops the collection started by this holder's previous bind, so a recycled holder never
        // forwards its events to eventChannel twice.
        holderJobs.remove(holder)?.cancel()
        // We need to bubble the click up so that it can be handled 
        when (holder) {
            is PuzzleHeaderHolder -> {
                // The scope is tied to no lifecycle, so this job ends only when a later bind
                // cancels it or when the merged flows complete.
                holderJobs[holder] = CoroutineScope(Dispatchers.Main).launch {
                    holder.subscriptions.merge().collect {
                        eventChannel.emit(it)
                    }
                }
            }
            is PuzzleItemHolder -> {
                holderJobs[holder] = CoroutineScope(Dispatchers.Main).launch {
                    holder.subscriptions.merge().collect {
                        eventChannel.emit(it)
                    }
                }
            }
            else -> {
                //do nothing
            }
        }
    }

    /**
     * Replaces the whole list and reports the whole data set as changed, so a size change is
     * taken in as well.
     */
    fun setPuzzleItems(puzzleItems: List<TeaserItem>) {
        items.clear()
        items.addAll(puzzleItems)
        notifyDataSetChanged()
    }
}
