/*
 * Supplies factory objects that adapt concrete article implementations to the interfaces that
 * article detail code expects.
 */
package app.di3

import app.article.detail.ArticleAdvertFactory
import app.article.detail.ArticleContentCache
import app.article.detail.SlotContentProvider
import com.jaltevio.domain.model.ArticleUi

object ArticleFactoryModule {

    fun provideDefaultFactory(): ArticleContentCache.CacheProvider {
        return object : ArticleContentCache.CacheProvider {
            /**
             * This is a getter, not a stored value, so every read of contentCache creates a new
             * ArticleContentCache.Impl.
             */
            override val contentCache: ArticleContentCache get() = ArticleContentCache.Impl()
        }
    }


    fun provideAssistedFactory(
        assistedFactory: ArticleAdvertFactory
    ): SlotContentProvider.Factory {

        return object : SlotContentProvider.Factory {
            /**
             * Forwards both arguments unchanged to the assisted factory.
             */
            override fun create(article: ArticleUi, topicAdUnitId: String?) = assistedFactory.create(
                article = article,
                topicAdUnitId = topicAdUnitId
            )
        }
    }

}
