/*
 * Base activity that fills PushNotificationDeepLinkActivity's injected fields and ties a
 * saved-state holder to its lifecycle. A context-available listener registered in the constructor
 * runs injectActivity once, using the component from a lazily built ActivityComponentManager.
 * After super.onCreate, initActivityRetained takes a SavedStateHandleHolder from that same
 * manager, and onDestroy clears it.
 */
package com.jaltevio.notifications;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltPushNotificationActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
  /**
   * Assigned once under componentManagerLock; volatile so a thread that reads it as non-null sees
   * a fully built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Stays null unless the application is a GeneratedComponentManager, which is why onDestroy
   * checks it before clearing.
   */
  private SavedStateHandleHolder viewModelLifecycle;

  private boolean injected = false;

  HiltPushNotificationActivity() {
    registerContextListener();
  }

  private void initActivityRetained() {
    if(getApplication() instanceof GeneratedComponentManager) {viewModelLifecycle = getComponentManager().getSavedStateHandleHolder();
      // When the holder reports itself invalid, it is handed this activity's default creation
      // extras before ViewModels use it.
      if(viewModelLifecycle.isInvalid()) {
        viewModelLifecycle.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initActivityRetained();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if(viewModelLifecycle != null) {
      viewModelLifecycle.clear();
    }
  }

  public final ActivityComponentManager getComponentManager() {
    // Double-checked locking: the outer read skips the lock once the manager exists, and the inner
    // read stops two threads that both saw null from each building one.
    if(componentManager == null) {
      synchronized(componentManagerLock) {
        if(componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  protected void injectActivity() {
    if(!injected) {
      // The flag is set before the call, so a nested injectActivity during injection does nothing;
      // this must be a PushNotificationDeepLinkActivity for the cast to succeed.
      injected = true;
      ((PushNotificationDeepLinkActivityInjector) generatedComponent()).injectPushNotificationDeepLinkActivity((PushNotificationDeepLinkActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
