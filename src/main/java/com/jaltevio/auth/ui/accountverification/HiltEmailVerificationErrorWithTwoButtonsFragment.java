/*
 * Hilt base for EmailVerificationErrorWithTwoButtonsFragment. Both onAttach overloads first build
 * a single wrapper around the host context and then inject. injectIfNeeded obtains the component
 * from a FragmentComponentManager that componentManager() creates on first use, casts it to
 * EmailVerificationErrorWithTwoButtonsInjector and hands it the concrete fragment. getContext
 * returns the stored wrapper, and the layout inflater and the default ViewModel factory are passed
 * through Hilt helpers together with this fragment.
 */
package com.jaltevio.auth.ui.accountverification;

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

public abstract class HiltEmailVerificationErrorWithTwoButtonsFragment extends Fragment
    implements GeneratedComponentManagerHolder {
  /** Holds a reference to the {@link FragmentComponentManager} that manages the fragment component. */
  private volatile FragmentComponentManager componentManager;

  // Guards the lazy creation of componentManager.
  private final Object componentLock = new Object();

  /**
   * Never reassigned once set, so every later getContext call and the reattach check use the
   * wrapper from the first attach.
   */
  private ContextWrapper componentContext;

  private boolean isHiltAwareContext;

  /**
   * Flipped to true on the first injection and never reset.
   */
  private boolean injectionDone = false;

  HiltEmailVerificationErrorWithTwoButtonsFragment() {
    super();
  }

  private void initializeContext() {
    // Skipped when a wrapper exists, so the FragmentGetContextFix flag is also read only once.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      isHiltAwareContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Null here means the fragment has no superclass context and no wrapper should be built yet.
    if (super.getContext() == null && !isHiltAwareContext) {
      return null;
    }
    initializeContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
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

  /**
   * Returns the component manager, creating it once through {@link #createComponentManager()}.
   */
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      // Two threads can both see null above; only the one that still finds null inside the lock
      // creates the manager.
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
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Injects the fragment's members once, through the generated component.
   */
  protected void injectIfNeeded() {
    if (!injectionDone) {
      injectionDone = true;
      // Fails with ClassCastException if the component does not implement
      // EmailVerificationErrorWithTwoButtonsInjector.
      EmailVerificationErrorWithTwoButtonsInjector injector = (EmailVerificationErrorWithTwoButtonsInjector) generatedComponent();
      EmailVerificationErrorWithTwoButtonsFragment castedFragment = (EmailVerificationErrorWithTwoButtonsFragment) UnsafeCasts.unsafeCast(this);
      injector.injectFragment(castedFragment);
    }
  }

  /**
   * Forwards the layout resource id to Fragment's one-argument constructor.
   */
  HiltEmailVerificationErrorWithTwoButtonsFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Compares by identity: the activity behind the stored wrapper must be the same object as the
    // one attaching now.
    Preconditions.checkState(
        componentContext == null
            || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initializeContext();
    injectIfNeeded();
  }
}
