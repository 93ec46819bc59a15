/*
 * BaseJwPlayerFragment casts its generated component to this type and calls it once, on first
 * attach.
 */
package com.jaltevio.video.jwplayer;

/**
 * Implemented by the fragment component that populates JwPlayerFragment's fields.
 */
public interface JwPlayerFragmentInjector {
  void injectJwPlayerFragment(JwPlayerFragment fragment);
}
