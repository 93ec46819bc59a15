/*
 * Adds Hilt injection to a plain Fragment for MessageCenterFragment. It implements
 * GeneratedComponentManager itself, so generatedComponent serves that interface by delegating to a
 * FragmentComponentManager created lazily. On attach, a ContextWrapper is built once from the host
 * context and the fragment component injects the subclass through MessageCenterFragmentInjector,
 * also once. getContext and onGetLayoutInflater hand out wrapped contexts tied to this fragment.
 * There are two constructors: one with no arguments and one taking a content layout id.
 */
package com.jaltevio.mynotifications.ui.messagecenter;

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
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class MessageCenterFragmentBase extends Fragment implements GeneratedComponentManager<Object> {
  MessageCenterFragmentBase() {
  }

  MessageCenterFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  private ContextWrapper componentContext;

  /**
   * Holds FragmentGetContextFix's result; when true, getContext keeps returning the wrapper after
   * the fragment's own context goes null.
   */
  private boolean hasHiltContext;

  private void initializeContext() {
    // Runs the setup only once; every later call returns at once.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Without attachment and with the flag false this returns null instead of a wrapper.
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    initializeContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory receives the fragment and the default factory.
    return DefaultViewModelFactories.getFragmentFactory(this,
            super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeContext();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    // AndroidX calls this from onAttach(Context) when an activity hosts the fragment, so
    // initialization and injection happen here first, and the Context overload's calls find them
    // done.
    super.onAttach(activity);
    // First attach: wrapper is null and the check passes. Later attach: the cached wrapper must
    // point to the same activity, or checkState throws.
    ContextWrapper wrapper = componentContext;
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
    // Volatile plus double-checked locking keeps manager creation to one even if two threads call
    // this.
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
    return new FragmentComponentManager(this);
  }

  protected void injectIfNeeded() {
    if (!injected) {
      // Flag before inject keeps injection to one run per instance.
      injected = true;
      ((MessageCenterFragmentInjector) generatedComponent()).injectMessageCenterFragment((MessageCenterFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  private boolean injected = false;
}
