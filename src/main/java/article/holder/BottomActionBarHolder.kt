/*
 * Binds the bottom share and save buttons. Each bind reads the share strings and the saved state,
 * and replaces both click listeners, which push share or save events to the clicks relay set by
 * bindAll.
 */
package article.holder

import android.view.View
import app.res.R
import app.res.StringIds
import com.google.android.material.button.MaterialButton
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import app.init.StringResources as ShareIds
import viewmodel.ArticleEvent

/**
 * Written (the class is not in the tree): the bar at the end of the article body, with the share
 * and save buttons of the top action bar; taps go to the page's click stream.
 */
class BottomActionBarHolder(itemView: View) : ContentViewHolder(itemView) {

    private val shareButton = itemView.requireViewById<MaterialButton>(R.id.btnBottomActionBarShare)
    private val saveButton = itemView.requireViewById<MaterialButton>(R.id.btnBottomActionBarSave)

    override fun bind(articleUi: ArticleUi, content: Content) {
        val resources = itemView.context.resources
        // The strings are read once per bind and captured in the listener, not looked up at tap
        // time.
        val shareTitle = resources.getString(StringIds.share_article_title)
        val shareType = resources.getString(ShareIds.share_id_type)
        shareButton.setOnClickListener { clicks.onNext(ArticleEvent.ShareClicked(shareTitle, shareType)) }
        // The label shows the saved state as of this bind and changes only when the row is bound
        // again.
        saveButton.setText(if (articleUi.isSaved) StringIds.saved else StringIds.save)
        saveButton.setOnClickListener { clicks.onNext(ArticleEvent.SaveClicked) }
    }
}
