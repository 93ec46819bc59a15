/*
 * Holds the podcast image height's dimension resource id in a static, non-final int field.
 */
package bt;

/**
 * Dimension ids the podcast header reads as raw ints, as app/resources/Dimens.java holds others.
 */
public final class BaseViewHolder {
  public static int podcastImageHeight = com.solrodor.news.R.dimen.podcastImageHeight;
}
