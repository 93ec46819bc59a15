package com.jaltevio.auth.ui.accountverification;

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
 * Its constructors are package-private, so only classes in this package can extend it.
 */
public abstract class HiltEmailVerificationAccountCreatedFragment extends Fragment
    implements b_2 {
  /** Holds a reference to the {@link f_2} that manages the fragment component. */
  private volatile f_2 componentManager;

  // Guards the lazy creation of componentManager.
  private final Object componentLock = new Object();

  /**
   * Set once by initializeContext and never cleared afterwards.
   */
  private ContextWrapper componentContext;

  /**
   * Stays false until initializeContext runs, so getContext returns null before the first attach.
   */
  private boolean isHiltAwareContext;

  /**
   * Both onAttach overloads call injectIfNeeded; this flag keeps injection to a single run.
   */
  private boolean injectionDone = false;

  HiltEmailVerificationAccountCreatedFragment() {
    super();
  }

  private void initializeContext() {
    // The first call wins: later calls keep the wrapper and flag built from the first host
    // context.
    if (componentContext == null) {
      componentContext = f_2.b(super.getContext(), this);
      isHiltAwareContext = kz.a_2.a(super.getContext());
    }
  }

  @Override
  public final Object E() {
    return getComponentManager().E();
  }

  @Override
  public Context getContext() {
    // Before attach, with a plain host, this returns null just as Fragment.getContext does.
    if (super.getContext() == null && !isHiltAwareContext) {
      return null;
    }
    initializeContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return nz.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    // super.onAttach runs first so that super.getContext() is non-null when the wrapper is built.
    super.onAttach(context);
    initializeContext();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(f_2.c(inflater, this));
  }

  /**
   * Returns the component manager, creating it once through {@link #createComponentManager()}.
   */
  public final f_2 getComponentManager() {
    // Double-checked locking: the volatile field lets the unlocked read see a fully built manager.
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
   * Creates the component manager for this fragment.
   */
  protected f_2 createComponentManager() {
    return new f_2(this);
  }

  /**
   * Injects the fragment's members once, through the generated component.
   */
  protected void injectIfNeeded() {
    if (!injectionDone) {
      // The flag is set before the cast and call, so a failure there is not retried on the next
      // attach.
      injectionDone = true;
      // Throws ClassCastException if the component does not implement this entry point.
      EmailVerificationAccountCreatedEntryPoint injector = (EmailVerificationAccountCreatedEntryPoint) E();
      EmailVerificationAccountCreatedFragment castedFragment = (EmailVerificationAccountCreatedFragment) d_2.a(this);
      injector.injectFragment(castedFragment);
    }
  }

  HiltEmailVerificationAccountCreatedFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A first attach always passes because componentContext is still null; a reattach to another
    // activity fails.
    c_2.c(
        componentContext == null
            || f_2.d(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initializeContext();
    injectIfNeeded();
  }
}
