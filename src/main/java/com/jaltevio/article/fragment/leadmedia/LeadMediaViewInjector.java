/*
 * Static setter that stores an ArticleLinkMovementMethod in a LeadMediaContainer's
 * linkMovementMethod field, replacing whatever was there.
 */
package com.jaltevio.article.fragment.leadmedia;

import app.article.links.ArticleLinkMovementMethod;

public final class LeadMediaViewInjector {
    public static void injectMediaHandler(LeadMediaContainer container, ArticleLinkMovementMethod articleLinkMovementMethod) {
        container.linkMovementMethod = articleLinkMovementMethod;
    }
}
