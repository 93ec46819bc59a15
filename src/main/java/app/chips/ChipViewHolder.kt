/*
 * Renders one menu item as a chip and exposes its clicks. bind records the item and picks a
 * layout. LatestNews and SavedArticles get an icon plus a name that shows only when the chip is
 * selected and named. Topic gets text alone with the icon removed. getClicks maps each view click
 * to an OpenChip for the item bound most recently, so a collector started before a rebind reports
 * the current item.
 */
package app.chips

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.menu.MenuItem2
import app.resources.ColorRes
import app.resources.ids.IdResources
import androidx.core.content.ContextCompat.getColor
import app.view.extensions.setGone
import app.view.extensions.setVisible
import app.view.extensions.setVisibleIf
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import androidx.appcompat.content.res.AppCompatResources
import reactivecircus.flowbinding.android.view.clicks

class ChipViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val iconView = itemView.requireViewById<ImageView>(IdResources.ivChipIcon)
    private val nameView = itemView.requireViewById<TextView>(IdResources.tvChipName)

    private val collectors = ArrayList<Flow<ChipAction>>()

    /**
     * Null until the first bind; getClicks drops any click that arrives while it is null.
     */
    private var tab: MenuItem2? = null

    fun bind(tab: MenuItem2) {
        this.tab = tab
        when(tab) {
            is MenuItem2.LatestNews,
            is MenuItem2.SavedArticles -> {
                bindChip(tab)
            }
            is MenuItem2.Topic -> {
                bindTextChip(tab)
            }
        }
        val clickCollector = itemView.clicks().map { ChipAction.OpenChip(tab) }
        collectors.add(clickCollector)
    }

    fun getClicks(): Flow<ChipAction.OpenChip> {
        return itemView.clicks().mapNotNull { tab?.let { ChipAction.OpenChip(it) } }
    }

    private fun bindChip(tab: MenuItem2) {
        if (tab.isSelected) {
            iconView.setImageDrawable(
                    AppCompatResources.getDrawable(
                            itemView.context,
                            tab.selectedIconRes ?: 0
                    )!!
            )
        } else {
            iconView.setImageDrawable(
                    AppCompatResources.getDrawable(
                            itemView.context,
                            tab.defaultIconRes ?: 0
                    )!!
            )
        }
        iconView.setVisible()
        // Text and colour change only when the item has a name resource; otherwise the previous
        // bind's text remains, but the line below hides it.
        tab.nameRes?.let { nameRes ->
            if (tab.isSelected) {
                nameView.setTextColor(getColor(nameView.context, ColorRes.NavigationLayer_Fill))
            } else {
                nameView.setTextColor(getColor(nameView.context, ColorRes.NavigationLayer_Foreground))
            }
            nameView.text = nameView.context.resources.getString(nameRes)
        }
        // For example, a selected LatestNews with nameRes set shows its name, while an unselected
        // chip shows only its icon.
        nameView.setVisibleIf { isBadgeShown(tab) }
        itemView.isSelected = tab.isSelected
    }

    private fun isBadgeShown(tab: MenuItem2): Boolean =
            tab.nameRes != null && tab.isSelected

    private fun bindTextChip(tab: MenuItem2.Topic) {
        if (tab.isSelected) {
            nameView.setTextColor(getColor(nameView.context, ColorRes.NavigationLayer_Fill))
        } else {
            nameView.setTextColor(getColor(nameView.context, ColorRes.NavigationLayer_Foreground))
        }
        nameView.text = tab.name
        nameView.setVisible()
        // Gone rather than invisible, so a recycled holder that showed an icon in an earlier bind
        // reserves no space for it now.
        iconView.setGone()
        itemView.isSelected = tab.isSelected
    }
}
