/*
 * Called only from BaseYoutubeFragment.injectFragment, once per fragment, on the object
 * generatedComponent() returns.
 */
package com.jaltevio.video.youtube;

/**
 * Implemented by the fragment component that populates YoutubeFragment's fields.
 */
public interface YoutubeFragmentInjector {
  void injectYoutubeFragment(YoutubeFragment fragment);
}
