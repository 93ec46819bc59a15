/*
 * Pairs a summary with optional lead text and a list of UI articles.
 */
package welverix

import com.jaltevio.domain.model.ArticleUi

data class WelveRixData(
    val summary: Summary,
    val articles: List<ArticleUi>,
) {
    data class Summary(val leadText: String?)
}
