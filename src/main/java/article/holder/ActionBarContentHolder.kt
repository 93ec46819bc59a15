/*
 * Binds the article's action bar: a listen button, a comments button, a share button and a save
 * button. Each bind call first sets how each button looks from the ArticleUi and the constructor
 * flags. It then attaches a click listener that pushes the matching ArticleEvent onto the clicks
 * stream inherited from ContentViewHolder. The comment button text is filled in later by a
 * coroutine launched in lifecycleScope, so it can change after bind has returned.
 */
package article.holder

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.res.R.drawable as AppDrawables
import app.res.R.id as Ids
import app.res.StringIds
import app.resources.ColorRes
import comments2.CommentAccessorContract
import com.google.android.material.button.MaterialButton
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.textToSpeech.TextToSpeechState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import result.onFailure
import result.onSuccess
import app.init.StringResources as ShareIds
import timber.log.Timber
import viewmodel.ArticleEvent

class ActionBarContentHolder(
    itemView: View,
    private val commentsEnabled: Boolean,
    private val commentsRepository: CommentAccessorContract,
    private val isNotLiveArticle: Boolean,
    private val subscriptionEnabled: Boolean,
    private val hasTextToSpeech: Boolean,
    private val lifecycleScope: CoroutineScope
) : ContentViewHolder(itemView) {

    private val listenButton = itemView.requireViewById<MaterialButton>(Ids.btnActionBarListen)
    private val actionBarLayout = itemView.requireViewById<ConstraintLayout>(Ids.clActionBarListen)
    private val shareButton = itemView.requireViewById<MaterialButton>(Ids.btnActionBarShare)
    private val saveButton = itemView.requireViewById<MaterialButton>(Ids.btnActionBarSave)
    private val commentsButton = itemView.requireViewById<MaterialButton>(Ids.btnActionBarComments)

    override fun bind(articleUi: ArticleUi, content: Content) {
        bindListenButton(articleUi)
        bindComments(articleUi)
        bindShare()
        bindSave(articleUi)
    }

    /**
     * Picks the saved or not-saved icon and tints it with the SurfaceLayer_Foreground colour state
     * list. It then sets that icon as the button's start drawable. If getDrawable returns null,
     * the tint is skipped and the button gets no start drawable. The label switches between the
     * saved and save strings in the same way.
     */
    private fun bindSaveState(isArticleSaved: Boolean) {

        val saveDrawable = ContextCompat
            .getDrawable(
                itemView.context,
                if (isArticleSaved) AppDrawables.ic_action_bar_saved_article else AppDrawables.ic_action_bar_not_saved_article
            )?.apply {
                setTintList(
                    ContextCompat.getColorStateList(
                        itemView.context,
                        ColorRes.SurfaceLayer_Foreground
                    )
                )
            }

        val saveText = if (isArticleSaved) StringIds.saved else StringIds.save
        saveButton.setCompoundDrawablesRelativeWithIntrinsicBounds(saveDrawable, null, null, null)
        saveButton.setText(saveText)
    }

    private fun bindListenButton(articleUi: ArticleUi) {
        // All three flags must be true for the listen controls to be bound. If any one is false,
        // the layout held in actionBarLayout is set to GONE and the listen button gets no click
        // listener.
        if (subscriptionEnabled && isNotLiveArticle && hasTextToSpeech) {
            // Init and Paused share the "listen" look, Requested shows a loading label with no
            // icon, and Playing shows "pause".
            when (articleUi.textToSpeechState) {
                TextToSpeechState.Init, TextToSpeechState.Paused -> {
                    showListenState()
                }
                TextToSpeechState.Requested -> {
                    showLoadingState()
                }
                TextToSpeechState.Playing -> {
                    showPauseState()
                }
            }
            // The event carries no playback state, so whatever consumes clicks must know the
            // current textToSpeechState to decide between starting and pausing.
            listenButton.setOnClickListener {
                clicks.onNext(ArticleEvent.ListenClicked)
            }
        } else {
            hideActionBar()
        }
    }

    private fun showListenState() {
        listenButton.text = itemView.context.getString(StringIds.listen)
        listenButton.icon = ContextCompat.getDrawable(itemView.context, AppDrawables.ic_action_bar_wave)
        listenButton.isClickable = true
    }

    private fun showLoadingState() {
        listenButton.text = itemView.context.getString(StringIds.loading)
        listenButton.icon = null
        listenButton.isClickable = false
    }

    private fun showPauseState() {
        listenButton.text = itemView.context.getString(StringIds.pause)
        listenButton.icon =
            ContextCompat.getDrawable(itemView.context, AppDrawables.ic_action_bar_pause)
        listenButton.isClickable = true
    }

    private fun hideActionBar() {
        actionBarLayout.visibility = View.GONE
    }

    private fun bindComments(articleUi: ArticleUi) {
        if (commentsEnabled && articleUi.commentsEnabled) {
            // The fetch runs asynchronously, so the button keeps its previous text until a result
            // arrives. A null shareUrl is passed as an empty string.
            lifecycleScope.launch {
                commentsRepository
                    .fetchContentId(
                        articleId = articleUi.articleId,
                        articleUrl = articleUi.shareUrl.orEmpty()
                    )
                    .onSuccess {
                        // The fetched value is shown as text by calling toString on it.
                        commentsButton.text = it.toString()
                    }
                    .onFailure {
                        // On failure the error is only logged, and the button text is left
                        // unchanged.
                        Timber.e(it)
                    }
            }
            // A listener is attached only when both the app-level and article-level comment
            // switches are on. Otherwise the button just shows the "off" string.
            commentsButton.setOnClickListener {
                clicks.onNext(ArticleEvent.CommentsClicked)
            }
        } else {
            commentsButton.text = itemView.context.getString(StringIds.off)
        }
    }

    private fun bindSave(articleUi: ArticleUi) {
        bindSaveState(isArticleSaved = articleUi.isSaved)
        saveButton.setOnClickListener {
            clicks.onNext(ArticleEvent.SaveClicked)
        }
    }

    private fun bindShare() {
        // The title and type are resolved once per bind and captured in the listener, so every
        // share click sends the same pair.
        val shareTitle = itemView.context.resources.getString(StringIds.share_article_title)
        val shareType = itemView.context.resources.getString(ShareIds.share_id_type)
        shareButton.setOnClickListener {
            clicks.onNext(ArticleEvent.ShareClicked(shareTitle, shareType))
        }
    }
}
