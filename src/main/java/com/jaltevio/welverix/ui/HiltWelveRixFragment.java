/*
 * Gives WelveRixFragment a component-bound ContextWrapper and its injected fields, both set up
 * during attach. Either onAttach overload calls initContext and then injectFragment; each does its
 * work only on the first call, so the nested onAttach(Activity) made by the Context overload adds
 * nothing. The FragmentComponentManager behind generatedComponent() is created lazily under
 * componentManagerLock, and the component is cast to WelveRixFragmentInjector to set the fields.
 */
package com.jaltevio.welverix.ui;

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
 * Base for WelveRixFragment that builds its component context and injects fields on first
 * attach.
 */
public abstract class HiltWelveRixFragment extends Fragment implements GeneratedComponentManager<Object> {
  private ContextWrapper componentContext;

  /**
   * Captured from FragmentGetContextFix in initContext; when true, getContext returns the wrapper
   * even while the host context is null.
   */
  private boolean contextInjected;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  HiltWelveRixFragment(int changeIn) {
    super(changeIn);
  }

  HiltWelveRixFragment() {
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
    // Example: before attach, super.getContext() is null and the flag is false, so null is
    // returned and initContext is not run.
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
    // The left side passes on the first attach; on a later attach, the activity found behind the
    // existing wrapper must be the same object.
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
    // cloneInContext keeps the inflater's settings but swaps in a wrapper tied to this fragment,
    // so inflated views see it.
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
      ((WelveRixFragmentInjector) generatedComponent()).injectWelveRixFragment(UnsafeCasts.<WelveRixFragment>unsafeCast(this));
    }
  }
}
