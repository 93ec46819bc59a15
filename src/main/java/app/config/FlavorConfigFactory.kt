/*
 * Creates the resource-backed AppConfig and reads its highlight style, which falls back to None
 * when the resource string matches no enum constant.
 */
package app.config

import android.content.Context
import app.subscription.AppConfig
import app.subscription.HighlightStyle

/**
 * Assembles a [FlavorResourceConfig] and reads values from it.
 */
object FlavorConfigFactory {

    fun createFlavorConfigurable(context: Context): AppConfig =
        FlavorResourceConfig(ctx = context)

    fun getHighlightStyle(flavorConfigurable: AppConfig): HighlightStyle =
        flavorConfigurable.highlightStyle
}
