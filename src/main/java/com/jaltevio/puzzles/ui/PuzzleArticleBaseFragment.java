/*
 * Adds Hilt field injection to a plain androidx Fragment whose concrete type is
 * PuzzleArticleFragment. The first attach wraps the host context, and a FragmentComponentManager
 * is made lazily under a lock. PuzzleArticleFragmentComponent.inject then fills the fragment's
 * fields once. The wrapped context is what getContext returns and what the cloned layout inflater
 * uses. ViewModels use Hilt's fragment factory wrapped around Fragment's default.
 */
package com.jaltevio.puzzles.ui;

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

public abstract class PuzzleArticleBaseFragment extends Fragment implements GeneratedComponentManager<Object> {
  private ContextWrapper componentContext;

  private boolean injected;

  private final Object componentLock = new Object();

  private volatile FragmentComponentManager componentManager;

  PuzzleArticleBaseFragment() {
    super();
  }

  /**
   * The int form passes a layout resource to Fragment, whose default onCreateView inflates it. The
   * no-argument form leaves view creation to the subclass.
   */
  PuzzleArticleBaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  private void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Read from the host context while attaching. getContext uses it to decide whether to return
      // null once the fragment is detached.
      injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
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

  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      // Double-checked locking: the field is volatile, so a manager built by one thread is fully
      // visible to threads that skip the lock, and the second check stops a second build.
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
    // The flag is set before inject, so the two onAttach paths inject only once, and an inject
    // that throws is not retried.
    if (!injectedFlag) {
      injectedFlag = true;
      ((PuzzleArticleFragmentComponent) generatedComponent()).inject(UnsafeCasts.<PuzzleArticleFragment>unsafeCast(this));
    }
  }

  private boolean injectedFlag = false;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Fails when the fragment is attached again to a different activity than the one its wrapper
    // was built from.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    injectIfNecessary();
  }
}
