/*
 * Implementations are handed a MediaPlaybackService instance and set its dependencies on it.
 */
package app.media3;

import com.jaltevio.media.mediasession.MediaPlaybackService;

/**
 * Fills the dependencies of the media playback service.
 */
public interface MediaServiceInjector {
    void injectMediaPlaybackService(MediaPlaybackService service);
}
