/*
 * Assigns the given FeatureToggle to the fragment's networkChecker field, one field per call.
 */
package com.jaltevio.myaccount.ui.webcontent;

import app.logging.FeatureToggle;

public final class WebContentFragmentFieldInjector {
  public static void setWebContentHandler(WebContentFragment webContentFragment,
      FeatureToggle webContentHandler) {
    webContentFragment.networkChecker = webContentHandler;
  }
}
