/*
 * Adds Hilt wiring to a plain androidx Fragment for SubscriptionNewsletterFragment. On attach it
 * builds one context wrapper, then injects members once through a lazily created component cast to
 * SubscriptionNewsletterFragmentInjector. getContext, the layout inflater and the view-model
 * factory all hand out wrapped forms tied to that component.
 */
package com.jaltevio.subscription.ui.newsletter;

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

public abstract class NewsletterBaseFragment extends Fragment implements GeneratedComponentManager<Object>  {
  /**
   * Set on the first attach or getContext call and then kept as it is.
   */
  private ContextWrapper contextWrapper;

  private boolean contextInjected;

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Raised before inject runs, so both onAttach paths together inject only once.
   */
  private boolean injected = false;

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
    // The cloned inflater carries a fragment-bound context, so inflated views reach this
    // fragment's component.
    return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, /* fragment  */ this));
  }

  /**
   * Get the ComponentManager for this class.
   */
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      // The inner null check under the lock ensures racing callers share one manager rather than
      // each building their own.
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
      // The flag flips before the inject call. The cast needs the component to implement
      // SubscriptionNewsletterFragmentInjector and this object to be a
      // SubscriptionNewsletterFragment.
      injected = true;
      ((SubscriptionNewsletterFragmentInjector) generatedComponent()).inject(UnsafeCasts.<SubscriptionNewsletterFragment>unsafeCast(this));
    }
  }

  NewsletterBaseFragment() {
    super();
  }

  /**
   * Passes the layout id to Fragment, whose default onCreateView inflates it; the no-argument form
   * leaves view creation to the subclass.
   */
  NewsletterBaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  @SuppressWarnings("deprecation")
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = this.contextWrapper;
    // Fails when this instance already holds a wrapper from a different activity, for example
    // attached to A and then to B.
    dagger.hilt.internal.Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContext();
    injectIfNeeded();
  }
}
