/*
 * Keeps a size-bounded, least-recently-used cache of Bitmaps keyed by URL string on top of
 * android.util.LruCache. The limit comes from DeleteAccountEvent.getCacheSize() and each entry
 * weighs BitmapUtils.getBitmapSize(bitmap), so both must use the same unit. putBitmap turns away
 * empty keys, null bitmaps and bitmaps heavier than the whole limit, and getBitmap returns null
 * for an empty key or a miss.
 */
package app.bitmap.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.taboola.android.utils.l_2;

import events.DeleteAccountEvent;

import imaging.BitmapUtils;
import imaging.ImageLoader;

public class BitmapLruCache {

  private static final String logTag =
      ImageLoader.class.getSimpleName() + "$" + BitmapLruCache.class.getSimpleName();

  private LruCache<String, Bitmap> cache;

  public BitmapLruCache() {
    int cacheSize = DeleteAccountEvent.getCacheSize();
    cache = new LruCache<String, Bitmap>(cacheSize) {
      @Override
      protected int sizeOf(String key, Bitmap bitmap) {
        // a missing bitmap counts as larger than the whole cache
        if (bitmap == null) {
          // A null bitmap weighs more than the whole limit, so it can never fit.
          return cache.maxSize() + 1;
        }
        return BitmapUtils.getBitmapSize(bitmap);
      }
    };

    l_2.a(logTag, "Blicacho() | Cache built with size: " + cache.maxSize());
  }

  /**
   * Returns the cached bitmap for the given key, or null when there is none.
   */
  public Bitmap getBitmap(String url) {
    // LruCache.get throws on a null key, so null and empty keys return null here instead.
    if (TextUtils.isEmpty(url)) {
      l_2.b(logTag, "saveBitmapInCache() | Cache cannot load null key.");
      return null;
    }

    Bitmap bitmap = cache.get(url);
    if (bitmap != null) {
      l_2.a(logTag, "loadBitmapFromCache() | Returning bitmap from cache (Shortened: "
          + BitmapUtils.shorten(url) + ")");
      return bitmap;
    }

    l_2.a(logTag, "loadBitmapFromCache() | No Bitmap in cache (Shortened: "
        + BitmapUtils.shorten(url) + ")");
    return null;
  }

  /**
   * Add the bitmap to the cache.
   */
  public void putBitmap(String url, Bitmap bitmap) {
    if (TextUtils.isEmpty(url)) {
      l_2.b(logTag, "saveBitmapInCache() | Cache cannot save null key.");
      return;
    }

    if (bitmap == null) {
      l_2.b(logTag, "saveBitmapInCache() | Cache cannot save null Bitmap.");
      return;
    }

    // An entry heavier than the limit would make LruCache evict every other entry and then itself.
    // With a limit of 1000 and a weight of 1200, the put is skipped, and remove drops any older
    // bitmap under this URL so that it is not served stale.
    if (BitmapUtils.getBitmapSize(bitmap) > cache.maxSize()) {
      cache.remove(url);
      l_2.a(logTag, "saveBitmapInCache() | Bitmap mem size larger than cache, not saving. (Shortened: "
          + BitmapUtils.shorten(url) + ")");
      return;
    }

    cache.put(url, bitmap);
    l_2.a(logTag, "saveBitmapInCache() | Saved bitmap in cache (Shortened: " + BitmapUtils.shorten(url) + ")");
  }
}
