/*
 * Converts podcast domain objects into Media3 MediaItems. Episodes become playable, non-browsable
 * items carrying a stream URI. Podcasts become browsable, non-playable items with no URI. Each
 * episode's extras record its podcast's id under mediaContainerId.
 */
package app.media2

import android.net.Uri
import androidx.core.os.bundleOf
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import podcast2.Podcast

object PodcastMediaItemMapper {

  /**
   * The channel name fills the artist, album title and subtitle alike, while the title and
   * description come from the episode itself.
   */
  fun toEpisodeMediaItem(podcastId: String, episode: Podcast.Episode): MediaItem {
    // An empty imageURL yields a null artwork URI. The duration is scaled by 1000, so 90 becomes
    // 90000 ms.
    return MediaItem.Builder()
      .setMediaId(episode.id)
      .setUri(episode.url)
      .setMediaMetadata(
        MediaMetadata.Builder()
          .setMediaType(MediaMetadata.MEDIA_TYPE_PODCAST_EPISODE)
          .setIsBrowsable(false)
          .setIsPlayable(true)
          .setTitle(episode.name)
          .setArtist(episode.channelName)
          .setAlbumTitle(episode.channelName)
          .setSubtitle(episode.channelName)
          .setDescription(episode.fullDescription)
          .setArtworkUri(Uri.parse(episode.imageURL).takeIf { episode.imageURL.isNotEmpty() })
          .setDurationMs(episode.duration * 1000L)
          .setExtras(
            bundleOf(
              "mediaType" to "podcast",
              "mediaContainerId" to podcastId
            )
          )
          .build()
      )
      .build()
  }

  /**
   * Sets only the id, display title and artwork. No URI or extras are attached, matching
   * isPlayable false and isBrowsable true.
   */
  fun toPodcastMediaItem(podcast: Podcast): MediaItem {
    return MediaItem.Builder()
      .setMediaId(podcast.id)
      .setMediaMetadata(
        MediaMetadata.Builder()
          .setMediaType(27)
          .setIsBrowsable(true)
          .setIsPlayable(false)
          .setDisplayTitle(podcast.channelName)
          .setArtworkUri(Uri.parse(podcast.channelImageURL).takeIf { podcast.channelImageURL.isNotEmpty() })
          .build()
      )
      .build()
  }

}
