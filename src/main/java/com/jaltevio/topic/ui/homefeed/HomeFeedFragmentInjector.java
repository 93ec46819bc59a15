/*
 * The contract the home feed base class casts its component to before injecting.
 */
package com.jaltevio.topic.ui.homefeed;

public interface HomeFeedFragmentInjector {
  void inject(HomeFeedFragment homeFeedFragment);
}
