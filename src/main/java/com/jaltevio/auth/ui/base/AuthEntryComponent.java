package com.jaltevio.auth.ui.base;

/** Injects the members of {@link AuthEntryFragment}. */
public interface AuthEntryComponent {
  /**
   * Sets the injected fields of the given fragment.
   */
  public void inject(AuthEntryFragment authEntryFragment);
}
