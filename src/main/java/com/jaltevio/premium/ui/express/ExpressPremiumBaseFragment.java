/*
 * Adds Hilt field injection to a BaseNavFragment subclass. On attach it wraps the host context in
 * a component context, builds a FragmentComponentManager on first use, and injects the fragment as
 * ExpressPremiumFragment through ExpressPremiumFragmentComponent. getContext and
 * onGetLayoutInflater both hand out wrapped contexts, so lookups and inflated views reach this
 * fragment's component. ViewModels come from Hilt's fragment factory layered over the superclass
 * default.
 */
package com.jaltevio.premium.ui.express;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.navigation2.BaseNavFragment;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class ExpressPremiumBaseFragment extends BaseNavFragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  /**
   * Set once by ensureComponentContext and never cleared, so every later attach and getContext
   * call reuses the same wrapper.
   */
  private ContextWrapper componentContext;

  /**
   * Holds the result of isFragmentGetContextFixDisabled, not injection state; it can only be true
   * once componentContext has been set.
   */
  private boolean injected;

  private final Object componentLock = new Object();

  private volatile FragmentComponentManager componentManager;

  ExpressPremiumBaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  private void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      injected = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
      // Before the first attach this returns null. After detach it also returns null, unless the
      // fix is disabled; in that case the earlier wrapper is returned.
      if (super.getContext() == null && !injected) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentContext();
    injectIfNecessary();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void injectIfNecessary() {
    // Both onAttach overloads reach this method, and the flag limits inject to one call per
    // instance. Because the flag is set first, an inject that throws is not retried.
    if (!injectedFlag) {
      injectedFlag = true;
      ((ExpressPremiumFragmentComponent) generatedComponent()).inject((ExpressPremiumFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  private boolean injectedFlag = false;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Rejects a reattach to a different activity, since the wrapper and the injected fields stay
    // tied to the first one.
    dagger.hilt.internal.Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    injectIfNecessary();
  }
}
