/*
 * Implemented by the fragment component; MyNewsFragmentBase casts to it to inject fields.
 */
package com.jaltevio.mynews.ui.root;

public interface MyNewsFragmentInjector {
  void injectMyNewsFragment(MyNewsFragment fragment);
}
