/*
 * Collects cleanup callbacks on the main thread and closes each one when clear runs; after that,
 * adding a listener throws IllegalStateException.
 */
package app.viewmodels;

import java.util.HashSet;
import java.util.Set;

import app.lifecycle.ClearableStore;
import app.lifecycle.OnClearedRegistry;
import app.threading.MainThreadChecks;
import app.viewmodel.Cleanups;

public final class OnClearedListeners implements OnClearedRegistry, ClearableStore {
  /**
   * A HashSet drops duplicates by equals and gives no fixed closing order.
   */
  private final Set<Cleanups.Cleanup> listeners = new HashSet<>();
  private boolean cleared = false;

  private void checkNotCleared() {
    if (cleared) {
      throw new IllegalStateException(
          "There was a race between the call to add/remove an OnClearedListener "
              + "and onCleared(). This can happen when posting to the Main thread "
              + "from a background thread, which is not supported.");
    }
  }

  @Override
  public void addListener(Cleanups.Cleanup listener) {
    MainThreadChecks.assertMainThread();
    checkNotCleared();
    listeners.add(listener);
  }

  public void clear() {
    MainThreadChecks.assertMainThread();
    // Set before the loop, so a listener that tries to add another during close hits the cleared
    // check.
    cleared = true;
    for (Cleanups.Cleanup listener : listeners) {
      listener.close();
    }
  }
}
