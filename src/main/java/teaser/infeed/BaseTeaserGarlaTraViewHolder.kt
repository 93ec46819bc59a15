/*
 * Abstract base for a dismissible in-feed teaser card whose look and text come from resource ids
 * that each subclass supplies. On bind, the card is styled first, then the title, button text and
 * icon are set, and `bindDescription` runs last. Each time the card is attached, `dismissType` is
 * handed to the presenter's `dismissPlacement`. Callers collect `dismissClicks` to turn
 * close-button taps into `FeedCardAction.DismissAction` values, with the presenter and an
 * `onDismiss` callback as side effects.
 */
package teaser.infeed

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton

import app.article.ui.FeedCardAction
import app.article.ui.FeedMarker
import app.feed.model.NotificationType2
import app.resources.ColorRes
import app.resources.Dimens
import app.teaser.holder3.TeaserViewHolder
import app.view.extensions.getFlavoredDrawable

import app.util.debounce
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import teaser.R
import reactivecircus.flowbinding.android.view.clicks

abstract class BaseTeaserGarlaTraViewHolder(view: View,
                                                            presenter: GarlaTraPresenter) : TeaserViewHolder(view) {

    /**
     * `requireViewById` throws if the inflated layout lacks the id, so every subclass layout must
     * contain all six views.
     */
    private val container: ConstraintLayout = itemView.requireViewById(R.id.clGarlaTra)
    private var titleLabel: AppCompatTextView = itemView.requireViewById(R.id.lblTitle)
    /**
     * Subclasses can read and restyle this label and the action button but cannot replace them.
     */
    protected var descriptionLabel: AppCompatTextView = itemView.requireViewById(R.id.lblDescription)
        private set
    protected var actionButton: MaterialButton = itemView.requireViewById(R.id.btnAction)
        private set
    private var closeButton: AppCompatImageView = itemView.requireViewById(R.id.ivClose)
    private var iconView: AppCompatImageView = itemView.requireViewById(R.id.ivIcon)

    abstract val presenter: GarlaTraPresenter
    abstract val backgroundRes: Int
    abstract val titleColorRes: Int
    abstract val titleRes: Int
    abstract val actionTextRes: Int
    abstract val descriptionTextRes: Int
    abstract val dismissType: NotificationType2
    abstract  val imageRes: Int
    /**
     * Overridable defaults; a subclass only overrides these when its card differs from the surface
     * colours.
     */
    open val buttonTintRes: Int
        get() = ColorRes.SurfaceLayer_Fill
    /**
     * Null leaves the action button without a leading drawable.
     */
    open val actionIconRes: Int?
        get() = null
    open val actionTextColorOverride: Int
        get() = ColorRes.SurfaceLayer_Foreground

    /**
     * Resources are resolved again on every bind. The title colour is also applied to the
     * description, so both labels share `titleColorRes`.
     */
    private fun applyStyle() {
        container.background = ContextCompat.getDrawable(itemView.context, backgroundRes)

        ContextCompat.getColor(itemView.context, titleColorRes).apply {
            titleLabel.setTextColor(this)
            descriptionLabel.setTextColor(this)
        }

        ContextCompat.getColor(itemView.context, actionTextColorOverride).apply {
            actionButton.setTextColor(this)
        }

        ContextCompat.getColorStateList(itemView.context, buttonTintRes).apply {
            actionButton.backgroundTintList = this
        }

        actionIconRes?.also {
            ContextCompat.getDrawable(itemView.context, it).apply {
                actionButton.compoundDrawablePadding = itemView.context.resources.getDimensionPixelSize(
                    Dimens.viewMarginSmall)
                actionButton.setCompoundDrawablesRelativeWithIntrinsicBounds(this, null, null, null)
            }
        }
    }

    /**
     * `item`, `position` and `payloads` are ignored; all content comes from the subclass
     * properties. `bindDescription` runs after styling, so an override sees the final text
     * colours.
     */
    override fun bind(item: FeedMarker, position: Int, payloads: List<Any>) {
        applyStyle()
        titleLabel.text = itemView.context.resources.getString(titleRes)
        actionButton.text = itemView.context.resources.getString(actionTextRes)
        iconView.setImageDrawable(itemView.context.getFlavoredDrawable(imageRes, presenter.placements))
        bindDescription()
    }

    /**
     * This runs on every attach, not just the first, calling `dismissPlacement` with the
     * subclass's `dismissType`.
     */
    override fun onAttached() {
        super.onAttached()
        presenter.dismissPlacement(dismissType)
    }

    /**
     * The returned Flow is cold. No listener is set and no side effect runs until it is collected.
     * For each click that passes `debounce`, `onDismiss` runs first, then `showPlacement(type)`,
     * then an action carrying the adapter position at the time of the click is emitted.
     */
    fun dismissClicks(type: NotificationType2, onDismiss: () -> Unit): Flow<FeedCardAction> {
        return closeButton.clicks()
            .debounce(DebounceThreshold)
            .map {
                onDismiss()
                presenter.showPlacement(type)
                FeedCardAction.DismissAction(itemView, bindingAdapterPosition, type)
            }
    }

    /**
     * Override to build a description other than the plain `descriptionTextRes` string.
     */
    open fun bindDescription() {
        descriptionLabel.text = itemView.context.resources.getString(descriptionTextRes)
    }

    companion object {
        /**
         * Threshold passed to `debounce` for close-button clicks.
         */
        private const val DebounceThreshold = 1000L
    }
}
