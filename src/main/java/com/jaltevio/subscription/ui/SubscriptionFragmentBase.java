/*
 * Adds Hilt wiring to a plain androidx Fragment on behalf of SubscriptionFragment. On attach it
 * builds one context wrapper, then injects members once by casting a lazily created component to
 * SubscriptionFragmentInjector. getContext, the layout inflater and the view-model factory all
 * hand out wrapped forms, so anything the fragment creates reaches that same component.
 */
package com.jaltevio.subscription.ui;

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
import dagger.hilt.internal.UnsafeCasts;

public abstract class SubscriptionFragmentBase extends Fragment implements GeneratedComponentManager<Object>  {
  /**
   * Built on the first attach or getContext call and reused after that; nothing here clears it.
   */
  private ContextWrapper contextWrapper;

  private boolean contextInjected;

  /**
   * volatile so a thread that skips the lock in componentManager still sees a fully built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Set before injecting, so the two onAttach overloads inject at most once between them.
   */
  private boolean injected = false;

  private void initializeContext() {
    // The null guard keeps the first wrapper, along with the flag read beside it, so repeated
    // calls do nothing.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment  */ this);
      contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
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
    // Cloning over a wrapped context lets views inflated for this fragment resolve from its
    // component.
    return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, /* fragment  */ this));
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
      // The flag flips before the inject call. The cast requires the component to implement
      // SubscriptionFragmentInjector and this object to be a SubscriptionFragment.
      injected = true;
      ((SubscriptionFragmentInjector) generatedComponent()).inject(UnsafeCasts.<SubscriptionFragment>unsafeCast(this));
    }
  }

  SubscriptionFragmentBase() {
    super();
  }

  SubscriptionFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  @SuppressWarnings("deprecation")
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = this.contextWrapper;
    // Fails if a wrapper already exists for a different activity, for example when one instance is
    // attached to activity A and later to activity B.
    dagger.hilt.internal.Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContext();
    injectIfNeeded();
  }
}
