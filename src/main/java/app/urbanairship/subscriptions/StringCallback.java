package app.urbanairship.subscriptions;

/**
 * Callback that receives a string.
 */
public interface StringCallback {

  /**
   * Called with a resulting string.
   *
   * @param string The resulting string.
   */
  void onString(String string);
}
