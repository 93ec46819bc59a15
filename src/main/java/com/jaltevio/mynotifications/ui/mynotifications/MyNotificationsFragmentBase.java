/*
 * Adds Hilt injection to a plain Fragment for MyNotificationsFragment and implements
 * GeneratedComponentManager directly. generatedComponent delegates to a FragmentComponentManager
 * that is created on first use. Each attach builds the ContextWrapper if none exists, then injects
 * the subclass through MyNotificationsFragmentInjector unless that has already happened.
 * getContext and onGetLayoutInflater return wrapped contexts so inflated views and lookups see
 * this fragment's component. One constructor takes no arguments and one takes a content layout id.
 */
package com.jaltevio.mynotifications.ui.mynotifications;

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

public abstract class MyNotificationsFragmentBase extends Fragment implements GeneratedComponentManager<Object> {
  MyNotificationsFragmentBase() {
  }

  MyNotificationsFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  private ContextWrapper componentContext;

  /**
   * Taken from FragmentGetContextFix; if true, getContext keeps returning the cached wrapper after
   * the fragment's own context is gone.
   */
  private boolean hasHiltContext;

  private void initializeContext() {
    // A non-null wrapper means setup already ran, so this call does nothing.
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
    // Returns null when detached and the flag is false.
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
    // The clone uses a wrapper for this fragment, so inflated views get that wrapper instead of
    // the host context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    // When an activity hosts the fragment, AndroidX's onAttach(Context) invokes this overload
    // during its super call, so both overloads run on one attach.
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Null wrapper passes on first attach; later, the wrapper must resolve to the same activity,
    // or checkState throws.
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
    // The volatile field makes the fast path see a complete manager; the second check under the
    // lock keeps creation to one thread.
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
      // Setting the flag first means any later attach skips injection.
      injected = true;
      ((MyNotificationsFragmentInjector) generatedComponent()).injectMyNotificationsFragment((MyNotificationsFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  private boolean injected = false;
}
