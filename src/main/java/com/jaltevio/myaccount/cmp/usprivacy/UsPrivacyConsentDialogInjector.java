/*
 * Contract through which the fragment component fills a UsPrivacyConsentDialog's injected members.
 */
package com.jaltevio.myaccount.cmp.usprivacy;

/** The fragment component's injector for {@link UsPrivacyConsentDialog}. */
public interface UsPrivacyConsentDialogInjector {
  void injectUsPrivacyConsentDialog(UsPrivacyConsentDialog dialog);
}
