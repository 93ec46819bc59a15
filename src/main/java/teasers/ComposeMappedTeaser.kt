/*
 * Embeds a FlavorTeaserArticleView in Compose and maps a TeaserLayout to the TeaserConfig it is
 * built with. The factory themes the view, binds the model and stores it in state. That state keys
 * a DisposableEffect, which collects the view's saved, comments and tag click flows in the
 * composition's scope. Updates rebind the model, release clears the view, and the effect cancels
 * its collectors when the view changes or leaves composition.
 */
package teasers

import android.graphics.drawable.ColorDrawable
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.article.TeaserArticleView.TeaserArticleModel
import app.article.ui.PlaceholderSources
import app.express.TeaserLayout
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.resources.StyleRes
import teaser.DefaultTeaserConfig
import teaser.SmallTeaserCard
import teaser.FlavorTeaserArticleView
import teaser.TeaserConfig

@Composable
fun ComposeMappedTeaser(
    type: TeaserLayout,
    model: TeaserArticleModel,
    modifier: Modifier = Modifier,
    flagged: Boolean = true,
    onClick: () -> Unit,
    onSavedClick: () -> Unit = { },
    onCommentsClick: () -> Unit = { },
    onTagClick: () -> Unit = { },
) {
    // Holds the created view so the effect below can subscribe to its click flows.
    val teaserView: MutableState<FlavorTeaserArticleView?> = remember { mutableStateOf(null) }

    val coroutineScope = rememberCoroutineScope()

    // Latest callbacks, read when a click arrives so a reused view calls the current handlers.
    val currentOnSavedClick = rememberUpdatedState(onSavedClick)
    val currentOnCommentsClick = rememberUpdatedState(onCommentsClick)
    val currentOnTagClick = rememberUpdatedState(onTagClick)

    // type and flagged are read only in factory, so changing them later does not rebuild the view
    // with a new config.
    AndroidView(
        factory = { context ->
            FlavorTeaserArticleView(ContextThemeWrapper(context, StyleRes.AppTheme), config = flag(type, flagged)).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
                setOnClickListener { onClick() }
                // Writing this state during factory triggers a recomposition, so the effect below
                // runs again with the new view.
                teaserView.value = this
                bind(model)
            }
        },
        modifier = modifier,
        onRelease = { view -> view.clear() },
        update = { view ->
            view.let { cv ->
                cv.bind(model)
                // onClick is captured directly, not through rememberUpdatedState, so
                // re-registering on each update keeps the row click pointing at the latest lambda.
                cv.setOnClickListener { onClick() }
            }
        },
    )

    // When the view instance changes, the old collectors are disposed and new ones start; while it
    // is null, an empty onDispose is returned.
    DisposableEffect(teaserView.value) {
        teaserView.value?.let { card ->

            val savedJob = card.savedArticleClicks.onEach { currentOnSavedClick.value() }.launchIn(coroutineScope)
            val commentsJob = card.commentsClicks.onEach { currentOnCommentsClick.value() }.launchIn(coroutineScope)
            val tagJob = card.tagClicks.onEach { currentOnTagClick.value() }.launchIn(coroutineScope)

            onDispose {
                savedJob.cancel()
                commentsJob.cancel()
                tagJob.cancel()
            }
        } ?: onDispose { }
    }
}

/**
 * Small layouts get SmallTeaserCard and large ones DefaultTeaserConfig; vertical layouts use
 * EmptyPlaceholder and horizontal ones use ArticlePlaceholder. For example, LargeHorizontal with
 * flagged false gives DefaultTeaserConfig(ArticlePlaceholder, ColorDrawable(0), false).
 */
fun flag(type: TeaserLayout, flagged: Boolean): TeaserConfig {
    return when (type) {
        TeaserLayout.SmallVertical -> SmallTeaserCard(
            PlaceholderSources.EmptyPlaceholder,
            ColorDrawable(0),
            flagged,
        )

        TeaserLayout.LargeVertical -> DefaultTeaserConfig(
            PlaceholderSources.EmptyPlaceholder,
            ColorDrawable(0),
            flagged,
        )

        TeaserLayout.SmallHorizontal -> SmallTeaserCard(
            PlaceholderSources.ArticlePlaceholder,
            ColorDrawable(0),
            flagged,
        )

        TeaserLayout.LargeHorizontal -> DefaultTeaserConfig(
            PlaceholderSources.ArticlePlaceholder,
            ColorDrawable(0),
            flagged,
        )
    }
}
