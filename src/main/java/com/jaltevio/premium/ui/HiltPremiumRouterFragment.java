package com.jaltevio.premium.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import oz.f_2;

/**
 * Base for PremiumRouterFragment that builds its component context and injects fields on first
 * attach.
 */
public abstract class HiltPremiumRouterFragment extends Fragment implements rz.b_2 {
  private ContextWrapper componentContext;

  private boolean contextInjected;

  private volatile f_2 componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  HiltPremiumRouterFragment(int changeIn) {
    super(changeIn);
  }

  HiltPremiumRouterFragment() {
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
    // Before attach and with no injected context yet, this reports null instead of wrapping a null
    // base.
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
    // A second attach must reuse the same Activity; retained instances would keep a stale
    // component.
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
    return inflater.cloneInContext(f_2.c(inflater,this));
  }

  public final f_2 getComponentManager() {
    // Volatile plus lock ensures exactly one manager is created and published to all threads.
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
    return new f_2(this);
  }

  protected void injectFragment() {
    // Runs injection once though both onAttach overloads call it.
    if(!injected) {
      injected = true;
      ((PremiumRouterFragmentInjector) E()).injectPremiumRouterFragment((PremiumRouterFragment) rz.d_2.a(this));
    }
  }
}
