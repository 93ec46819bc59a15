package app.di3

import app.article.detail.ArticleAdvertFactory
import app.article.detail.ArticleContentCache
import app.article.detail.SlotContentProvider

object ArticleFactoryModule {

    fun provideDefaultFactory(): ArticleContentCache.CacheProvider {
        // Each call of the provider builds a fresh cache instance rather than sharing one.
        return ArticleContentCache.CacheProvider {
            ArticleContentCache.Impl()
        }
    }


    fun provideAssistedFactory(
        assistedFactory: ArticleAdvertFactory
    ): SlotContentProvider.Factory {

        // Adapts the two-argument factory lambda to the named parameters of
        // ArticleAdvertFactory.create.
        return SlotContentProvider.Factory { article, subscribed ->
            assistedFactory.create(
                content = article,
                externalSlots = subscribed
            )
        }
    }

}
