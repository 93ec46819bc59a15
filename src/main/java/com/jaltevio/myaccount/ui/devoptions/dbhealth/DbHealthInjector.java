/*
 * AddTopicsEvent invokes it once on first attach, passing itself cast to DbHealthFragment.
 */
package com.jaltevio.myaccount.ui.devoptions.dbhealth;

/** Injects the DB health screen (the fragment component implements it; AddTopicsEvent casts to it). */
public interface DbHealthInjector {
  void injectDbHealthFragment(DbHealthFragment fragment);
}
