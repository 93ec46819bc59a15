package com.jaltevio.mynews.ui.latestnews;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.navigation2.BaseNavFragment;

import oz.f_2;

import rz.b_2;
import rz.c_2;
import rz.d_2;

/**
 * Base for the latest news fragment with the same context wrapping, lazy manager and one-time
 * injection.
 */
public abstract class LatestNewsFragmentBase extends BaseNavFragment implements b_2 {
  LatestNewsFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  private ContextWrapper componentContext;

  private boolean hasHiltContext;

  private void initializeContext() {
    if (componentContext == null) {
      // Built once; a later attach to another host reuses this wrapper unchanged.
      componentContext = f_2.b(super.getContext(), this);
      hasHiltContext = kz.a_2.a(super.getContext());
    }
  }

  @Override
  public final Object E() {
    return componentManager().E();
  }

  @Override
  public Context getContext() {
    // Gives null before attach unless the wrapper was already built from a marked context.
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    initializeContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return nz.a_2.b(this,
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
    // Views inflated through this inflater see the wrapped context, not the raw host.
    return inflater.cloneInContext(f_2.c(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Re-attaching to a different activity than the wrapper's base fails here.
    c_2.c(
        wrapper == null || f_2.d(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initializeContext();
    injectIfNeeded();
  }

  private volatile f_2 componentManager;
  private final Object componentLock = new Object();

  /**
   * The component holding manager for this fragment.
   */
  public final f_2 componentManager() {
    // The volatile field with the lock keeps creation to a single manager across threads.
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
  protected f_2 createComponentManager() {
    return new f_2(this);
  }

  protected void injectIfNeeded() {
    // Setting the flag first keeps injection to one run across both onAttach overloads.
    if (!injected) {
      injected = true;
      ((LatestNewsFragmentInjector) E()).injectLatestNewsFragment((LatestNewsFragment) d_2.a(this));
    }
  }

  private boolean injected = false;
}
