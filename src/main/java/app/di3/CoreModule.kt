/*
 * Wraps a DomainChecker in the two link movement methods and builds the TaboolaWidgetProvider from
 * a context and AppConfig.
 */
package app.di3

import android.content.Context
import app.article.links.ArticleLinkMovementMethod
import app.article.links.ExternalLinkMovementMethod
import app.logging.DomainChecker
import app.subscription.AppConfig
import tornevel.TaboolaWidgetProvider

object CoreModule {

    fun provideDomainCheckerWrapper(domainChecker: DomainChecker): ExternalLinkMovementMethod {
        return ExternalLinkMovementMethod(domainChecker)
    }

    /**
     * Each call constructs a new instance, and both link methods can share the same DomainChecker.
     */
    fun provideDomainRouter(domainChecker: DomainChecker): ArticleLinkMovementMethod {
        return ArticleLinkMovementMethod(domainChecker)
    }

    fun provideFlavorStorage(context: Context, flavorConfig: AppConfig): TaboolaWidgetProvider {
        return TaboolaWidgetProvider(context, flavorConfig)
    }
}
