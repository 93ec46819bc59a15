/*
 * Static setter that stores an ArticleLinkMovementMethod in a LeadMediaHost's linkMovementMethod
 * field, replacing any earlier value.
 */
package com.jaltevio.article.fragment.leadmedia;

import app.article.links.ArticleLinkMovementMethod;

public final class LeadMediaHostInjector {
    public static void injectMediaHandler(LeadMediaHost host, ArticleLinkMovementMethod articleLinkMovementMethod) {
        host.linkMovementMethod = articleLinkMovementMethod;
    }
}
