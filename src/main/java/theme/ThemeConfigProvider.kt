/*
 * Exposes the theme configuration together with a PushOptInStore named themeEvents.
 */
package theme

import app.push2.PushOptInStore

interface ThemeConfigProvider {
    val themeConfiguration: ThemeConfiguration
    val themeEvents: PushOptInStore
}
