/*
 * Adds Hilt wiring on top of BaseNavFragment for LatestNewsFragment. On attach, a ContextWrapper
 * is built once from the host context, then the fragment component injects the subclass through
 * LatestNewsFragmentInjector. The FragmentComponentManager is created lazily and backs
 * generatedComponent. getContext and onGetLayoutInflater return wrapped contexts so lookups go
 * through this fragment. The only constructor takes a content layout id and passes it to
 * BaseNavFragment.
 */
package com.jaltevio.mynews.ui.latestnews;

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
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class LatestNewsFragmentBase extends BaseNavFragment implements GeneratedComponentManagerHolder {
  LatestNewsFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  private ContextWrapper componentContext;

  /**
   * True when FragmentGetContextFix reports the fix disabled; getContext then returns the cached
   * wrapper even after the fragment's own context becomes null.
   */
  private boolean hasHiltContext;

  private void initializeContext() {
    // Only the first call builds the wrapper and reads the flag; later calls keep both values.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    initializeContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The default factory from BaseNavFragment is passed to Hilt's factory along with this
    // fragment.
    return DefaultViewModelFactories.getFragmentFactory(this,
            super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeContext();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    // AndroidX's onAttach(Context) calls this overload when an activity hosts the fragment, so
    // this pass does the setup and the Context overload's calls then find it done.
    super.onAttach(activity);
    // A null wrapper means first attach; otherwise the wrapper must resolve to this same activity,
    // or checkState throws.
    ContextWrapper wrapper = componentContext;
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initializeContext();
    injectIfNeeded();
  }

  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();

  /**
   * The component holding manager for this fragment.
   */
  public final FragmentComponentManager componentManager() {
    // The volatile field lets the unlocked check see a fully built manager; the second check under
    // the lock keeps creation to one.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager for this generated fragment.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void injectIfNeeded() {
    if (!injected) {
      // Flag first, then inject, so a second attach skips injection.
      injected = true;
      ((LatestNewsFragmentInjector) generatedComponent()).injectLatestNewsFragment(UnsafeCasts.<LatestNewsFragment>unsafeCast(this));
    }
  }

  private boolean injected = false;
}
