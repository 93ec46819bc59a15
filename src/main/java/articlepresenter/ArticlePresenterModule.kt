/*
 * Exposes presenter types through article-side interfaces: a tracker factory that delegates to the
 * assisted factory, and the implementation returned as its callback.
 */
package articlepresenter

import article.ArticleCallback
import article.ArticleTracker
import presenter.ArticlePresenterAssistedFactory
import presenter.ArticlePresenterImpl

object ArticlePresenterModule {

    fun provideAssistedFactory(
        assistedFactory: ArticlePresenterAssistedFactory
    ): ArticleTracker.TrackerFactory {
        // Builds the factory as a lambda; each call passes the article and scope unchanged to
        // create.
        return ArticleTracker.TrackerFactory { article, scope ->
            assistedFactory.create(article, scope)
        }
    }

    fun bindPresenter(
        impl: ArticlePresenterImpl
    ): ArticleCallback {
        return impl
    }
}
