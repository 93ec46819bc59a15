/*
 * The base fragment casts its generated component to this type and calls it once, on first attach.
 */
package com.jaltevio.video.defaultplayer;

/**
 * Implemented by the fragment component that populates DefaultVideoPlayerFragment's fields.
 */
public interface DefaultVideoPlayerFragmentInjector {
  void injectDefaultVideoPlayerFragment(DefaultVideoPlayerFragment fragment);
}
