/*
 * Prepares a Toolbar by blanking its title and replacing its navigation icon with a drawable
 * resolved against AppTheme.
 */
package app.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.resources.Drawables
import app.resources.StyleRes
import app.view.extensions.getThemedDrawable

object ToolbarStyler {

    private fun setBackIcon(toolbar: View) {
        // Smart cast that throws ClassCastException when the view passed is not a Toolbar.
        toolbar as Toolbar
        val context = toolbar.context
        toolbar.navigationIcon = context.getThemedDrawable(
            Drawables.ic_arrow_back_article, StyleRes.AppTheme,
        )
    }

    @SuppressLint("CheckResult")
    fun applyToolbarStyle(
        toolbar: Toolbar,
    ) {
        toolbar.title = ""
        setBackIcon(toolbar)
    }
}
