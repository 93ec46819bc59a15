/*
 * Binds the web content screen's views from an inflated LinearLayout root into typed fields. bind
 * looks the views up one by one inside a labelled block, recording each id just before its lookup.
 * When a lookup returns null, the break leaves that id set, so the message names exactly the view
 * that failed. Only when all seven are found does the block return the binding, with the toolbar,
 * title and back arrow grouped in ToolbarLayout.
 */
package com.jaltevio.myaccount.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.myaccount.R;
import com.jaltevio.sharedui.view.GeneralErrorView;

/**
 * Binding for the web content screen: its toolbar (title and back arrow), the web view, the error
 * view and the progress bar inside the content frame.
 */
public final class FragmentWebContentBinding implements ViewBinding {
  /** The toolbar included at the top of the screen. */
  public static final class ToolbarLayout {
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final AppCompatImageView ivBackArrow;

    ToolbarLayout(@NonNull Toolbar toolbar, @NonNull TextView titleView,
        @NonNull AppCompatImageView ivBackArrow) {
      this.toolbar = toolbar;
      this.titleView = titleView;
      this.ivBackArrow = ivBackArrow;
    }
  }

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarLayout toolbarLayout;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final WebView webView;

  @NonNull
  public final GeneralErrorView errorView;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentWebContentBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarLayout toolbarLayout, @NonNull FrameLayout flContent,
      @NonNull WebView webView, @NonNull GeneralErrorView errorView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.flContent = flContent;
    this.webView = webView;
    this.errorView = errorView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebContentBinding bind(@NonNull View rootView) {
    // Declared outside the block so that the id of the failed lookup is still available after the
    // break.
    int id;
    missingId: {
      id = R.id.toolbar;
      // Assigning to a typed local checks the class here, so a view with the right id but the
      // wrong type throws ClassCastException instead of the missing-view error.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.ivBackArrow;
      AppCompatImageView ivBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBackArrow == null) {
        break missingId;
      }
      id = R.id.flContent;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }
      id = R.id.errorView;
      GeneralErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // This line is reached only with every view found; the cast throws if the layout's root is
      // not a LinearLayout.
      return new FragmentWebContentBinding((LinearLayout) rootView,
          new ToolbarLayout(toolbar, titleView, ivBackArrow), flContent, webView, errorView,
          progressBar);
    }
    // This is reached only through a break, with id still holding the failed lookup, for example
    // R.id.webView when only the web view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
