/*
 * Typed holder for the splash layout, whose root is itself the NavHost container. Both fields
 * therefore refer to the same FragmentContainerView, and bind looks up no children.
 */
package com.jaltevio.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.jaltevio.main.R;

/** Binding for res/layout/splash.xml: the splash flow's NavHost. */
public final class SplashBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView splashNavHost;

  private SplashBinding(@NonNull FragmentContainerView rootView, @NonNull FragmentContainerView splashNavHost) {
    this.rootView = rootView;
    this.splashNavHost = splashNavHost;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the container itself; it is attached afterward
    // only when asked.
    View root = inflater.inflate(R.layout.splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null root is rejected here by name instead of
    // failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException if the layout's root is any other view type.
    FragmentContainerView splashNavHost = (FragmentContainerView) rootView;
    return new SplashBinding((FragmentContainerView) rootView, splashNavHost);
  }
}
