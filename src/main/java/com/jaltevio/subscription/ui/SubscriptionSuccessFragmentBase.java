/*
 * Layers Hilt wiring over BaseSubscriptionFragment for SubscriptionSuccessFragment. Attaching
 * builds a single context wrapper and then injects members once through the lazily created
 * component, cast to SubscriptionSuccessFragmentInjector. The wrapped context also backs
 * getContext, the cloned layout inflater and the view-model factory, so all of them resolve from
 * one component.
 */
package com.jaltevio.subscription.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class SubscriptionSuccessFragmentBase extends BaseSubscriptionFragment implements GeneratedComponentManager<Object>  {
  /**
   * A lazily built wrapper around the fragment's context, reused for every getContext call once
   * set.
   */
  private ContextWrapper contextWrapper;

  /**
   * Records whether the getContext fix is disabled, sampled once when the wrapper is built.
   */
  private boolean contextInjected;

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Flipped once and never reset, so member injection happens a single time per instance.
   */
  private boolean injected = false;

  SubscriptionSuccessFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  private void initializeContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment  */ this);
      contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Get the ComponentManager for this class.
   */
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the inner check stops a second thread that waited on the lock from
    // replacing the manager.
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
   * Creates a new component manager ({@link FragmentComponentManager}).
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  // Injects the fragment's members only once.
  protected void injectIfNeeded() {
    // The flag flips before injection, so an attach that re-enters during inject finds it already
    // set. The component must implement SubscriptionSuccessFragmentInjector.
    if (!injected) {
      injected = true;
      ((SubscriptionSuccessFragmentInjector) generatedComponent()).inject(UnsafeCasts.<SubscriptionSuccessFragment>unsafeCast(this));
    }
  }

  // Returns null while detached unless the getContext() fix is disabled.
  @Override
  public Context getContext() {
    if (super.getContext() == null && !contextInjected) {
      return null;
    }
    initializeContext();
    return contextWrapper;
  }

  @Override  
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeContext();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Wrapping the inflater's context makes views inflated for this fragment resolve dependencies
    // from its component.
    return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, /* fragment  */ this));
  }

  @Override
  @SuppressWarnings("deprecation")
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = this.contextWrapper;
    // Passes when no wrapper exists yet or when the wrapper belongs to the same activity; any
    // other activity fails the check.
    dagger.hilt.internal.Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContext();
    injectIfNeeded();
  }
}
