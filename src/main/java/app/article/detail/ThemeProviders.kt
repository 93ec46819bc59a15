/*
 * Reads the highlight style through the application-level ThemeProvider Hilt entry point, needing
 * only a Context.
 */
package app.article.detail

import android.content.Context
import app.subscription.HighlightStyle
import dagger.hilt.android.EntryPointAccessors

fun locateTheme(context: Context): HighlightStyle =
  EntryPointAccessors.fromApplication(context, ThemeProvider::class.java).theme
