/*
 * Layers Hilt wiring over BaseSubscriptionFragment for SubscriptionSuccessAltFragment. On attach
 * it builds one context wrapper, then injects members once by casting a lazily created component
 * to SubscriptionSuccessAltFragmentInjector. getContext, the layout inflater and the view-model
 * factory hand out wrapped forms, so everything the fragment creates reaches the same component.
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

public abstract class SubscriptionSuccessAltFragmentBase extends BaseSubscriptionFragment implements GeneratedComponentManager<Object>  {
  /**
   * Created when first needed and kept for the fragment's lifetime; nothing here clears it.
   */
  private ContextWrapper contextWrapper;

  private boolean contextInjected;

  /**
   * volatile pairs with the lock below, so a reader outside the lock never sees a half-built
   * manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Raised before inject runs, so the two onAttach overloads inject at most once between them.
   */
  private boolean injected = false;

  /**
   * The only constructor; the layout id is handed unchanged to BaseSubscriptionFragment.
   */
  SubscriptionSuccessAltFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  private void initializeContext() {
    // The guard keeps the first wrapper and the flag read alongside it; later calls change
    // nothing.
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
    if (componentManager == null) {
      // Second null check inside the lock: if two threads pass the outer check together, only the
      // first creates a manager.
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
    if (!injected) {
      injected = true;
      ((SubscriptionSuccessAltFragmentInjector) generatedComponent()).inject(UnsafeCasts.<SubscriptionSuccessAltFragment>unsafeCast(this));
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
    return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, /* fragment  */ this));
  }

  @Override
  @SuppressWarnings("deprecation")
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = this.contextWrapper;
    // Throws if a wrapper already exists from another activity, for example when this instance is
    // reattached to a second activity.
    dagger.hilt.internal.Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContext();
    injectIfNeeded();
  }
}
