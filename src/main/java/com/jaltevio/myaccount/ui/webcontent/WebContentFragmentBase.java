package com.jaltevio.myaccount.ui.webcontent;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import oz.f_2;

import rz.b_2;
import rz.c_2;
import rz.d_2;

/**
 * Base for the web content fragment: sets up a wrapped context, a lazily built component manager
 * and one-time field injection on attach.
 */
public abstract class WebContentFragmentBase extends Fragment implements b_2 {
  WebContentFragmentBase() {
  }

  WebContentFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  private ContextWrapper componentContext;

  private boolean hasHiltContext;

  private void initializeContext() {
    if (componentContext == null) {
      // Only the first call builds the wrapper; later calls keep it even if the host context
      // changes.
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
    // The inflater is cloned over the wrapped context so inflated views see it instead of the
    // plain host.
    return inflater.cloneInContext(f_2.c(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // A second attach is allowed only when the wrapper's base is the same activity; any other
    // activity fails this check.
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
  protected f_2 createComponentManager() {
    return new f_2(this);
  }

  protected void injectIfNeeded() {
    // The flag is set before the call, so injection runs at most once even when both onAttach
    // overloads fire.
    if (!injected) {
      injected = true;
      ((WebContentFragmentInjector) E()).injectWebContentFragment(
          (WebContentFragment) d_2.a(this));
    }
  }

  private boolean injected = false;
}
