package app.article.detail

import android.content.Context
import app.subscription.HighlightStyle
import iz.b_2

/**
 * Looks up the ThemeProvider registered for this context and returns its theme.
 */
fun locateTheme(context: Context): HighlightStyle =
  b_2.a(context, ThemeProvider::class.java).theme
