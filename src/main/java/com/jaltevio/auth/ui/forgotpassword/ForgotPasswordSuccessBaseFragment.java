package com.jaltevio.auth.ui.forgotpassword;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import rz.b_2;
import rz.c_2;
import rz.d_2;

import oz.f_2;

/** Base class that injects {@link ForgotPasswordSuccessFragment} when it is attached. */
public abstract class ForgotPasswordSuccessBaseFragment extends Fragment implements
    b_2 {
  /** Wraps the host context; created on the first attach. */
  private ContextWrapper contextWrapper;

  /** When set, getContext() keeps returning the wrapper while the fragment is detached. */
  private boolean disableGetContext;

  // Created lazily under componentLock.
  private volatile f_2 cachedComponentManager;
  private final Object componentLock = new Object();
  private boolean injectedOnce = false;

  /**
   * Runs only once; later calls keep the first wrapper and flag.
   */
  private void initializeContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = f_2.b(super.getContext(), this);
      disableGetContext = kz.a_2.a(super.getContext());
    }
  }

  @Override
  public final Object E() {
    // Creates the component manager on first use.
    return componentManager().E();
  }

  /** Returns the wrapped context, or null while detached unless disableGetContext is set. */
  @Override
  public Context getContext() {
    // While detached, returns null unless the first attach set disableGetContext.
    if (super.getContext() == null && !disableGetContext) {
      return null;
    }
    initializeContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return nz.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeContextWrapper();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned over a wrapped context so that inflated views see this fragment's
    // wrapped context.
    return inflater.cloneInContext(f_2.c(inflater, this));
  }

  /**
   * Double-checked locking; the volatile field lets the first null check run without the lock.
   */
  public final f_2 componentManager() {
    if (cachedComponentManager == null) {
      synchronized (componentLock) {
        if (cachedComponentManager == null) {
          cachedComponentManager = createComponentManager();
        }
      }
    }
    return cachedComponentManager;
  }

  /**
   * Creates the component manager for this fragment.
   */
  protected f_2 createComponentManager() {
    return new f_2(this);
  }

  /** Injects this fragment at most once. */
  protected void injectIfNeeded() {
    if (!injectedOnce) {
      // Set before the inject call, so a later attach never injects twice. The cast fails unless
      // E() returns a ForgotPasswordSuccessComponent.
      injectedOnce = true;
            ((ForgotPasswordSuccessComponent) E()).inject((ForgotPasswordSuccessFragment) d_2.a(this)
      );
    }
  }

  ForgotPasswordSuccessBaseFragment() {
    super();
  }

  ForgotPasswordSuccessBaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapperActivity = contextWrapper;
    // Fails if a wrapper already exists and it does not wrap this same activity.
    c_2.c(
        wrapperActivity == null || f_2.d(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    // Wrapper and injection happen after the check, so a mismatched activity never gets them.
    initializeContextWrapper();
    injectIfNeeded();
  }
}
