/*
 * Wires DeveloperOptionsFragment into its dependency component during attach. Either onAttach
 * overload wraps the host context once and injects once, and the wrapper is kept for the fragment
 * instance's life. The component manager is built lazily on first use by generatedComponent, and
 * the view-model factory and layout inflater are routed through the component's wrapper.
 * createComponentManager is the one hook a subclass can replace.
 */
package com.jaltevio.myaccount.ui.devoptions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt-form base of DeveloperOptionsFragment (written, under the name the fragment
 * gives it): a wrapped context, a lazily built component manager, one-time field injection on attach.
 */
public abstract class CoverColors extends Fragment implements GeneratedComponentManagerHolder {
  CoverColors() {
  }

  /**
   * Passes the layout to Fragment, whose default onCreateView inflates it through
   * onGetLayoutInflater below.
   */
  CoverColors(int contentLayoutId) {
    super(contentLayoutId);
  }

  private ContextWrapper componentContext;

  /**
   * Holds FragmentGetContextFix's disabled flag for the host; true lets getContext keep returning
   * the wrapper after detach, false makes it return null once the host context is gone.
   */
  private boolean hasHiltContext;

  private void initializeContext() {
    if (componentContext == null) {
      // Only the first call builds the wrapper; later calls keep it even if the host context
      // changes.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasHiltContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    // Reaching the component always goes through componentManager, so the first call here also
    // creates the manager.
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Before attach the host context is null, so null is returned unless the wrapper was already
    // built from a marked context.
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    initializeContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory, taking it as the delegate, so view models obtained through this
    // fragment's default factory go through the component's factory.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this,
            super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    // super runs first so that super.getContext() is already set when initializeContext builds the
    // wrapper from it.
    super.onAttach(context);
    initializeContext();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned over the wrapped context so inflated views see it instead of the
    // plain host.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // A second attach is allowed only when the wrapper's base is the same activity; any other
    // activity fails this check.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initializeContext();
    injectIfNeeded();
  }

  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();

  /**
   * The component holding manager for this fragment.
   */
  public final FragmentComponentManager componentManager() {
    // Double-checked creation: the volatile field and the lock together ensure only one manager is
    // ever published.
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
   * Creates the component manager for this generated fragment.
   */
  protected FragmentComponentManager createComponentManager() {
    // Called at most once, from inside componentManager's lock.
    return new FragmentComponentManager(this);
  }

  protected void injectIfNeeded() {
    // The flag is set before the call, so injection runs at most once even when both onAttach
    // overloads fire.
    if (!injected) {
      injected = true;
      ((DevOptionsInjector) generatedComponent()).injectDeveloperOptionsFragment(
          (DeveloperOptionsFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * Stays true for the fragment instance's life, so a later re-attach of the same instance skips
   * injection.
   */
  private boolean injected = false;
}
