/*
 * The fragment component implements this; BaseDeleteAccountFragment casts to it on first attach to
 * fill DeleteAccountFragment's fields.
 */
package com.jaltevio.myaccount.ui.deleteaccount;

/** The fragment component's injector for {@link DeleteAccountFragment} (written: the contracts name it, the tree has none). */
public interface MyAccountDeleteAccountInjector {
  void injectDeleteAccountFragment(DeleteAccountFragment fragment);
}
