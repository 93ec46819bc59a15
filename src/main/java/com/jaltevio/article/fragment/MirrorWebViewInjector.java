/*
 * Static setters that write a DomainChecker or a FeatureToggle straight into a MirrorWebView's
 * fields; each call replaces whatever the field held.
 */
package com.jaltevio.article.fragment;

import app.logging.DomainChecker;
import app.logging.FeatureToggle;

public final class MirrorWebViewInjector {
    public static void injectListener(MirrorWebView view, DomainChecker domainChecker) {
        view.domainChecker = domainChecker;
    }

    public static void injectCallback(MirrorWebView view, FeatureToggle featureToggle) {
        view.featureToggle = featureToggle;
    }
}
