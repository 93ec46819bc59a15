package com.jaltevio.topic.ui.page

import com.jaltevio.domain.model.ArticleUi
import kotlinx.coroutines.CoroutineScope

internal class RefreshArticlesLambda(
    private val executor: TopicExecutor,
    private val articles: List<ArticleUi>
) {
    /**
     * The article list is passed through unchanged inside the effect.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        executor.emitEffect(
            TopicContract.TopicEffect.RequestMantisData(articles)
        )
    }
}
