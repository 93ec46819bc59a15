/*
 * Implemented by the fragment component; LatestNewsFragmentBase casts to it to inject fields.
 */
package com.jaltevio.mynews.ui.latestnews;

public interface LatestNewsFragmentInjector {
  void injectLatestNewsFragment(LatestNewsFragment fragment);
}
