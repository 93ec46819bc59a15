package com.jaltevio.auth.ui.base;

/** Injects the members of {@link AuthContainerFragment}. */
public interface AuthContainerComponent {
  /**
   * Sets the injected fields of the given fragment.
   */
  public void inject(AuthContainerFragment authContainerFragment);
}
