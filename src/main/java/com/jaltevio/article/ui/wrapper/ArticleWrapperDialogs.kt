/*
 * Builds AlertDialogs for the article wrapper without showing them, so the caller must show and
 * dismiss each one. Most are non-cancelable, so only their buttons or the caller can close them.
 * All messages and button labels come from string resources.
 */
package com.jaltevio.article.ui.wrapper

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.jaltevio.article.R

/**
 * Written for the article wrapper: the dialogs it shows while an article opens from a link or an
 * id (loading, network retry, bad link, generic and retryable errors).
 */
internal object ArticleWrapperDialogs {

    /**
     * The lambdas become DialogInterface.OnClickListener through SAM conversion, hence the
     * nullable dialog parameter.
     */
    fun networkRetry(
        activity: Activity,
        onClick: (DialogInterface?, Int) -> Unit,
        onCancel: (DialogInterface?, Int) -> Unit,
    ): Dialog = AlertDialog.Builder(activity)
        .setMessage(R.string.article_network_error_message)
        .setPositiveButton(R.string.article_dialog_retry, onClick)
        .setNegativeButton(R.string.article_dialog_cancel, onCancel)
        .setCancelable(false)
        .create()

    /**
     * It has one OK button and cannot be cancelled, so a user can close it only through onConfirm.
     */
    fun linkError(activity: Activity, onConfirm: DialogInterface.OnClickListener): Dialog =
        AlertDialog.Builder(activity)
            .setMessage(R.string.article_link_error_message)
            .setPositiveButton(R.string.article_dialog_ok, onConfirm)
            .setCancelable(false)
            .create()

    /**
     * It cannot be cancelled, so the user closes it only by retrying or cancelling, each with its
     * own listener.
     */
    fun error(
        activity: Activity,
        onRetry: DialogInterface.OnClickListener,
        onDismiss: DialogInterface.OnClickListener,
    ): Dialog = AlertDialog.Builder(activity)
        .setMessage(R.string.article_error_message)
        .setPositiveButton(R.string.article_dialog_retry, onRetry)
        .setNegativeButton(R.string.article_dialog_cancel, onDismiss)
        .setCancelable(false)
        .create()

    /**
     * Left cancelable, so back or an outside tap closes it without calling onDismiss.
     */
    fun genericError(activity: Activity, onDismiss: DialogInterface.OnClickListener): Dialog =
        AlertDialog.Builder(activity)
            .setMessage(R.string.article_generic_error_message)
            .setPositiveButton(R.string.article_dialog_ok, onDismiss)
            .create()

    /** Shown while an article opened from a link inside an article loads. */
    fun retry(activity: Activity): Dialog = AlertDialog.Builder(activity)
        .setMessage(R.string.article_loading_message)
        .setCancelable(false)
        .create()
}
