/*
 * Adds Hilt wiring on top of BaseNavFragment for HomeFeedFragment. Attaching creates one context
 * wrapper, then injects members once through a lazily created component cast to
 * HomeFeedFragmentInjector. getContext, the layout inflater and the view-model factory hand out
 * wrapped forms, so the fragment and its views resolve from that one component.
 */
package com.jaltevio.topic.ui.homefeed;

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
import app.navigation2.BaseNavFragment;

public abstract class HomeFeedFragmentBase extends BaseNavFragment implements GeneratedComponentManager<Object>  {
  /**
   * Built when first needed and reused for the rest of the fragment's life.
   */
  private ContextWrapper contextWrapper;

  private boolean contextInjected;

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Raised before inject runs, so the two onAttach overloads inject at most once between them.
   */
  private boolean injected = false;

  /**
   * The only constructor; the layout id is handed unchanged to BaseNavFragment.
   */
  HomeFeedFragmentBase(int contentLayoutId) {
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
    // Wraps the factory BaseNavFragment would return, so Hilt view models come from this
    // fragment's component while others still use the wrapped factory.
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

  /**
   * Get the ComponentManager for this class.
   */
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      // Second null check inside the lock: when two threads pass the outer check at once, only the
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
      // The flag flips before injection. The component must implement HomeFeedFragmentInjector,
      // and this object must be a HomeFeedFragment.
      injected = true;
      ((HomeFeedFragmentInjector) generatedComponent()).inject(UnsafeCasts.<HomeFeedFragment>unsafeCast(this));
    }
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
