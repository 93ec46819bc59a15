/*
 * A fun interface, so a single lambda can serve as the factory; each call makes a new presenter.
 */
package presenter

import com.jaltevio.domain.model.ArticleUi
import kotlinx.coroutines.CoroutineScope

/** Makes the reading record ([ArticlePresenterImpl]) of one article, its work in [scope]. */
fun interface ArticlePresenterAssistedFactory {
    fun create(article: ArticleUi, scope: CoroutineScope): ArticlePresenterImpl
}
