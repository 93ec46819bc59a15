package com.jaltevio.auth.ui.deleteaccount;

/** Injects the members of {@link DeleteAccountDialogFragment}. */
public interface DeleteAccountDialogComponent {
  /**
   * Sets the injected fields of the given dialog fragment.
   */
  public void inject(DeleteAccountDialogFragment deleteAccountDialogFragment);
}
