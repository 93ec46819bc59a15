/*
 * Builds a playable MediaItem for an article's synthesized audio, keyed by the article id and
 * pointing at the metadata's audio URL.
 */
package app.media2

import android.net.Uri
import androidx.core.os.bundleOf
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.jaltevio.domain.model.textToSpeech.TextToSpeechMetadata

object TextToSpeechMediaItemMapper {

  /**
   * The nullable author is used as both subtitle and artist. lengthMs is passed through unchanged
   * as the duration, an empty image URL yields no artwork, and the extras tag the item with
   * mediaType textToSpeech.
   */
  fun toMediaItem(
    textToSpeechMetadata: TextToSpeechMetadata,
    articleId: String,
    articleTitle: String,
    articleAuthor: String?
  ): MediaItem {

    return MediaItem.Builder()
      .setMediaId(articleId)
      .setUri(textToSpeechMetadata.urls.audio)
      .setMediaMetadata(
        MediaMetadata.Builder()
          .setMediaType(5)
          .setTitle(articleTitle)
          .setSubtitle(articleAuthor)
          .setArtist(articleAuthor)
          .setDurationMs(textToSpeechMetadata.lengthMs)
          .setArtworkUri(Uri.parse(textToSpeechMetadata.urls.image).takeIf { textToSpeechMetadata.urls.image.isNotEmpty() })
          .setExtras(bundleOf("mediaType" to "textToSpeech"))
          .build()
      )
      .build()
  }
}
