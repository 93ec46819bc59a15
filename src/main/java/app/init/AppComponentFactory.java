package app.init;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.core.PrimaryClientProvider;
import app.core.QuaternaryDispatcherProvider;
import app.core.SecondaryDispatcherProvider;
import app.core.TertiaryDispatcherProvider;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * The application component, hand-wired in the form of the code Hilt generates for the
 * application (its SingletonC and the components below it): {@link SingletonCImpl} holds the
 * application-wide bindings and builds the activity-retained, activity, fragment, view,
 * view-model and service components, which Hilt's runtime managers ask for through their entry
 * points (ActivityComponentManager, FragmentComponentManager, DefaultViewModelFactories…).
 *
 * <p>Each part adds its bindings in its own region of the component they live in ("region part:
 * NAME"): the injector interface on the class's implements list (marked in a comment there), the
 * inject method and its MembersInjector-style assignments, and the providers of what it needs.
 * View models that screens obtain with {@code by viewModels()} are put into
 * {@link ViewModelCImpl#getHiltViewModelMap()} and {@link ActivityCImpl#getViewModelKeys()}.
 */
public final class AppComponentFactory {
  private AppComponentFactory() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder appContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public SingletonCImpl build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public ActivityRetainedComponent build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FragmentComponent build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  private static final class ViewCBuilder implements ViewComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ViewComponent build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public ViewModelComponent build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  private static final class ServiceCBuilder implements ServiceComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ServiceComponent build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /** Fragment-level component: the fragments' injectors (FeatureScreenContracts). */
  static final class FragmentCImpl implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent
      // part injectors: each part adds its fragments' injector interfaces here
  {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final Fragment fragment;

    private FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragment = fragmentParam;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      throw new UnsupportedOperationException("no view in this build is injected with its fragment");
    }

    // region part: start

    // endregion
  }

  /** View-level component (ArticleFragmentContracts). */
  static final class ViewCImpl implements ViewComponent, GeneratedComponent
      // part injectors: each part adds its views' injector interfaces here
  {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final View view;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.view = viewParam;
    }
  }

  /** Activity-level component: the activities' injectors (AppUiContracts). */
  static final class ActivityCImpl implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent,
      // part injectors: each part adds its activities' injector interfaces here
      com.jaltevio.main.ui.external.ExternalInjector
  {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final Activity activity;

    private ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activity = activityParam;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
          new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /** The view models the Hilt factory makes (those in ViewModelCImpl's map). */
    Map<Class<?>, Boolean> getViewModelKeys() {
      Map<Class<?>, Boolean> keys = new LinkedHashMap<>();
      for (Class<?> key : ViewModelCImpl.viewModelClasses()) {
        keys.put(key, Boolean.TRUE);
      }
      return keys;
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, this);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, this);
    }

    // region part: start
    @Override
    public void injectExternalLinkActivity(com.jaltevio.main.ui.external.ExternalLinkActivity externalLinkActivity) {
      // the activity has no injected members
    }
    // endregion
  }

  /** View-model component: the view models screens get through the Hilt factory. */
  static final class ViewModelCImpl implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final SavedStateHandle savedStateHandle;

    private final ViewModelLifecycle viewModelLifecycle;

    private ViewModelCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      this.viewModelLifecycle = viewModelLifecycleParam;
    }

    /** Every view model class this component provides; keep in step with getHiltViewModelMap. */
    static Set<Class<?>> viewModelClasses() {
      return new ViewModelCImpl(null, null, null, null).getHiltViewModelMap().keySet();
    }

    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      Map<Class<?>, Provider<ViewModel>> map = new LinkedHashMap<>();
      // region part: start

      // endregion
      // region part: auth
      map.put(com.jaltevio.myaccount.ui.deleteaccount.DeleteAccountViewModel.class,
          () -> new com.jaltevio.myaccount.ui.deleteaccount.DeleteAccountViewModel(singletonCImpl.authManager(),
              singletonCImpl.authApi()));
      // endregion
      return map;
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return Collections.emptyMap();
    }
  }

  /** Activity-retained component: what outlives configuration changes. */
  static final class ActivityRetainedCImpl implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    private final SingletonCImpl singletonCImpl;

    private final SavedStateHandleHolder savedStateHandleHolder;

    private final Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl, SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;
      this.savedStateHandleHolder = savedStateHandleHolderParam;
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(
          ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory::provideActivityRetainedLifecycle);
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, this);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }
  }

  /** Service-level component: the services' injectors (AppServiceContracts). */
  static final class ServiceCImpl implements ServiceComponent, GeneratedComponent
      // part injectors: each part adds its services' injector interfaces here
  {
    private final SingletonCImpl singletonCImpl;

    private final Service service;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
      this.service = serviceParam;
    }
  }

  /**
   * Application-level component (AppInitContracts): the singletons, the application's and the
   * initializers' injectors, and the entry points Hilt's managers use.
   */
  public static final class SingletonCImpl implements SingletonComponent,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      GeneratedComponent
      // part injectors: each part adds its application-level injectors and entry points here
  {
    private final ApplicationContextModule applicationContextModule;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(this);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(this);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.emptySet();
    }

    Context context() {
      return ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
    }

    // region part: start
    private final Provider<CoroutineScope> provideAppScopeProvider = DoubleCheck.provider(PrimaryClientProvider::provide);

    CoroutineScope appScope() {
      return provideAppScopeProvider.get();
    }

    CoroutineDispatcher mainDispatcher() {
      return SecondaryDispatcherProvider.provide();
    }

    CoroutineDispatcher ioDispatcher() {
      return TertiaryDispatcherProvider.provide();
    }

    CoroutineDispatcher defaultDispatcher() {
      return QuaternaryDispatcherProvider.provide();
    }
    // endregion

    // region part: auth
    private final Provider<auth.SsoConfig> ssoConfigProvider = DoubleCheck.provider(() -> {
      // as app.config.AppConfigFactory.createIdentityConfig makes it (that factory is not in the build yet)
      String domain = context().getString(StringResources.main_app_domain);
      String authUrl = "https://" + domain + "/auth";
      return new auth.SsoConfig("YOUR_SSO_CLIENT_ID", app.secrets.ApiKeys.INSTANCE.getNewsApiKey(), "examplepublisher",
          context().getString(StringResources.lr_publication_name), authUrl, authUrl, domain);
    });

    private final Provider<auth3.UserSession> authUserSessionProvider =
        DoubleCheck.provider(() -> app.auth.di.AuthModule.INSTANCE.provideSocialLoginRepository(context()));

    private final Provider<app.auth2.AuthErrorMapper> authErrorMapperProvider =
        DoubleCheck.provider(() -> app.auth.di.AuthModule.INSTANCE.provideTokenAccessor(context()));

    private final Provider<com.loginradius.androidsdk.resource.LoginUtil> loginUtilProvider =
        DoubleCheck.provider(() -> app.auth.di.AuthModule.INSTANCE.provideLoginUtil(context()));

    private final Provider<com.jaltevio.auth.data.api.LoginRadiusApi> loginRadiusApiProvider =
        DoubleCheck.provider(() -> app.auth.di.AuthModule.INSTANCE.provideLoginRadiusApi(
            app.network2.HttpClientFactory.INSTANCE.createClient(new java.io.File(context().getCacheDir(), "auth"),
                new app.network2.HttpClientFactory.HeadersConfig(464, "26.8.19", "Android", false)),
            new com.squareup.moshi.Moshi.Builder().build()));

    private final Provider<app.login.LoginAccessor> loginAccessorProvider = DoubleCheck.provider(() -> {
      // the publisher proxy that renews tokens is a setting (auth_base_url)
      com.jaltevio.auth.model.ProxyNewsApiBody.Companion.setBaseUrl(
          context().getString(com.jaltevio.auth.R.string.auth_base_url).replaceAll("/+$", ""));
      return new app.login.LoginAccessor(context(), authUserSession(),
          app.auth.di.AuthModule.INSTANCE.provideSecureStore(context()), loginUtil(), loginRadiusApiProvider.get(),
          app.auth.di.AuthModule.INSTANCE.provideRefreshTokenStore(context()), ssoConfig(), authErrorMapper(),
          new app.galveren.GalverenAccess(context()), ioDispatcher());
    });

    private final Provider<app.login.LoginActivityAccessor> loginActivityAccessorProvider =
        DoubleCheck.provider(() -> new app.login.LoginActivityAccessor(
            app.auth.di.AuthModule.INSTANCE.provideAuthenticationApi(ssoConfig()), authErrorMapper(),
            ssoConfig().getPublicationName()));

    private final Provider<app.login.AuthAccessor> authAccessorProvider =
        DoubleCheck.provider(() -> new app.login.AuthAccessor(
            app.auth.di.AuthModule.INSTANCE.provideAuthenticationApi(ssoConfig()), loginUtil(), authErrorMapper(),
            new app.auth2.RegistrationMapper(), ssoConfig().getPublicationName()));

    private final Provider<auth3.SocialNetworkRepository> socialNetworkRepositoryProvider =
        DoubleCheck.provider(() -> app.auth.di.AuthModule.INSTANCE.bindSocialProvidersRepository(
            new app.login.SocialProvidersRepository(app.auth.di.AuthModule.INSTANCE.provideAuthenticationApi(ssoConfig()),
                authErrorMapper(), app.auth.di.AuthModule.INSTANCE.provideAuthCache(), ssoConfig().getPublicationName())));

    public auth.SsoConfig ssoConfig() {
      return ssoConfigProvider.get();
    }

    auth3.UserSession authUserSession() {
      return authUserSessionProvider.get();
    }

    public app.auth2.AuthErrorMapper authErrorMapper() {
      return authErrorMapperProvider.get();
    }

    public com.loginradius.androidsdk.resource.LoginUtil loginUtil() {
      return loginUtilProvider.get();
    }

    public app.login.LoginAccessor loginAccessor() {
      return loginAccessorProvider.get();
    }

    /** The session service (its implementation is {@link #loginAccessor()}). */
    public auth3.AuthManager authManager() {
      return loginAccessorProvider.get();
    }

    /** E-mail sign-in (SocialLoginService). */
    public auth3.SocialLoginService socialLoginService() {
      return app.auth.di.LoginActivityModule.INSTANCE.bindLoginActivityAccessor(loginActivityAccessorProvider.get());
    }

    /** The social sign-in networks of this publication. */
    public auth3.SocialNetworkRepository socialNetworkRepository() {
      return socialNetworkRepositoryProvider.get();
    }

    /** Registration, verification, passwords and display names (AuthApi). */
    public auth3.AuthApi authApi() {
      return app.auth.di.AuthModule.INSTANCE.bindAccessor(authAccessorProvider.get());
    }
    // endregion
  }
}
