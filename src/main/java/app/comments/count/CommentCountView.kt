/*
 * A comment button that sends clicks to its presenter, shows whatever count or disabled message
 * the presenter sets, and takes its colours from the article style. Until setPresenter is called,
 * clicks and attachment do nothing and the button gets the disabled colours. bindArticle lets the
 * presenter set the text first and then applies the colours.
 */
package app.comments.count

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.format2.styledDecorativeColors
import colors.HighlightColors
import app.res.R.dimen as DimenIds
import app.res.PluralIds
import app.res.StringIds
import app.resources.ColorRes
import app.resources.Dimens
import app.ui.binding.CommentCountBinding
import com.jaltevio.domain.model.ArticleUi

class CommentCountView(context: Context) : ConstraintLayout(context) {

    private val binding: CommentCountBinding

    private var presenter: CommentCountPresenter? = null

    init {
        // Width matches the parent and height comes from a dimension resource. The left, right and
        // top margins all use the large view margin, and the bottom margin is 0.
        layoutParams = createLayoutParams()
        binding = CommentCountBinding.inflate(LayoutInflater.from(context), this)
        binding.buttonLayout.commentsButton.setOnClickListener { presenter?.onCommentsClicked() }
    }

    private fun createLayoutParams(): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(DimenIds.comments_count_view_height)
        ).apply {
            val horizontalMargin = resources.getDimensionPixelSize(Dimens.viewMarginLarge)
            val topMargin = horizontalMargin
            val bottomMargin = 0
            setMargins(horizontalMargin, topMargin, horizontalMargin, bottomMargin)
        }
    }

    private fun setButtonColors(color: HighlightColors) {
        // A missing presenter counts as disabled, so the hint layer colours are used.
        val enabled = presenter?.isCommentsEnabled() == true
        val backgroundColor = if (enabled) color.backgroundColor(context) else context.getColor(ColorRes.HintLayer_Fill)
        val textColor = if (enabled) color.textColor(context) else context.getColor(ColorRes.HintLayer_Foreground)
        val iconTint = context.getColorStateList(if (enabled) color.accent else ColorRes.HintLayer_Foreground)

        binding.buttonLayout.commentsButton.setBackgroundColor(backgroundColor)
        binding.buttonLayout.commentsButton.setTextColor(textColor)
        binding.buttonLayout.commentsButton.setIconTint(iconTint)
    }

    fun bindArticle(articleUi: ArticleUi) {
        presenter?.bind(articleUi)
        val decorationColors = articleUi.articleStyle.styledDecorativeColors()
        // Styles with no decorative colours fall back to HighlightColors.fallback().
        setButtonColors(decorationColors ?: HighlightColors.fallback())
    }

    fun showCommentsDisabled() {
        binding.buttonLayout.commentsButton.isEnabled = false
        binding.buttonLayout.commentsButton.text = resources.getString(StringIds.comments_disabled)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This gives the presenter a chance to start a fetch that bind did not launch.
        presenter?.resumeLoad()
    }

    fun setCommentCount(count: Int) {
        // count picks the plural form and is also the number formatted into it; for example, 1
        // gives the singular form showing 1.
        binding.buttonLayout.commentsButton.text = resources.getQuantityString(
            PluralIds.trinity_mirror_comments_count,
            count,
            count
        )
    }

    fun setPresenter(presenter: CommentCountPresenter) {
        this.presenter = presenter
    }
}
