/*
 * Declares the single inject call that the base fragment makes on its cast component.
 */
package com.jaltevio.premium.ui.express;

public interface ExpressPremiumFragmentComponent {
  void inject(ExpressPremiumFragment unused);
}
