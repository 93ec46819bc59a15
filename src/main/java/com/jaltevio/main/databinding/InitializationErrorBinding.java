/*
 * Typed holder for the initialization error view's message, progress bar and Retry button. Both
 * inflate overloads end in bind. bind checks the three children in that order inside a labeled
 * block. It returns the binding when all exist, and otherwise throws with the resource name of the
 * first one missing.
 */
package com.jaltevio.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.main.R;

/** Binding for res/layout/initialization_error.xml: progress, message and Retry. */
public final class InitializationErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button retryButton;

  private InitializationErrorBinding(@NonNull LinearLayout rootView, @NonNull TextView messageText,
      @NonNull ProgressBar progressBar, @NonNull Button retryButton) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.progressBar = progressBar;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InitializationErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InitializationErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.initialization_error, parent, false);
    // When attachToParent is true, a null parent fails here with NullPointerException, even though
    // @Nullable allows null when not attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InitializationErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If several children are missing, only the first in this order is reported. A layout
      // lacking both progressBar and retryButton reports progressBar.
      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      return new InitializationErrorBinding((LinearLayout) rootView, messageText, progressBar, retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
