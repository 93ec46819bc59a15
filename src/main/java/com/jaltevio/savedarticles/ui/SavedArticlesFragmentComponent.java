/*
 * SavedArticlesBaseFragment calls this once to fill a SavedArticlesFragment's injected fields.
 */
package com.jaltevio.savedarticles.ui;

public interface SavedArticlesFragmentComponent {
  void inject(SavedArticlesFragment unused);
}
