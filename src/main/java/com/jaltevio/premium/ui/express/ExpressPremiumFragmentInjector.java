package com.jaltevio.premium.ui.express;

import links.ExternalLinkRouter;

/**
 * Static setter used during injection; writes the router into the fragment's linkDispatcherNavigatable field.
 */
public final class ExpressPremiumFragmentInjector {
  public static void injectPresenter(ExpressPremiumFragment instance,
      ExternalLinkRouter linkDispatcherNavigatable) {
    instance.linkDispatcherNavigatable = linkDispatcherNavigatable;
  }
}
