/*
 * The sheet's base casts its generated component to this interface to inject the fragment.
 */
package com.jaltevio.auth.ui.updatepassword;

/** The fragment component's injector for {@link UpdatePasswordFragment} (written: the contracts name it, the tree has none). */
public interface UpdatePasswordInjector {
  void injectUpdatePasswordFragment(UpdatePasswordFragment fragment);
}
