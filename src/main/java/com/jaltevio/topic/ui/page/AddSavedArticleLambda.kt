/*
 * Emits an effect telling the page to show the saved-article snackbar, with its flag set to true.
 */
package com.jaltevio.topic.ui.page

import kotlinx.coroutines.CoroutineScope

internal class AddSavedArticleLambda(
    private val executor: TopicExecutor,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        executor.emitEffect(TopicContract.TopicEffect.ShowSavedArticleSnackbar(true))
    }
}
