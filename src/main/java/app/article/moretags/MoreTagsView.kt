/*
 * Builds a vertical row of tag buttons for an article and collapses or restores that row.
 * TagsController fills it through showTags and calls hide or show. Each button tap goes back to
 * the controller given to setController, so setController must run before any tag is tapped. Hide
 * swaps the layout params for a zero-size set and keeps the old ones, and show puts them back.
 */
package app.article.moretags

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.appcompat.widget.TooltipCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import colors.HighlightColors
import com.google.android.material.button.MaterialButton
import com.jaltevio.domain.model.Tag
import app.res.R
import app.res.StringIds
import app.view.extensions.setVisible
import app.ui.binding.ArticleMoreTagsBinding
import app.resources.AttrRes
import app.resources.Dimens
import app.resources.Ids

class MoreTagsView(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), MoreTagsView2 {

    /**
     * This is lateinit and set only through setController, so a tap before that call throws.
     */
    private lateinit var moreTagsController: TagsController
    var binding: ArticleMoreTagsBinding
    /**
     * Holds the params from before the first hide and is null while shown, so hiding twice in a
     * row keeps the first saved value.
     */
    private var paramsBeforeHide: ViewGroup.LayoutParams? = null

    init {
        binding = ArticleMoreTagsBinding.inflate(LayoutInflater.from(context), this)
        orientation = VERTICAL
    }

    private fun createTagButton(
        tag: Tag,
        colors: HighlightColors
    ): MaterialButton {
        val textColor = colors.textColor(context)
        val backgroundColor = colors.backgroundColor(context)

        return MaterialButton(context, null, AttrRes.standardTagButtonStyle).apply {
            id = Ids.btnArticleDetailBottomTag
            height = resources.getDimensionPixelSize(Dimens.buttonSmallHeight)
            text = tag.name
            isAllCaps = false
            compoundDrawablePadding = resources.getDimensionPixelSize(Dimens.viewMarginSmall)
            setTextColor(textColor)
            setBackgroundColor(backgroundColor)
            // The lambda captures this button's tag, so each click reports its own tag to the
            // controller.
            setOnClickListener { onTagButtonClick(tag, it) }
            // The icon gets the same tint as the text, so both follow the highlight colors.
            val drawable = ContextCompat.getDrawable(context, R.drawable.ic_article_tag)
            drawable?.setTint(textColor)
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                drawable,
                null,
                null,
                null
            )

            TooltipCompat.setTooltipText(
                this,
                resources.getString(StringIds.article_lead_media_tag_tooltip)
            )
        }
    }

    private fun onTagButtonClick(tag: Tag, view: View) {
        moreTagsController.onTagClicked(tag)
    }

    override fun showTags(tags: List<Tag>, colors: HighlightColors) {
        // Clearing first makes a rebind replace the buttons instead of adding to those of the
        // previous article.
        binding.tagsLayout.removeAllViews()

        for (tag in tags) {
            binding.tagsLayout.addView(createTagButton(tag, colors))
        }
    }

    fun setController(moreTagsController: TagsController) {
        this.moreTagsController = moreTagsController
    }

    // Collapses the view by giving it a zero size and no margins
    override fun hide() {
        // Unlaid-out rows have no params yet; show then gives back the list's wrap-content default.
        if (paramsBeforeHide == null) {
            paramsBeforeHide = layoutParams ?: RecyclerView.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        }
        // A zero width and height with no margins makes the row take no space in the list while it
        // stays attached.
        val params = RecyclerView.LayoutParams(
            0,
            0
        )
        params.setMargins(0, 0, 0, 0)
        layoutParams = params
    }

    /**
     * Restores the layout params that hide replaced with a zero size, then sets visibility.
     */
    override fun show() {
        paramsBeforeHide?.let { layoutParams = it }
        // Clearing the saved params lets the next hide record whatever params are in use at that
        // moment.
        paramsBeforeHide = null
        setVisible()
    }

}
