/*
 * Exposes a highlight style, serving as the Hilt entry point read by locateTheme.
 */
package app.article.detail

import app.subscription.HighlightStyle

interface ThemeProvider {
  val theme: HighlightStyle
}
