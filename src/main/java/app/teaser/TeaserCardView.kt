/*
 * Renders one article teaser as a card. The constructor inflates the layout into itself, wraps the
 * binding in TeaserViews, and sets up the bottom bar, touch delegate and tooltips once.
 * bindArticle then fills the headline, lead text, comment state, saved state and read marker from
 * a TeaserArticleModel, and bindTag and applyAlternateMargin complete the TeaserView contract.
 * config.isBottomBarVisible is fixed per card; when it is false, the comment and saved-state
 * binders return early and leave the hidden views untouched. Click Flows are built from the views
 * each time a property is read.
 */
package app.teaser

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.TooltipCompat
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import app.article.TeaserArticleView.TeaserArticleModel
import app.digest.DigestRes
import app.resources.Dimens
import app.strings.StringRes
import app.ui.components.ViewUtils
import app.view.extensions.getMarginRect
import app.view.extensions.setGone
import app.view.extensions.setInvisible
import app.view.extensions.setVisible
import binding.welverix.WelveRixTeaserBinding
import com.google.android.material.card.MaterialCardView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge
import teaser.TeaserConfig
import ui.clicks.clicks

class TeaserCardView(
    context: Context,
    attrs: AttributeSet?,
    private val config: TeaserConfig,
) : MaterialCardView(context, attrs), TeaserView {

    /**
     * attachToRoot is true, so the teaser layout becomes a child of this card before views is
     * built from it.
     */
    private var binding: ViewBinding =
        WelveRixTeaserBinding.inflate(LayoutInflater.from(context), this, true)

    private var views: TeaserViews =
        TeaserViews(binding as WelveRixTeaserBinding)

    /**
     * This runs after binding and views are set, because initializers and init blocks execute in
     * declaration order. Placed above them, setupUi would read an uninitialized views.
     */
    init {
        radius = 0f
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        setupUi(context)
    }

    /**
     * Used only when the bottom bar is hidden. It keeps the left, top and right margins and sets
     * the bottom margin to Dimens.viewMarginLarge.
     */
    private fun applyBottomMargin() {
        val marginBottom = resources.getDimensionPixelSize(Dimens.viewMarginLarge)
        // This assumes the root layout's parent is a FrameLayout; other params types throw
        // ClassCastException.
        val params = views.rootLayout.layoutParams as FrameLayout.LayoutParams
        params.setMargins(
            params.leftMargin,
            params.topMargin,
            params.rightMargin,
            marginBottom,
        )
    }

    /**
     * A new list is built on each read, and the same three views are always shown or hidden
     * together.
     */
    private val bottomViews: List<View>
        get() = listOf(views.savedButton, views.commentCountText, views.commentsIcon)

    private fun setupTouchDelegate() {
        // Posting defers this until the view's message queue runs it, typically after layout, so
        // the margin rect is not read from an unmeasured card.
        post {
            applyTouchDelegate(this)
        }
    }

    /**
     * Touches inside the card's margin rect are routed to the saved button through
     * ViewUtils.createTouchDelegate.
     */
    private fun applyTouchDelegate(card: TeaserCardView) {
        card.touchDelegate = ViewUtils.createTouchDelegate(
            card.views.savedButton,
            card.getMarginRect(),
        )
    }

    private fun hideBottomViews() {
        for (view in bottomViews) {
            view.setGone()
        }
    }

    private fun setHeadline(headline: String) {
        views.headlineText.text = headline
    }

    /**
     * The icon is gone rather than invisible, so it takes no space for unread articles.
     */
    private fun setReadState(isRead: Boolean) {
        if (isRead)
            views.readIcon.setVisible()
        else
            views.readIcon.setGone()
    }

    /**
     * Null or empty lead text makes the view invisible, not gone, so it still keeps its space in
     * the layout.
     */
    private fun setLeadText(leadText: String?) {
        if (leadText.isNullOrEmpty()) {
            views.leadText.setInvisible()
        } else {
            views.leadText.setVisible()
            views.leadText.text = leadText
        }
    }

    /**
     * This is skipped when the bottom bar is hidden, and the button keeps the state that
     * initialize gave it.
     */
    private fun setSavedState(isArticleSaved: Boolean) {
        if (!config.isBottomBarVisible) {
            return
        }
        views.savedButton.setChecked(isArticleSaved, false)
    }

    /**
     * Runs once from the constructor. The saved button is initialized in both branches, even when
     * it is gone.
     */
    private fun setupBottomViews() {
        if (config.isBottomBarVisible)
            showBottomViews()
        else {
            hideBottomViews()
            applyBottomMargin()
        }
        views.savedButton.initialize(false, false, true)
    }

    private fun showBottomViews() {
        for (view in bottomViews) {
            view.setVisible()
        }
    }

    private fun setupTooltips(context: Context) {
        TooltipCompat.setTooltipText(views.savedButton, context.getString(StringRes.teaser_saved_articles_tooltip))
        TooltipCompat.setTooltipText(views.commentCountText, context.getString(StringRes.teaser_comments_tooltip))
        TooltipCompat.setTooltipText(views.commentsIcon, context.getString(StringRes.teaser_comments_tooltip))
    }

    /**
     * Runs only from init. The touch delegate is merely scheduled here and is attached later.
     */
    private fun setupUi(context: Context) {
        setupBottomViews()
        setupTouchDelegate()
        setupTooltips(context)
    }

    /**
     * Nothing is cleared here; each bind overwrites text and sets the visibility and enabled
     * state it depends on.
     */
    override fun reset() {
    }

    /**
     * Comment flags and count are read from the model's state and passed to bindComments, so a
     * full bind and a direct bindComments call follow the same rules.
     */
    override fun bindArticle(teaserArticleModel: TeaserArticleModel) {
        setHeadline(teaserArticleModel.article.headline)
        setLeadText(teaserArticleModel.article.leadText)
        bindComments(
            teaserArticleModel.state.comments.isAppCommentingEnabled,
            teaserArticleModel.state.comments.areArticleCommentsEnabled,
            teaserArticleModel.state.comments.commentCount,
        )
        setSavedState(teaserArticleModel.state.isSaved)
        setReadState(teaserArticleModel.isRead)
    }

    /**
     * The index is printed as given, with no offset. For index 3 and tag name News, the label
     * reads "3. News".
     */
    override fun bindTag(index: Int, tag: TeaserArticleModel.TeaserArticle.TagModel) {
        val indexWithTag = "$index. ${tag.name}"
        views.tagText.text = indexWithTag
    }

    /**
     * With the bottom bar visible there are three states. With app commenting off, both views
     * become invisible. With article comments off, the icon and the off string show, both disabled
     * and not clickable. Otherwise both are enabled and clickable. Since reset clears nothing,
     * each branch sets visibility and enabled state itself.
     */
    override fun bindComments(
        isAppCommentingEnabled: Boolean,
        areArticleCommentsEnabled: Boolean,
        commentCount: Int,
    ) {
        if (!config.isBottomBarVisible) {
            return
        }

        if (isAppCommentingEnabled) {
            if (areArticleCommentsEnabled) {
                views.commentsIcon.setVisible()
                views.commentsIcon.isClickable = true
                views.commentCountText.isClickable = true
                views.commentsIcon.isEnabled = true
                views.commentCountText.isEnabled = true
                // A count of zero or less keeps the text invisible, so an older number left in it
                // is not seen.
                if (commentCount > 0) {
                    views.commentCountText.setVisible()
                    views.commentCountText.text = commentCount.toString()
                } else {
                    views.commentCountText.setInvisible()
                }
            } else {
                views.commentCountText.setVisible()
                views.commentsIcon.setVisible()
                views.commentCountText.text = context.getString(StringRes.off)
                views.commentsIcon.isClickable = false
                views.commentCountText.isClickable = false
                views.commentsIcon.isEnabled = false
                views.commentCountText.isEnabled = false
            }
        } else {
            views.commentCountText.setInvisible()
            views.commentsIcon.setInvisible()
        }
    }

    /**
     * Even indices put the extra digest margin on the left and odd indices on the right; the other
     * side keeps its current value. Index 0 sets the left margin and index 1 the right. In Kotlin,
     * -1 % 2 is -1, so negative odd indices also take the right-side branch.
     */
    override fun applyAlternateMargin(index: Int) {
        val params = views.rootLayout.layoutParams as FrameLayout.LayoutParams
        val internalMarging =
            resources.getDimensionPixelSize(DigestRes.news_digest_extra_margin)
        if (index % 2 == 0) {
            params.setMargins(
                internalMarging,
                params.topMargin,
                params.rightMargin,
                params.bottomMargin,
            )
        } else {
            params.setMargins(
                params.leftMargin,
                params.topMargin,
                internalMarging,
                params.bottomMargin,
            )
        }
    }

    /**
     * Taps on either the icon or the count text emit into one Flow, and a new merged Flow is built
     * on each read.
     */
    override val commentsClicks: Flow<Unit>
        get() = merge(views.commentsIcon.clicks(), views.commentCountText.clicks())

    override val savedArticleClicks: Flow<Unit>
        get() = views.savedButton.clicks()

    override val tagClicks: Flow<Unit>
        get() = views.tagText.clicks()
}
