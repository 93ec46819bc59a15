/*
 * Shows a fixed list of registration value-proposition items in a RecyclerView, inflating each row
 * from the supplied layout. The adapter holds the audience theme and two style flags and hands
 * them to the holder's bind on every bind. The bind applies the text, the optional colours, the
 * icon and an optional rounded icon background.
 */
package teaser.adapter.value

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.features.Audience
import app.resources.Drawables
import app.resources.Ids
import androidx.core.content.ContextCompat.getColor
import androidx.core.content.ContextCompat.getDrawable
import app.view.extensions.getFlavoredDrawable
import auth.RegistrationValuePropositionItem
import com.bumptech.glide.Glide

class ValueItemAdapter(
    private val theme: Audience,
    private val items: List<RegistrationValuePropositionItem>,
    private @LayoutRes val layoutId: Int,
    private val shouldAddRoundItemBackground: Boolean,
    private val isAlt: Boolean = false,
) : RecyclerView.Adapter<ValueItemAdapter.ValueItemViewHolder>() {

    override fun onBindViewHolder(holder: ValueItemViewHolder, position: Int) {
        holder.bind(items[position], theme, isAlt, shouldAddRoundItemBackground)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ValueItemViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row root's layout params apply.
        val view = LayoutInflater
            .from(parent.context)
            .inflate(layoutId, parent, false)
        return ValueItemViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    class ValueItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * requireViewById throws if one of these ids is missing, so any layoutId passed in must
         * contain all three views.
         */
        private val imageView: AppCompatImageView = itemView.requireViewById(Ids.ivValueImage)
        private val titleView: TextView = itemView.requireViewById(Ids.lblValueTitle)
        private val subtitleView: TextView = itemView.requireViewById(Ids.lblValueSubtitle)

        fun bind(item: RegistrationValuePropositionItem,
                 theme: Audience,
                 isAlt: Boolean,
                 shouldAddRoundItemBackground: Boolean) {
            subtitleView.text = item.subtitle
            titleView.text = item.title

            // A null colour skips the call, so the text keeps whatever colour the view already
            // has.
            item.textColor?.let { color ->
                subtitleView.setTextColor(getColor(itemView.context, color))
                titleView.setTextColor(getColor(itemView.context, color))
            }

            item.backgroundColor?.let { color ->
                itemView.setBackgroundColor(getColor(itemView.context, color))
            }

            // Flavored icons are resolved for the audience theme, and other icons load the plain
            // resource.
            val drawable = if (item.isFlavoredIcon) {
                itemView.context.getFlavoredDrawable(item.image, theme)
            } else {
                ContextCompat.getDrawable(itemView.context, item.image)
            }

            // isAlt only matters here, where it picks the muted premium shape over the plain one.
            if (shouldAddRoundItemBackground) {
                val backgroundShapeDrawableRes = if (isAlt) {
                    Drawables.shape_rounded_color_premium_muted_foreground
                } else {
                    Drawables.shape_rounded_color_over_on_primary_only
                }
                val backgroundShapeDrawable = getDrawable(itemView.context, backgroundShapeDrawableRes)
                imageView.background = backgroundShapeDrawable
            }

            // Glide sets the already resolved drawable on the image view through its own request.
            Glide.with(itemView.context)
                .load(drawable)
                .into(imageView)
        }
    }
}
