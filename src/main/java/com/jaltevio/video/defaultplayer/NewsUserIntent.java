/*
 * Both onAttach overloads build the wrapper and inject. AndroidX's onAttach(Context) itself calls
 * onAttach(Activity) when a host activity exists, so the wrapper's null check and the injected
 * flag turn the second pass into a no-op. The component manager is built lazily and reached
 * through getComponentManager, which generatedComponent and injection share.
 */
package com.jaltevio.video.defaultplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for DefaultVideoPlayerFragment that builds its component context, injects it on first attach and gives its view
 * models the Hilt factory.
 */
public abstract class NewsUserIntent extends Fragment implements GeneratedComponentManager<Object> {
  private ContextWrapper componentContext;

  /**
   * Holds whether the getContext fix is disabled, read once when the wrapper is first built. When
   * true, getContext keeps returning the wrapper after the host context is gone.
   */
  private boolean contextInjected;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  NewsUserIntent(int contentLayoutId) {
    super(contentLayoutId);
  }

  private void initContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // After detach, super.getContext() is null, so with the flag false this returns null.
    if (super.getContext() == null && !contextInjected) {
      return null;
    }
    initContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Throws IllegalStateException if a wrapper already exists for a different activity.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    injectFragment();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // cloneInContext keeps the original inflater's settings while giving inflated views a context
    // that wraps the fragment.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      // The volatile read skips the lock once the manager is set. The second check under the lock
      // keeps two racing threads from each building a manager.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  protected void injectFragment() {
    if (!injected) {
      injected = true;
      ((DefaultVideoPlayerFragmentInjector) generatedComponent()).injectDefaultVideoPlayerFragment(UnsafeCasts.<DefaultVideoPlayerFragment>unsafeCast(this));
    }
  }
}
