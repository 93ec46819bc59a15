/*
 * Checks how InitializationErrorView switches between its error, loading and hidden looks, driven
 * only through showErrorType and the retry button. The message, button and progress bar are found
 * by id, so the layout must keep those ids. One click on retry must notify the registered
 * RefreshListener exactly once. The same click must switch the view to its loading look before any
 * new error type arrives.
 */
package com.jaltevio.main.ui.splash.initialization

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.jaltevio.main.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InitializationErrorViewTest {

    @Test
    fun configErrorOffersRetryWhichShowsLoadingAndAsksForARefresh() {
        // Wrapping the application context in Theme_App gives the inflated layout the app's theme
        // attributes.
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_App)
        val view = InitializationErrorView(context)
        // Counts listener calls, so the test can tell that one click made one refresh, not zero or
        // two.
        var refreshes = 0
        view.setOnRefreshListener(object : InitializationErrorView.RefreshListener {
            override fun onRefresh() {
                refreshes++
            }
        })
        val message = view.requireViewById<TextView>(R.id.messageText)
        val retry = view.requireViewById<Button>(R.id.retryButton)
        val progress = view.requireViewById<ProgressBar>(R.id.progressBar)

        // ERROR_ERROR is expected to show the config description, show retry and hide the spinner.
        view.showErrorType(InitializationErrorView.ERROR_ERROR)
        assertEquals(context.getString(R.string.error_config_description), message.text.toString())
        assertEquals(View.VISIBLE, retry.visibility)
        assertEquals(View.GONE, progress.visibility)

        retry.performClick()
        assertEquals(1, refreshes)
        assertEquals(View.GONE, retry.visibility)
        assertEquals(View.VISIBLE, progress.visibility)
        assertEquals(context.getString(R.string.loading_articles_bottom_text), message.text.toString())

        // ERROR_NONE hides the whole view, not just one of its children.
        view.showErrorType(InitializationErrorView.ERROR_NONE)
        assertEquals(View.GONE, view.visibility)
    }
}
