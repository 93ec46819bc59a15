/*
 * Implemented by the fragment component; WebContentFragmentBase casts to it to inject fields.
 */
package com.jaltevio.myaccount.ui.webcontent;

public interface WebContentFragmentInjector {
  void injectWebContentFragment(WebContentFragment fragment);
}
