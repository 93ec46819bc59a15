/*
 * Base fragment that fills PodcastsFragment's injected fields and gives it a context wrapped
 * around the component. Either onAttach overload builds componentContext once and then calls
 * injectFragment, which runs its body only the first time. getContext returns that wrapper, and
 * onGetLayoutInflater clones the inflater into a wrapper too. The component comes from a
 * FragmentComponentManager built lazily under a lock.
 */
package com.jaltevio.podcast.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.navigation2.BaseNavFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltPodcastsFragment extends BaseNavFragment implements GeneratedComponentManager<Object> {
  private ContextWrapper componentContext;

  /**
   * Read once in initContext; when true, getContext keeps returning componentContext after the
   * host context becomes null.
   */
  private boolean contextInjected;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  HiltPodcastsFragment(int changeIn) {
    super(changeIn);
  }

  private void initContext() {
    if(componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(),this);
      contextInjected= FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Before the first attach, both the host context and contextInjected are unset, so this
    // returns null just as a plain fragment would.
    if(super.getContext() == null && !contextInjected) {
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
    // On a repeat attach the wrapper already exists, so the new activity must be the one behind
    // it; a retained fragment reattached to another activity fails here.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
    "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    injectFragment();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Fragment.onAttach(Context) calls onAttach(Activity) when the host is an activity, so in that
    // case these two calls are repeats that do nothing.
    initContext();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater,this));
  }

  public final FragmentComponentManager getComponentManager() {
    if(componentManager == null) {
      synchronized(componentManagerLock) {
        if(componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void injectFragment() {
    if(!injected) {
      injected = true;
      ((PodcastsFragmentInjector) generatedComponent()).injectPodcastsFragment((PodcastsFragment) UnsafeCasts.unsafeCast(this));
    }
  }
}
