/*
 * CoverColors calls it once, on first attach, with itself cast to DeveloperOptionsFragment.
 */
package com.jaltevio.myaccount.ui.devoptions;

/** Injects the developer options screen (the fragment component implements it; CoverColors casts to it). */
public interface DevOptionsInjector {
  void injectDeveloperOptionsFragment(DeveloperOptionsFragment fragment);
}
