package com.jaltevio.welverix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import oz.f_2;

/**
 * Base for WelveRixFragment that builds its component context and injects fields on first
 * attach.
 */
public abstract class HiltWelveRixFragment extends Fragment implements rz.b_2 {
  private ContextWrapper componentContext;

  private boolean contextInjected;

  private volatile f_2 componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  HiltWelveRixFragment(int changeIn) {
    super(changeIn);
  }

  HiltWelveRixFragment() {
  }

  private void initContext() {
    if(componentContext == null) {
      componentContext = f_2.b(super.getContext(),this);
      contextInjected= kz.a_2.a(super.getContext());
    }
  }

  @Override
  public final Object E() {
    return getComponentManager().E();
  }

  @Override
  public Context getContext() {
    // Before attach and with no injected context yet, this reports null like a plain Fragment
    // instead of building a wrapper around a null base.
    if(super.getContext() == null && !contextInjected) {
      return null;
    }
    initContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return nz.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A second attach must reuse the same Activity; a retained fragment would carry a component
    // tied to a destroyed host.
    rz.c_2.c(componentContext == null || f_2.d(componentContext) == activity,
    "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    injectFragment();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is re-cloned so views inflated for this fragment see the component-aware
    // context rather than the host's.
    return inflater.cloneInContext(f_2.c(inflater,this));
  }

  public final f_2 getComponentManager() {
    // Double-checked locking: the volatile field makes a fully built manager visible to other
    // threads, and the lock ensures only one is ever created.
    if(componentManager == null) {
      synchronized(componentManagerLock) {
        if(componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected f_2 createComponentManager() {
    // The fragment is passed so the manager can resolve its component from the host's component.
    return new f_2(this);
  }

  protected void injectFragment() {
    // The flag makes injection run once even though both onAttach overloads call this on the same
    // attach.
    if(!injected) {
      injected = true;
      ((WelveRixFragmentInjector) E()).injectWelveRixFragment((WelveRixFragment) rz.d_2.a(this));
    }
  }
}
