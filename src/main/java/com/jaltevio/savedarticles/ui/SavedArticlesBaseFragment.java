/*
 * Adds Hilt field injection to a BaseNavFragment subclass whose concrete type is
 * SavedArticlesFragment. The first attach wraps the host context, and componentManager() builds
 * the FragmentComponentManager lazily under a lock. SavedArticlesFragmentComponent.inject then
 * fills the fields once. The wrapped context is served by getContext and used by the cloned
 * inflater, and ViewModels use Hilt's fragment factory over the superclass default.
 */
package com.jaltevio.savedarticles.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.navigation2.BaseNavFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Implements GeneratedComponentManagerHolder, so the manager accessor is componentManager() rather
 * than a getter.
 */
public abstract class SavedArticlesBaseFragment extends BaseNavFragment implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  private boolean injected;

  private final Object componentLock = new Object();

  private volatile FragmentComponentManager componentManager;

  SavedArticlesBaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  private void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Captured together with componentContext. Because of that, a true value implies the wrapper
      // already exists.
      injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Null before attach. After detach it is null only while the fix is enabled; otherwise the
    // stored wrapper is returned.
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

  public final FragmentComponentManager componentManager() {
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
    // Both onAttach overloads call this, and the flag keeps inject to a single call per instance,
    // even if that call throws.
    if (!injectedFlag) {
      injectedFlag = true;
      ((SavedArticlesFragmentComponent) generatedComponent()).inject((SavedArticlesFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  private boolean injectedFlag = false;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Passes on a first attach or a reattach to the same activity; any other activity fails the
    // state check.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    injectIfNecessary();
  }
}
