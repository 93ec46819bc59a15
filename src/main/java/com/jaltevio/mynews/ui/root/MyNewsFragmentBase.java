package com.jaltevio.mynews.ui.root;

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
 * Base for the my news root fragment with the same context wrapping, lazy manager and one-time
 * injection.
 */
public abstract class MyNewsFragmentBase extends BaseNavFragment implements b_2 {
  MyNewsFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  private ContextWrapper componentContext;

  private boolean hasHiltContext;

  private void initializeContext() {
    if (componentContext == null) {
      // Only the first call builds the wrapper, so later hosts do not replace it.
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
    // Returns null before attach unless the wrapper came from a marked context.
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
    // Cloning over the wrapped context lets inflated views see it.
    return inflater.cloneInContext(f_2.c(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // A second attach must be to the same activity the wrapper was built over.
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
    // The volatile field and lock ensure one manager is created and safely published.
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
    // The flag is set before injecting so either onAttach overload injects only once.
    if (!injected) {
      injected = true;
      ((MyNewsFragmentInjector) E()).injectMyNewsFragment((MyNewsFragment) d_2.a(this));
    }
  }

  private boolean injected = false;
}
