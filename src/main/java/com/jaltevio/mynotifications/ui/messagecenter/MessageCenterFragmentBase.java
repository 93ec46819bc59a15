package com.jaltevio.mynotifications.ui.messagecenter;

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
 * Base for the message center fragment with the same context wrapping, lazy manager and one-time
 * injection.
 */
public abstract class MessageCenterFragmentBase extends Fragment implements b_2 {
  MessageCenterFragmentBase() {
  }

  MessageCenterFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  private ContextWrapper componentContext;

  private boolean hasHiltContext;

  private void initializeContext() {
    if (componentContext == null) {
      // Built once; later attaches keep the first wrapper.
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
    // Before attach this is null unless a marked context already produced the wrapper.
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
    // Inflated views get the wrapped context instead of the plain host.
    return inflater.cloneInContext(f_2.c(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Attaching again to a different activity than the wrapper's base fails this check.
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
    // The volatile field checked again under the lock prevents two managers from being created.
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
    // Marked before injecting, so both onAttach paths together inject once.
    if (!injected) {
      injected = true;
      ((MessageCenterFragmentInjector) E()).injectMessageCenterFragment((MessageCenterFragment) d_2.a(this));
    }
  }

  private boolean injected = false;
}
