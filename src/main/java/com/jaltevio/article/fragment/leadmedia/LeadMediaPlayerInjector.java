/*
 * Static setters that write a UserSession into configRepository and an AppConfig into flavorConfig
 * on an ArticleDetailLeadMediaView, overwriting earlier values.
 */
package com.jaltevio.article.fragment.leadmedia;

import app.content.UserSession;
import app.subscription.AppConfig;

public final class LeadMediaPlayerInjector {
    public static void injectPlayer(ArticleDetailLeadMediaView view, UserSession userSession) {
        view.configRepository = userSession;
    }

    public static void injectController(ArticleDetailLeadMediaView view, AppConfig appConfig) {
        view.flavorConfig = appConfig;
    }
}
