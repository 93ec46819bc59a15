/*
 * Base on androidx Fragment that fills PremiumRouterFragment's fields before use. Attach builds a
 * ContextWrapper around the host context through FragmentComponentManager, then injects via the
 * component cast to PremiumRouterFragmentInjector; the manager is created once with double-checked
 * locking. Both the wrapper and the injected flag persist for the fragment's lifetime, so a
 * retained instance moved to a new activity is rejected in onAttach(Activity).
 */
package com.jaltevio.premium.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class HiltPremiumRouterFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  private boolean contextInjected;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  /**
   * The int is passed on to Fragment's layout-taking constructor; the no-arg form below uses
   * Fragment's default.
   */
  HiltPremiumRouterFragment(int changeIn) {
    super(changeIn);
  }

  HiltPremiumRouterFragment() {
  }

  private void initContext() {
    // The guard makes this idempotent; contextInjected is captured from the same host context at
    // the same moment.
    if(componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(),this);
      contextInjected= dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    if(super.getContext() == null && !contextInjected) {
      return null;
    }
    initContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A non-null componentContext means an earlier attach happened;
    // FragmentComponentManager.findActivity must then return this very activity.
    dagger.hilt.internal.Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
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
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater,this));
  }

  public final FragmentComponentManager componentManager() {
    // Fast path without the lock once the manager exists; the second check stops two racing
    // threads from building two managers.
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
      // The component must implement PremiumRouterFragmentInjector and this must be a
      // PremiumRouterFragment, or the casts fail.
      injected = true;
      ((PremiumRouterFragmentInjector) generatedComponent()).injectPremiumRouterFragment((PremiumRouterFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }
}
