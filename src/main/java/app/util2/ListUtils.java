package app.util2;

import java.util.Collections;
import java.util.List;

public final class ListUtils {

  /**
   * Returns an unmodifiable view of the given list, or an empty list if it is null.
   */
  public static <T> List<T> toUnmodifiableList(final List<T> list) {
    // Later changes to the source list still show through the returned view.
    if (list == null) return Collections.emptyList();
    else return Collections.unmodifiableList(list);
  }
}
