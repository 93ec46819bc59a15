/*
 * Gives the fragment the same Hilt context wrapper, lazy component manager and view-model factory
 * as an entry-point fragment, but attaching only builds the wrapper and never injects. AndroidX's
 * onAttach(Context) itself calls onAttach(Activity) when a host activity exists, so one attach
 * passes through both, and the null check on the wrapper makes the second build a no-op. Field
 * injection happens only through the public inject(), guarded by the injected flag.
 */
package com.jaltevio.topic.ui.single;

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
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of {@link SingleTopicFragment} in the form Hilt generates for an entry-point fragment: its component
 * comes from the host activity's through FragmentComponentManager and its view models come from the Hilt
 * factory. The fragment asks for its injection itself ({@code FragmentInjector.inject(this)}), which runs
 * {@link #inject()} once the fragment is created.
 */
public abstract class BaseLayoutFragment extends Fragment implements GeneratedComponentManagerHolder {

  /** The fragment component's injector for {@link SingleTopicFragment}. */
  public interface Injector {
    void injectSingleTopicFragment(SingleTopicFragment fragment);
  }

  private ContextWrapper componentContext;

  /**
   * Read once, when the wrapper is first built. When true, getContext keeps returning the wrapper
   * after the host context is gone.
   */
  private boolean disableGetContextFix;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  BaseLayoutFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
  }

  @Override
  @SuppressWarnings("deprecation")
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Throws IllegalStateException if a wrapper already exists for a different activity.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // After detach, super.getContext() is null, so with the flag false this returns null instead
    // of the old wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated here get a context that wraps the fragment.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // The volatile read skips the lock once the manager is set. The second check under the lock
    // keeps two racing threads from each building a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public void inject() {
    if (!injected) {
      // Set before injecting, so repeated calls do nothing. The cast requires this instance to be
      // a SingleTopicFragment.
      injected = true;
      ((Injector) generatedComponent()).injectSingleTopicFragment(UnsafeCasts.<SingleTopicFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
