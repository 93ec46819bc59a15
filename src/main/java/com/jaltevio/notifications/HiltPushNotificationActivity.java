package com.jaltevio.notifications;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * Base for PushNotificationDeepLinkActivity; injection is tied to the context-available callback
 * so fields are set during super.onCreate.
 */
public abstract class HiltPushNotificationActivity extends AppCompatActivity implements rz.b_2 {
  private volatile oz.a_2 componentManager;

  private final Object componentManagerLock = new Object();

  private oz.g_2 viewModelLifecycle;

  private boolean injected = false;

  /**
   * Registered in the constructor so the listener exists before onCreate fires the callback.
   */
  HiltPushNotificationActivity() {
    registerContextListener();
  }

  private void initActivityRetained() {
    // Retained-scope setup runs only when the Application itself exposes a component.
    if(getApplication() instanceof rz.b_2) {viewModelLifecycle = getComponentManager().b();
      // Creation extras are supplied only when the lifecycle reports it still needs them.
      if(viewModelLifecycle.b()) {
        viewModelLifecycle.c(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object E() {
    return getComponentManager().E();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return nz.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initActivityRetained();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when onCreate skipped setup because the Application had no component.
    if(viewModelLifecycle != null) {
      viewModelLifecycle.a();
    }
  }

  public final oz.a_2 getComponentManager() {
    if(componentManager == null) {
      synchronized(componentManagerLock) {
        if(componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected oz.a_2 createComponentManager() {
    return new oz.a_2(this);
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
    // The flag keeps injection to one run if the context callback fires more than once.
    if(!injected) {
      injected = true;
      ((PushNotificationDeepLinkActivityInjector) E()).injectPushNotificationDeepLinkActivity((PushNotificationDeepLinkActivity) rz.d_2.a(this));
    }
  }
}
