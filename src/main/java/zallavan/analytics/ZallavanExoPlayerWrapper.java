/*
 * Turns ExoPlayer callbacks into play, stop, buffering and force-stop calls on the current
 * ZallavanMediaItem, always passing content positions rather than ad positions. The constructor
 * registers a single listener. When the player reaches the ready state or moves to a new media
 * item, setNewMediaItem builds settings from the player's metadata, live flag and track format,
 * and makes that item current. close force-stops the current item, closes every kept item and
 * detaches the listener. saveCurrentState forwards to each kept item.
 */
package zallavan.analytics;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Bridges ExoPlayer events to Zallavan media tracking; one ZallavanMediaItem is current at a
 * time, and every item created for a new media item is kept in mediaItems until close.
 */
public class ZallavanExoPlayerWrapper implements IZallavanMediaPlayer {
   private final Player.Listener listener;
   private ZallavanMediaItem currentMediaItem;
   private final List<ZallavanMediaItem> mediaItems;
   private final ExoPlayer exoPlayer;

   public ZallavanExoPlayerWrapper(ExoPlayer exoPlayer) {
      this.mediaItems = new ArrayList<ZallavanMediaItem>();
      // Starts with an empty-settings placeholder that is not added to mediaItems, so
      // saveCurrentState never reaches it.
      this.currentMediaItem = ZallavanMediaItem.createItem(new ZallavanMediaSettings());
      this.listener = new Player.Listener() {
         @Override
         public void onIsPlayingChanged(boolean isPlaying) {
            // Play is reported only for content, never during an ad; the duration is refreshed on
            // each play because it may have been unset, and so stored as 0, when the item was
            // built.
            if (isPlaying && !ZallavanExoPlayerWrapper.this.exoPlayer.isPlayingAd()) {
               ZallavanExoPlayerWrapper.this.setDuration(ZallavanExoPlayerWrapper.this.currentMediaItem.getSettings());
               ZallavanExoPlayerWrapper.this.currentMediaItem.mediaPlay(ZallavanExoPlayerWrapper.this.exoPlayer.getContentPosition());
            } else {
               // Any pause, including a switch into an ad, reports a stop at the content position.
               ZallavanExoPlayerWrapper.this.currentMediaItem.mediaStop(ZallavanExoPlayerWrapper.this.exoPlayer.getContentPosition());
            }

         }

         @Override
         public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            // A seek or jump first ends the running segment at the old position, then restarts at
            // the new content position only if content is actually playing.
            ZallavanExoPlayerWrapper.this.currentMediaItem.mediaStop(oldPosition.positionMs);
            if (!ZallavanExoPlayerWrapper.this.exoPlayer.isPlayingAd() && ZallavanExoPlayerWrapper.this.exoPlayer.isPlaying()) {
               ZallavanExoPlayerWrapper.this.currentMediaItem.mediaPlay(ZallavanExoPlayerWrapper.this.exoPlayer.getContentPosition());
            }

         }

         @Override
         public void onPlayerError(PlaybackException error) {
            ZallavanExoPlayerWrapper.this.currentMediaItem.mediaStop(ZallavanExoPlayerWrapper.this.exoPlayer.getContentPosition());
         }

         @Override
         public void onPlaybackStateChanged(int playbackState) {
            // Per the Player state constants, 2 is buffering, 3 is ready, 1 is idle and 4 is
            // ended.
            if (playbackState == 2) {
               ZallavanExoPlayerWrapper.this.currentMediaItem.mediaStartBuffering(ZallavanExoPlayerWrapper.this.exoPlayer.getContentPosition());
            } else if (playbackState == 3) {
               // An empty format marks the placeholder, or an item built when no track format was
               // known, so reaching ready replaces it with a fully described item.
               if (ZallavanExoPlayerWrapper.this.currentMediaItem.getSettings().getFormat().isEmpty()) {
                  ZallavanExoPlayerWrapper.this.setNewMediaItem();
               }
            } else if (playbackState == 1) {
               // Idle and ended both end the running segment at the current content position.
               ZallavanExoPlayerWrapper.this.currentMediaItem.mediaStop(ZallavanExoPlayerWrapper.this.exoPlayer.getContentPosition());
            } else if (playbackState == 4) {
               ZallavanExoPlayerWrapper.this.currentMediaItem.mediaStop(ZallavanExoPlayerWrapper.this.exoPlayer.getContentPosition());
            }

         }

         public void onMediaItemTransition(MediaItem mediaItem, int reason) {
            // A seamless transition keeps the player ready, so the new item is built now; otherwise
            // an empty placeholder is current until the next ready state builds the item with the
            // formats known by then.
            if (ZallavanExoPlayerWrapper.this.exoPlayer.getPlaybackState() == 3) {
               ZallavanExoPlayerWrapper.this.setNewMediaItem();
            } else {
               ZallavanExoPlayerWrapper.this.currentMediaItem.mediaForceStop();
               ZallavanExoPlayerWrapper.this.currentMediaItem = ZallavanMediaItem.createItem(new ZallavanMediaSettings());
            }
         }
      };
      this.exoPlayer = exoPlayer;
      exoPlayer.addListener(this.listener);
   }

   private void setDuration(ZallavanMediaSettings s) {
      // Content duration is unknown (time unset)
      if (this.exoPlayer.getContentDuration() == -9223372036854775807L) {
         s.setDuration(0L);
      } else {
         s.setDuration(this.exoPlayer.getContentDuration());
      }

   }

   /**
    * Force-stops the outgoing item first; if the player has no current media item, it returns with
    * that stopped item still current.
    */
   private void setNewMediaItem() {
      if (this.currentMediaItem != null) {
         this.currentMediaItem.mediaForceStop();
      }

      MediaItem mediaItem = this.exoPlayer.getCurrentMediaItem();
      if (mediaItem == null) {
         return;
      }

      ZallavanMediaSettings s = new ZallavanMediaSettings();
      // The name comes from the title, falling back to the display title; if neither is set, no
      // name is given.
      if (mediaItem.mediaMetadata.title != null) {
         s.setName(mediaItem.mediaMetadata.title.toString());
      } else if (mediaItem.mediaMetadata.displayTitle != null) {
         s.setName(mediaItem.mediaMetadata.displayTitle.toString());
      }

      // This decides the type only when no track format is known: a live item without formats ends
      // up AUDIO_LIVE, because the block below sets the type again whenever a video or audio
      // format exists.
      if (this.exoPlayer.isCurrentMediaItemLive()) {
         if (this.exoPlayer.getVideoFormat() != null) {
            s.setType(ZallavanMediaSettings.MediaType.VIDEO_LIVE);
         } else {
            s.setType(ZallavanMediaSettings.MediaType.AUDIO_LIVE);
         }
      }

      s.setPlayerName("EmbeddedExoPlayer");
      // Video wins over audio, so a stream with both gets a video type and the video sample MIME
      // type as its format.
      if (this.exoPlayer.getVideoFormat() != null) {
         if (this.exoPlayer.isCurrentMediaItemLive()) {
            s.setType(ZallavanMediaSettings.MediaType.VIDEO_LIVE);
         } else {
            s.setType(ZallavanMediaSettings.MediaType.VIDEO_ON_DEMAND);
         }

         s.setFormat(this.exoPlayer.getVideoFormat().sampleMimeType);
      } else if (this.exoPlayer.getAudioFormat() != null) {
         if (this.exoPlayer.isCurrentMediaItemLive()) {
            s.setType(ZallavanMediaSettings.MediaType.AUDIO_LIVE);
         } else {
            s.setType(ZallavanMediaSettings.MediaType.AUDIO_ON_DEMAND);
         }

         s.setFormat(this.exoPlayer.getAudioFormat().sampleMimeType);
      }

      this.setDuration(s);
      this.currentMediaItem = ZallavanMediaItem.createItem(s);
      // Each built item is kept, so close and saveCurrentState reach every item of the session and
      // not just the current one.
      this.mediaItems.add(this.currentMediaItem);
   }

   @Override
   public void close() {
      if (this.currentMediaItem != null) {
         this.currentMediaItem.mediaForceStop();
      }

      // The current item was force-stopped just above, and it is closed here too when it was kept.
      Iterator iterator = this.mediaItems.iterator();

      while (iterator.hasNext()) {
         ZallavanMediaItem mediaItem = (ZallavanMediaItem) iterator.next();
         mediaItem.close();
      }

      this.mediaItems.clear();
      this.exoPlayer.removeListener(this.listener);
      this.currentMediaItem = null;
   }

   @Override
   public void saveCurrentState() {
      Iterator iterator = this.mediaItems.iterator();

      while (iterator.hasNext()) {
         ZallavanMediaItem mediaItem = (ZallavanMediaItem) iterator.next();
         mediaItem.saveCurrentState();
      }

   }
}
