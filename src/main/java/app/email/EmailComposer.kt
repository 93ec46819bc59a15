package app.email

import android.content.Context
import android.content.Intent
import android.os.Build
import app.common.R

/**
 * Builds the email body by formatting the [emailContent] template with device and app details.
 */
fun buildEmailBody(version: String?, appName: String, installationId: String,
                   emailContent: String): String =
    String.format(emailContent, Build.MANUFACTURER, Build.MODEL, version, appName, Build.VERSION.SDK_INT, installationId)

/**
 * Builds the email subject for the provided [appName] concatenated to [subjectId].
 */
fun buildSubject(appName: String, subjectId: String): String = appName + subjectId

/**
 * Sends an email through an app picked from a chooser.
 */
fun sendEmail(context: Context,
              emailSubject: String,
              emailContent: String,
              emailAddress: String) {
    val resources = context.resources
    val emailIntent = Intent(Intent.ACTION_SEND).apply {
        // The MIME type comes from a string resource and decides which apps the chooser offers.
        type = resources.getString(R.string.email_type)
        // EXTRA_EMAIL expects a String array, so the single address is wrapped.
        putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
        putExtra(Intent.EXTRA_SUBJECT, emailSubject)
        putExtra(Intent.EXTRA_TEXT, emailContent)
    }
    // The chooser title is also read from resources.
    context.startActivity(Intent.createChooser(emailIntent, resources.getString(R.string.email_send_action)))
}
