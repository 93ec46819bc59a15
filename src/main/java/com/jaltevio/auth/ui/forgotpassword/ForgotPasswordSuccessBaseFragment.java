package com.jaltevio.auth.ui.forgotpassword;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

/** Base class that injects {@link ForgotPasswordSuccessFragment} when it is attached. */
public abstract class ForgotPasswordSuccessBaseFragment extends Fragment implements
    GeneratedComponentManagerHolder {
  /** Wraps the host context; created on the first attach. */
  private ContextWrapper contextWrapper;

  /** When set, getContext() keeps returning the wrapper while the fragment is detached. */
  private boolean disableGetContext;

  // Created lazily under componentLock.
  private volatile FragmentComponentManager cachedComponentManager;
  private final Object componentLock = new Object();
  private boolean injectedOnce = false;

  /**
   * Runs only once; later calls keep the first wrapper and flag.
   */
  private void initializeContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    // Creates the component manager on first use.
    return componentManager().generatedComponent();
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
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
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
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /**
   * Double-checked locking; the volatile field lets the first null check run without the lock.
   */
  public final FragmentComponentManager componentManager() {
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
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /** Injects this fragment at most once. */
  protected void injectIfNeeded() {
    if (!injectedOnce) {
      // Set before the inject call, so a later attach never injects twice. The cast fails unless
      // generatedComponent() returns a ForgotPasswordSuccessComponent.
      injectedOnce = true;
            ((ForgotPasswordSuccessComponent) generatedComponent()).inject((ForgotPasswordSuccessFragment) UnsafeCasts.unsafeCast(this)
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
    Preconditions.checkState(
        wrapperActivity == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    // Wrapper and injection happen after the check, so a mismatched activity never gets them.
    initializeContextWrapper();
    injectIfNeeded();
  }
}
