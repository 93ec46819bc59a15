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

    // region part: data
    private final Provider<app.subscription.AppConfig> provideAppConfigProvider = DoubleCheck.provider(
        () -> new app.config.FlavorResourceConfig(context()));

    /** As app.config.AppConfigFactory.createAppInfo builds it (that factory waits on its other config classes). */
    private final Provider<app.features.AppInfo> provideAppInfoProvider = DoubleCheck.provider(
        () -> new app.features.AppInfo(464, "26.8.19", context().getString(app.init.StringResources.base_url), false));

    /** The in-memory Realm stand-in (stubs/java/io/realm/kotlin) with the models this part stores. */
    private final Provider<io.realm.kotlin.Realm> provideRealmProvider = DoubleCheck.provider(
        () -> io.realm.kotlin.Realm.Companion.open(new io.realm.kotlin.RealmConfiguration.Builder(new java.util.LinkedHashSet<>(java.util.Arrays.asList(
            kotlin.jvm.JvmClassMappingKt.getKotlinClass(com.jaltevio.data.news.db.config.AppConfigDbo.class),
            kotlin.jvm.JvmClassMappingKt.getKotlinClass(com.jaltevio.data.news.db.config.TopicConfigDbo.class),
            kotlin.jvm.JvmClassMappingKt.getKotlinClass(com.jaltevio.data.news.db.config.ConfigTopicDbo.class),
            kotlin.jvm.JvmClassMappingKt.getKotlinClass(com.jaltevio.data.news.db.config.HomeConfigDbo.class),
            kotlin.jvm.JvmClassMappingKt.getKotlinClass(com.jaltevio.data.news.db.config.HomeConfigItemDbo.class),
            kotlin.jvm.JvmClassMappingKt.getKotlinClass(com.jaltevio.data.news.db.author.PremiumAuthorsDbo.class),
            kotlin.jvm.JvmClassMappingKt.getKotlinClass(com.jaltevio.data.news.db.author.PremiumAuthorDbo.class),
            kotlin.jvm.JvmClassMappingKt.getKotlinClass(com.jaltevio.data.news.db.topic.NewsTopicDbo.class),
            kotlin.jvm.JvmClassMappingKt.getKotlinClass(com.jaltevio.data.news.db.topic.LatestNewsTopicDbo.class),
            kotlin.jvm.JvmClassMappingKt.getKotlinClass(com.jaltevio.data.news.db.config.HomeConfigTopicsDbo.class),
            kotlin.jvm.JvmClassMappingKt.getKotlinClass(com.jaltevio.data.news.db.article.ArticleDbo.class),
            kotlin.jvm.JvmClassMappingKt.getKotlinClass(com.jaltevio.data.news.db.topic.PuzzleTopicDbo.class),
            kotlin.jvm.JvmClassMappingKt.getKotlinClass(com.jaltevio.data.news.db.puzzle.PuzzleDbo.class))))
            .name("news.realm").build()));

    private final Provider<okhttp3.OkHttpClient> provideOkHttpClientProvider = DoubleCheck.provider(
        () -> app.network2.HttpClientFactory.INSTANCE.createClient(new java.io.File(context().getCacheDir(), "http"),
            new app.network2.HttpClientFactory.HeadersConfig(appInfo().getVersionCode(), appInfo().getVersionName(),
                "android/" + appInfo().getVersionName(), appInfo().isDebug())));

    private final Provider<com.jaltevio.data.news.remote.NewsApi> provideNewsApiProvider = DoubleCheck.provider(
        () -> app.di4.NetworkModule.INSTANCE.provideNewsApi(okHttpClient(), appInfo()));

    private final Provider<app.config.data.AppConfigDao> provideAppConfigDaoProvider = DoubleCheck.provider(
        () -> new com.jaltevio.data.news.db.config.RealmAppConfigProvider(realm()));

    private final Provider<app.config.data.HomeConfigDao> provideHomeConfigDaoProvider = DoubleCheck.provider(
        () -> new app.config.data.RealmHomeConfigDao(realm()));

    private final Provider<app.config.data.TopicConfigDataSource> provideTopicConfigDataSourceProvider = DoubleCheck.provider(
        () -> new app.config.data.RealmTopicConfigDataSource(realm()));

    private final Provider<app.authors.AuthorRepository> provideAuthorRepositoryProvider = DoubleCheck.provider(
        () -> new app.authors.RealAuthorRepository(realm()));

    private final Provider<app.publication.config.PublicationConfig> providePublicationConfigProvider = DoubleCheck.provider(
        () -> new app.publication.config.PublicationConfig(appConfig(), appInfo().getBaseUrl()));

    private final Provider<auth3.SettingsStore> provideSettingsStoreProvider = DoubleCheck.provider(
        () -> new app.settings2.AppPreferences(context()));

    /**
     * The remote-feature home feed (nordevex.RemoteFeatureAccessor) is not created yet: until it is,
     * no dynamic home feed is set and the config's own home URL is used.
     */
    private final Provider<remotefeatures.DynamicHomeFeedProvider> provideDynamicHomeFeedProvider = DoubleCheck.provider(
        () -> new remotefeatures.DynamicHomeFeedProvider() {
          @Override
          public kotlinx.coroutines.flow.Flow<com.jaltevio.domain.api.remotefeatures.DynamicHomeFeed> getDynamicHomeFeed() {
            return kotlinx.coroutines.flow.FlowKt.flowOf((com.jaltevio.domain.api.remotefeatures.DynamicHomeFeed) null);
          }
        });

    private final Provider<app.content.UserSession> provideUserSessionProvider = DoubleCheck.provider(
        () -> new app.domains.ConfigAccessor(newsApi(), appConfigDao(), homeConfigDao(), topicConfigDataSource(),
            authorRepository(), publicationConfig(), settingsStore(), dynamicHomeFeedProvider(),
            new app.preferences.EmptyFeedPlacementState(), appConfig()));

    public app.subscription.AppConfig appConfig() {
      return provideAppConfigProvider.get();
    }

    public app.features.AppInfo appInfo() {
      return provideAppInfoProvider.get();
    }

    public io.realm.kotlin.Realm realm() {
      return provideRealmProvider.get();
    }

    public okhttp3.OkHttpClient okHttpClient() {
      return provideOkHttpClientProvider.get();
    }

    public com.jaltevio.data.news.remote.NewsApi newsApi() {
      return provideNewsApiProvider.get();
    }

    private final Provider<app.belveria.TopicDao> provideTopicDaoProvider = DoubleCheck.provider(
        () -> new app.belveria.TopicDao(realm(), new app.podcast.RealmPodcastUpdateStore(realm())));

    private final Provider<com.jaltevio.data.news.remote.request.TopicRequest> provideTopicRequestProvider = DoubleCheck.provider(
        com.jaltevio.data.news.remote.request.TopicRequest_Factory.create(this::newsApi, this::topicDao, this::appConfig,
            this::appConfigDao, this::ioDispatcher));

    private final Provider<com.jaltevio.data.news.remote.request.LatestNewsRequest> provideLatestNewsRequestProvider = DoubleCheck.provider(
        com.jaltevio.data.news.remote.request.LatestNewsRequest_Factory.create(this::newsApi, this::topicDao, this::appConfig,
            this::appConfigDao));

    private final Provider<com.jaltevio.data.news.remote.request.PuzzleRequest> providePuzzleRequestProvider = DoubleCheck.provider(
        com.jaltevio.data.news.remote.request.PuzzleRequest_Factory.create(this::newsApi, this::topicDao));

    public com.jaltevio.data.news.remote.request.PuzzleRequest puzzleRequest() {
      return providePuzzleRequestProvider.get();
    }

    public app.belveria.TopicDao topicDao() {
      return provideTopicDaoProvider.get();
    }

    public com.jaltevio.data.news.remote.request.TopicRequest topicRequest() {
      return provideTopicRequestProvider.get();
    }

    public com.jaltevio.data.news.remote.request.LatestNewsRequest latestNewsRequest() {
      return provideLatestNewsRequestProvider.get();
    }

    public app.config.data.AppConfigDao appConfigDao() {
      return provideAppConfigDaoProvider.get();
    }

    public app.config.data.HomeConfigDao homeConfigDao() {
      return provideHomeConfigDaoProvider.get();
    }

    public app.config.data.TopicConfigDataSource topicConfigDataSource() {
      return provideTopicConfigDataSourceProvider.get();
    }

    public app.authors.AuthorRepository authorRepository() {
      return provideAuthorRepositoryProvider.get();
    }

    public app.publication.config.PublicationConfig publicationConfig() {
      return providePublicationConfigProvider.get();
    }

    public auth3.SettingsStore settingsStore() {
      return provideSettingsStoreProvider.get();
    }

    public remotefeatures.DynamicHomeFeedProvider dynamicHomeFeedProvider() {
      return provideDynamicHomeFeedProvider.get();
    }

    public app.content.UserSession userSession() {
      return provideUserSessionProvider.get();
    }
    // endregion

    // region part: notifications
    // Needed from the sign-in and push parts' regions, made as they make them: when those regions are
    // merged in, drop from here down to "The comments service" (theirs have the same names).
    private final Provider<auth.SsoConfig> ssoConfigProvider = DoubleCheck.provider(() -> {
      // the sign-in part's region reads the domain and publication name from its strings
      String domain = "news.publisher.example";
      String authUrl = "https://" + domain + "/auth";
      return new auth.SsoConfig("YOUR_SSO_CLIENT_ID", app.secrets.ApiKeys.INSTANCE.getNewsApiKey(), "examplepublisher",
          "mirror", authUrl, authUrl, domain);
    });

    private final Provider<app.login.LoginAccessor> loginAccessorProvider = DoubleCheck.provider(
        () -> new app.login.LoginAccessor(context(), app.auth.di.AuthModule.INSTANCE.provideSocialLoginRepository(context()),
            app.auth.di.AuthModule.INSTANCE.provideSecureStore(context()), app.auth.di.AuthModule.INSTANCE.provideLoginUtil(context()),
            app.auth.di.AuthModule.INSTANCE.provideLoginRadiusApi(okHttpClient(), new com.squareup.moshi.Moshi.Builder().build()),
            app.auth.di.AuthModule.INSTANCE.provideRefreshTokenStore(context()), ssoConfig(),
            app.auth.di.AuthModule.INSTANCE.provideTokenAccessor(context()), new app.galveren.GalverenAccess(context()), ioDispatcher()));

    private final Provider<com.evlarex.database.JaltevioNewsDatabase> provideNewsDatabaseProvider =
        DoubleCheck.provider(() -> database.DatabaseModule.INSTANCE.provideDatabase(context()));

    private final Provider<app.content.NotificationRepository> provideArticleNotificationRepositoryProvider =
        DoubleCheck.provider(() -> new app.content.OfflineArticleNotificationRepository(
            database.DaoModule.INSTANCE.provideTopicDao(provideNewsDatabaseProvider.get()), ioDispatcher()));

    public auth.SsoConfig ssoConfig() {
      return ssoConfigProvider.get();
    }

    public auth3.AuthManager authManager() {
      return loginAccessorProvider.get();
    }

    app.content.NotificationRepository articleNotificationRepository() {
      return provideArticleNotificationRepositoryProvider.get();
    }

    // The comments service (Galveren): its session, users and notifications.
    private final Provider<app.galveren.GalverenAccess> galverenAccessProvider =
        DoubleCheck.provider(() -> new app.galveren.GalverenAccess(context()));

    private final Provider<app.network2.ServiceFactory> galverenServiceFactoryProvider = DoubleCheck.provider(
        () -> new app.network2.ServiceFactory(new app.network2.UserAgentInterceptor(appInfo(), appConfig())));

    private final Provider<app.galveren.AuthorizationInterceptor> galverenAuthorizationProvider = DoubleCheck.provider(() -> {
      app.network2.ServiceFactory factory = galverenServiceFactoryProvider.get();
      boolean debug = util.DeviceUtils.INSTANCE.isDebuggable(context());
      com.jaltevio.comments.data.remote.GalverenUsersApi users = factory.createService(
          com.jaltevio.comments.data.remote.GalverenUsersApi.class, System.getProperty("galveren.api", "https://api.galveren.co"),
          debug, factory.client(debug).newBuilder()
              .addInterceptor(new app.galveren.ReceivedCookiesInterceptor(galverenAccessProvider.get())).build());
      return new app.galveren.AuthorizationInterceptor(context(), ssoConfig(), galverenAccessProvider.get(), users);
    });

    private final Provider<app.comments.repository.VfUserRepository> vfUserRepositoryProvider =
        DoubleCheck.provider(() -> new app.galveren.GalverenSessionUserRepository(galverenAccessProvider.get()));

    private final Provider<app.comments.repository.CommentNotificationRepository> commentNotificationRepositoryProvider =
        DoubleCheck.provider(() -> new app.comments.offline.OfflineCommentNotificationRepository(
            database.DaoModule.INSTANCE.provideHistoryDao(provideNewsDatabaseProvider.get()), vfUserRepositoryProvider.get(),
            ioDispatcher()));

    private final Provider<comments2.UserNotificationsRepository> userNotificationsRepositoryProvider =
        DoubleCheck.provider(() -> new app.solribex.DefaultUserNotificationsRepository(ssoConfig(),
            new app.galveren.GalverenCommentsRetrofitNetworkDataSource(context(), galverenServiceFactoryProvider.get(),
                galverenAuthorizationProvider.get()),
            new app.galveren.GalverenNotificationsRetrofitNetworkDataSource(context(), galverenServiceFactoryProvider.get(),
                galverenAuthorizationProvider.get()),
            vfUserRepositoryProvider.get(), commentNotificationRepositoryProvider.get(), authManager(), settingsStore(),
            appScope()));

    private final Provider<app.notifications3.NotificationRepository> notificationRepositoryProvider =
        DoubleCheck.provider(() -> new app.notifications3.MessageCenterNotificationRepository(
            articleNotificationRepository(), commentNotificationRepositoryProvider.get()));

    /** The user's comment notifications from the comments service, kept in the database. */
    public comments2.UserNotificationsRepository userNotificationsRepository() {
      return userNotificationsRepositoryProvider.get();
    }

    /** The message centre's list: stored article pushes and comment notifications. */
    public app.notifications3.NotificationRepository notificationRepository() {
      return notificationRepositoryProvider.get();
    }
    // endregion
  }
}
