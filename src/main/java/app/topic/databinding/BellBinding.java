/*
 * Wraps any view as its own binding with no lookups, so bind never fails and getRoot returns
 * exactly the view passed in.
 */
package app.topic.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Binds the home feed app bar's bell (viewBell); the toolbar binding keeps it as a nested binding
 * and nothing reads a child view of it.
 */
public final class BellBinding implements ViewBinding {
  private final View rootView;

  private BellBinding(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static BellBinding bind(View rootView) {
    return new BellBinding(rootView);
  }
}
