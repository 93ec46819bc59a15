package com.jaltevio.puzzles.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.flags.FragmentContextFixFlags;
import app.navigation2.BaseNavFragment;
import app.viewmodels.ViewModelFactories;
import managers.ComponentManager;
import internal.ContextUnwrapper;
import internal.GeneratedComponentManager;
import internal.HiltPreconditions;

/**
 * Provides a component-backed context and injects the concrete fragment once, on first attach.
 */
public abstract class PuzzleBaseFragment extends BaseNavFragment implements GeneratedComponentManager {
  private ContextWrapper componentContext;

  private boolean injected;

  private final Object componentLock = new Object();

  private volatile ComponentManager componentManager;

  PuzzleBaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Builds the wrapper on first call only; later calls keep that wrapper.
   */
  private void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = ComponentManager.createContextWrapper(super.getContext(), this);
      injected = FragmentContextFixFlags.isContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Unattached, returns null unless the flag recorded with the wrapper is set; then the cached
    // wrapper is returned.
    if (super.getContext() == null && !injected) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.fragmentFactory(this, super.getDefaultViewModelProviderFactory());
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
    // Inflated views get the component-backed context through this cloned inflater.
    return inflater.cloneInContext(ComponentManager.createInflater(inflater, this));
  }

  public final ComponentManager getComponentManager() {
    // Double-checked locking; volatile publishes the created manager to other threads.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ComponentManager createComponentManager() {
    return new ComponentManager(this);
  }

  /**
   * The unwrapped fragment must be a PuzzleFragment, or the cast throws.
   */
  protected void injectIfNecessary() {
    if (!injectedFlag) {
      // Set before injecting so the other onAttach overload skips injection.
      injectedFlag = true;
      ((PuzzleFragmentComponent) generatedComponent()).inject((PuzzleFragment) ContextUnwrapper.unwrap(this));
    }
  }

  private boolean injectedFlag = false;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Throws if a kept wrapper belongs to a different activity.
    HiltPreconditions.checkState(wrappedContext == null || ComponentManager.unwrapActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    injectIfNecessary();
  }
}
