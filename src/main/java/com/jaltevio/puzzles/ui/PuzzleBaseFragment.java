/*
 * Adds Hilt field injection to a BaseNavFragment subclass whose concrete type is PuzzleFragment.
 * Attaching wraps the host context once and lazily creates the FragmentComponentManager.
 * PuzzleFragmentComponent.inject then fills the fragment's fields, at most once per instance.
 * getContext and the cloned layout inflater hand out the wrapped context, and ViewModels go
 * through Hilt's fragment factory around the superclass default.
 */
package com.jaltevio.puzzles.ui;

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
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import app.navigation2.BaseNavFragment;

public abstract class PuzzleBaseFragment extends BaseNavFragment implements GeneratedComponentManager<Object> {
  /**
   * Built on first attach and kept for the fragment's lifetime; nothing resets it to null.
   */
  private ContextWrapper componentContext;

  private boolean injected;

  private final Object componentLock = new Object();

  private volatile FragmentComponentManager componentManager;

  PuzzleBaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  private void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // With no host context, null is returned unless the fix flag was found disabled. In that case
    // the wrapper made during the earlier attach is returned.
    if (super.getContext() == null && !injected) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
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
    // The volatile read avoids locking after creation, and the inner check under componentLock
    // stops two threads from each creating a manager.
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
    // Guards against double injection when both onAttach overloads run. A throwing inject is not
    // repeated, since the flag is already true.
    if (!injectedFlag) {
      injectedFlag = true;
      ((PuzzleFragmentComponent) generatedComponent()).inject(UnsafeCasts.<PuzzleFragment>unsafeCast(this));
    }
  }

  private boolean injectedFlag = false;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // A retained fragment moved to a new activity fails here, because its wrapper and fields
    // belong to the old one.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    injectIfNecessary();
  }
}
