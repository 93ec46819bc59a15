/*
 * Static setters that write a DomainChecker, an ExternalLinkMovementMethod or a FeatureToggle
 * directly into the matching fields of a WebFragment, so those fields must stay visible within
 * this package. Each call overwrites the previous value, null included.
 */
package com.jaltevio.article.fragment;

import app.article.links.ExternalLinkMovementMethod;
import app.logging.DomainChecker;
import app.logging.FeatureToggle;

public final class WebFragmentInjector {
    public static void injectListener(WebFragment webFragment, DomainChecker domainChecker) {
        webFragment.domainChecker = domainChecker;
    }

    public static void injectEventHandler(WebFragment webFragment, ExternalLinkMovementMethod externalLinkMovementMethod) {
        webFragment.externalLinkMovementMethod = externalLinkMovementMethod;
    }

    public static void injectCallback(WebFragment webFragment, FeatureToggle featureToggle) {
        webFragment.featureToggle = featureToggle;
    }
}
