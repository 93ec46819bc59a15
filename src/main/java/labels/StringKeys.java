package labels;

/**
 * String ids the episode screen's information section reads as raw ints, as
 * app/resources/StringRes.java holds others.
 */
public final class StringKeys {
  public static int label_information = com.solrodor.news.R.string.label_information;

  public static int label_published = com.solrodor.news.R.string.label_published;

  public static int label_length = com.solrodor.news.R.string.label_length;

  public static int label_explicit = com.solrodor.news.R.string.label_explicit;
}
