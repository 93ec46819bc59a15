package com.jaltevio.podcast.ui;

/**
 * Implemented by the component that populates PodcastsFragment's fields.
 */
public interface PodcastsFragmentInjector {
  void injectPodcastsFragment(PodcastsFragment unsafeCasted);
}
