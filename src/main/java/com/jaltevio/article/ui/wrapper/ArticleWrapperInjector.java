/*
 * Static setters that fill an ArticleWrapperFragment's fields: articleDetailIdlingResource, a
 * ViewCounter into articleSwipeCounter, an ExternalLinkRouter into linkDispatcherNavigatable and a
 * FeatureToggle into networkChecker. Each setter writes the field directly, so those fields must
 * stay reachable from this package, and a repeat call overwrites the earlier value.
 */
package com.jaltevio.article.ui.wrapper;

import app.content.ViewCounter;
import app.logging.FeatureToggle;
import app.articledetail.ArticleDetailIdlingResource;
import links.ExternalLinkRouter;

public final class ArticleWrapperInjector {
    public static void injectNavigator(ArticleWrapperFragment fragment, ArticleDetailIdlingResource articleDetailIdlingResource) {
        fragment.articleDetailIdlingResource = articleDetailIdlingResource;
    }

    public static void injectDispatcher(ArticleWrapperFragment fragment, ViewCounter viewCounter) {
        fragment.articleSwipeCounter = viewCounter;
    }

    public static void injectSettings(ArticleWrapperFragment fragment, ExternalLinkRouter externalLinkRouter) {
        fragment.linkDispatcherNavigatable = externalLinkRouter;
    }

    public static void injectAnalytics(ArticleWrapperFragment fragment, FeatureToggle featureToggle) {
        fragment.networkChecker = featureToggle;
    }
}
