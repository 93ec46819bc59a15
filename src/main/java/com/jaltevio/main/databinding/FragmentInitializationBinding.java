/*
 * Typed holder for the initialization screen: a FrameLayout root whose one required child is the
 * InitializationErrorView, found by id during bind.
 */
package com.jaltevio.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.main.R;
import com.jaltevio.main.ui.splash.initialization.InitializationErrorView;

/** Binding for res/layout/fragment_initialization.xml. */
public final class FragmentInitializationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final InitializationErrorView errorView;

  private FragmentInitializationBinding(@NonNull FrameLayout rootView, @NonNull InitializationErrorView errorView) {
    this.rootView = rootView;
    this.errorView = errorView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInitializationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInitializationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_initialization, parent, false);
    // Inflation never attaches; attaching happens here so that bind always receives the root view
    // itself, not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInitializationBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labeled block by break skips the return and reaches the exception, which names
    // the missing id by its resource name.
    missingId: {
      id = R.id.errorView;
      InitializationErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // Throws ClassCastException if the root is not a FrameLayout.
      return new FragmentInitializationBinding((FrameLayout) rootView, errorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
