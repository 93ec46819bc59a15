/*
 * Gives BaseNavFragment Hilt support for MyNewsFragment. Attaching builds a ContextWrapper from
 * the host context once, then injects the subclass through MyNewsFragmentInjector, also once.
 * componentManager creates the FragmentComponentManager on first use, and generatedComponent reads
 * the component from it. getContext and onGetLayoutInflater return wrapped contexts so views and
 * lookups reach this fragment's component. The constructor takes a content layout id.
 */
package com.jaltevio.mynews.ui.root;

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

public abstract class MyNewsFragmentBase extends BaseNavFragment implements GeneratedComponentManagerHolder {
  MyNewsFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  private ContextWrapper componentContext;

  /**
   * Set from FragmentGetContextFix when the wrapper is built; if true, getContext returns the
   * wrapper even once the fragment's own context is null.
   */
  private boolean hasHiltContext;

  private void initializeContext() {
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
    // Before any attach the flag is false, so an unattached fragment returns null instead of
    // wrapping a null context.
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    initializeContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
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
    // The cloned inflater carries a wrapper for this fragment, so inflated views are given that
    // wrapper as their context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    // Under AndroidX this overload runs from inside onAttach(Context) when the host is an
    // activity, which is why the guards below tolerate a second call.
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Passes when no wrapper exists yet; otherwise the wrapper must lead to this activity, or
    // checkState throws.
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
    // Unlocked check first for speed, locked check second so only one thread creates the manager;
    // volatile publishes it safely.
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
      // Flag is set before injecting, so one inject per instance.
      injected = true;
      ((MyNewsFragmentInjector) generatedComponent()).injectMyNewsFragment(UnsafeCasts.<MyNewsFragment>unsafeCast(this));
    }
  }

  private boolean injected = false;
}
