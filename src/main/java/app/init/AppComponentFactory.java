/*
 * Builds the app's dependency graph by hand: builder() takes the ApplicationContextModule and
 * build() returns the SingletonCImpl, the root that every other component keeps a reference to.
 * Hilt's managers walk down from it, asking the root for an ActivityRetainedCImpl, that for an
 * ActivityCImpl, and the activity component for fragment, view and view-model components; each
 * comes from a small builder that refuses to build without its required instance. Application-wide
 * objects live in SingletonCImpl as DoubleCheck providers, built at their first get() and shared
 * from then on, while getters that call a constructor directly return a new object on every call.
 * Child components hold no singletons of their own: their inject methods and view-model maps put
 * together per-screen objects from the root's getters and the fragment, activity, service or
 * SavedStateHandle they were built for.
 */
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

import app.content.NotificationRepository;
import app.content.OfflineArticleNotificationRepository;
import app.config.OneSignalConfig;
import app.domains.TypefaceLoader;
import app.notifications4.PushNotificationManager;
import app.push2.PushRegistry;
import com.evlarex.database.JaltevioNewsDatabase;
import com.jaltevio.notifications.NotificationPermissionManager;
import com.jaltevio.notifications.PrivacyPreferences;
import com.jaltevio.notifications.onesignal.OneSignalNotificationService;
import com.solrodor.news.initializer.PushServiceInitializer;
import com.solrodor.news.initializer.ShortcutsInitializer;
import database.DaoModule;
import database.DatabaseModule;
import notifications2.AirshipPushManager;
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
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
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
  /**
   * Only the static builder() creates anything here; this class itself never gets an instance.
   */
  private AppComponentFactory() {
  }

  /**
   * Each call returns a fresh Builder. Each build() yields an independent SingletonCImpl whose
   * memoized providers share nothing with another graph's, so building twice would give two copies
   * of every singleton.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Stays null until appContextModule is called; build() checks it before constructing the root.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * checkNotNull throws NullPointerException on a null module. A second call replaces the
     * module, and returning this lets the call chain straight into build().
     */
    public Builder appContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException if appContextModule was never called,
     * so the root cannot exist without the module that context() reads on every call.
     */
    public SingletonCImpl build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * SingletonCImpl.retainedComponentBuilder makes one of these for each retained component Hilt
   * asks for. It carries the root so the retained component can reach the singletons.
   */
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
      // Without a holder, build() throws IllegalStateException. Each successful build makes a new
      // ActivityRetainedCImpl with its own memoized lifecycle provider.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * ActivityRetainedCImpl makes one of these for each activity. It passes both ancestors down so
   * the activity component can hand them on to its fragment and view builders.
   */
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
      // An activity must be supplied before build(), or checkBuilderRequirement throws
      // IllegalStateException.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * ActivityCImpl.fragmentComponentBuilder passes itself as activityCImpl, so every fragment
   * component of one activity has that activity component as its parent.
   */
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
      // Refuses to build without a fragment; the supplied fragment becomes FragmentCImpl.fragment.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Comes from ActivityCImpl.viewComponentBuilder, so the resulting view component has the
   * activity, not a fragment, as its nearest parent.
   */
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
      // The view is required; build() throws IllegalStateException when view was never called.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * ActivityCImpl creates one for each view-model component it needs. Both the handle and the
   * lifecycle must be set before build().
   */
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
      // The two checks run in order, so with neither value set the error names SavedStateHandle
      // first. Each build gives one view model a fresh ViewModelCImpl around that view model's own
      // handle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * SingletonCImpl.serviceComponentBuilder makes these. Services sit directly under the root, with
   * no activity or retained parent.
   */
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
      // Fails with IllegalStateException when no service was given; otherwise each service gets a
      // new ServiceCImpl.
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
      , com.jaltevio.mynews.ui.root.MyNewsFragmentInjector
      , com.jaltevio.edit.ui.manage.BaseFragment.Injector
      , com.jaltevio.edit.ui.add.InitializationEffect.Injector
      , com.jaltevio.main.ui.splash.initialization.SplashInitializationInjector
      , com.jaltevio.main.ui.splash.sponsorship.SplashSponsorshipInjector
      , com.jaltevio.topic.ui.page.BaseFragment.Injector
      , com.jaltevio.savedarticles.ui.SavedArticlesFragmentComponent
      , com.jaltevio.ixtetro.ui.ArticlesReadHistoryInjector
      , com.jaltevio.myaccount.ui.myaccount.BaseFragment.Injector
      , com.jaltevio.auth.ui.base.AuthContainerComponent
      , com.jaltevio.auth.ui.base.AuthEntryComponent
      , com.jaltevio.auth.ui.loginemail.AuthContainerBaseFragment.Injector
      , com.jaltevio.auth.ui.registeremail.AuthContainerBaseFragment.Injector
      , com.jaltevio.auth.ui.registeremail.form.BaseFormFragment.Injector
      , com.jaltevio.auth.ui.accountcreated.AccountCreatedEntryPoint
      , com.jaltevio.auth.ui.forgotpassword.ForgotPasswordComponent
      , com.jaltevio.auth.ui.forgotpassword.ForgotPasswordSuccessComponent
      , com.jaltevio.auth.ui.forgotpassword.ForgotPasswordErrorComponent
      , com.jaltevio.myaccount.ui.deleteaccount.MyAccountDeleteAccountInjector
      , com.jaltevio.auth.ui.updatepassword.UpdatePasswordInjector
      , com.jaltevio.auth.ui.accountverification.EmailVerificationEntryPoint
      , com.jaltevio.auth.ui.accountverification.EmailVerificationInitialInjector
      , com.jaltevio.auth.ui.accountverification.EmailVerificationAccountCreatedEntryPoint
      , com.jaltevio.auth.ui.accountverification.EmailVerificationErrorWithSingleButtonInjector
      , com.jaltevio.auth.ui.accountverification.EmailVerificationErrorWithTwoButtonsInjector
      , com.jaltevio.myaccount.ui.webcontent.WebContentFragmentInjector
      , com.jaltevio.myaccount.ui.devoptions.DevOptionsInjector
      , com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthInjector
      , com.jaltevio.myaccount.ui.newsletter.MyAccountNewsletterInjector
      , com.jaltevio.myaccount.cmp.usprivacy.UsPrivacyConsentDialogInjector
      , com.jaltevio.podcast.ui.PodcastsFragmentInjector
      , com.jaltevio.articlecomments.ui.ArticleCommentsComponent
      , com.jaltevio.articlecomments.ui.CommentsHistoryComponent
      , com.jaltevio.puzzles.ui.PuzzleFragmentComponent
      , com.jaltevio.myaccount.ui.myprivacy.BaseFragment.Injector
      , com.jaltevio.myaccount.ui.feedback.Hilt_FeedbackFragment.Injector
      , com.jaltevio.puzzles.ui.PuzzleArticleFragmentComponent
      , com.jaltevio.premium.ui.PremiumRouterFragmentInjector
      , com.jaltevio.welverix.ui.WelveRixFragmentInjector
      , com.jaltevio.premium.ui.PremiumFragmentInjector
      , com.jaltevio.premium.ui.express.ExpressPremiumFragmentComponent
      , com.jaltevio.articlecomments.ui.rules.ArticleCommentsHouseRulesInjector
      , com.jaltevio.subscription.ui.SubscriptionFragmentInjector
      , com.jaltevio.topic.ui.homefeed.HomeFeedFragmentInjector
      , com.jaltevio.mynews.ui.latestnews.LatestNewsFragmentInjector
      , com.jaltevio.mynotifications.ui.mynotifications.MyNotificationsFragmentInjector
      , com.jaltevio.mynotifications.ui.messagecenter.MessageCenterFragmentInjector
      , com.jaltevio.subscription.ui.SubscriptionSuccessFragmentInjector
      , com.jaltevio.subscription.ui.SubscriptionSuccessAltFragmentInjector
      , com.jaltevio.subscription.ui.newsletter.SubscriptionNewsletterFragmentInjector
      , com.jaltevio.video.defaultplayer.DefaultVideoPlayerFragmentInjector
      , com.jaltevio.video.youtube.YoutubeFragmentInjector
      , com.jaltevio.video.jwplayer.JwPlayerFragmentInjector
      , viewmodel.FeedItem.Injector
      , com.jaltevio.article.ui.wrapper.ArticleWrapperComponent
      , ad.ui.BaseFragment.Injector
      , com.jaltevio.edit.ui.root.BaseFragment.Injector
      , com.jaltevio.topic.ui.single.BaseLayoutFragment.Injector
  {
    // Each fragment gets its own FragmentCImpl, built from its activity's component. The parent
    // references let every injector below read the application-wide singletons through
    // singletonCImpl.
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    // The fragment this component was built for. The latest-news list provider reaches it through
    // this.fragment.
    private final Fragment fragment;

    private FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragment = fragmentParam;
    }

    // Delegates to the activity component, so a fragment and its activity answer with the same
    // view-model keys. Each call still produces a new factory with a new ViewModelCBuilder.
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    // Every request fails with UnsupportedOperationException. The only view component here is the
    // one ActivityCImpl.viewComponentBuilder builds, with the activity as parent.
    @Override
    public dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      throw new UnsupportedOperationException("no view in this build is injected with its fragment");
    }

    // region part: article
    /** The article page: its advert caches share the page's content cache with its list. */
    @Override
    public void injectArticleDetailFragment(viewmodel.ArticleDetailFragment fragment) {
      // A new holder is made on each injection, so no two fragment instances share one. It
      // receives ArticleContentCache.Impl's constructor as a factory rather than a built cache.
      app.ads.ContentCacheHolder contentCache = new app.ads.ContentCacheHolder(app.article.detail.ArticleContentCache.Impl::new);
      // The memoized metered-paywall controller: the same object displayController() gives the
      // main view model and the article executor.
      fragment.paywallRepository = singletonCImpl.displayController();
      fragment.adapterContentCache = contentCache;
      // DoubleCheck.provider builds the AdViewController on the first get() and returns that same
      // instance afterwards. If the fragment never asks, none is built.
      fragment.gamAdsContentCache = DoubleCheck.provider(() -> new app.ads.AdViewController(
          singletonCImpl.subscriptionManager(), singletonCImpl.userSession(), contentCache));
      // Same memoized pattern as the GAM cache. The TaboolaWidgetProvider, built from the
      // application context and flavour config, is made only when the first get() runs.
      fragment.taboolaContentCache = DoubleCheck.provider(() -> new app.ads.TaboolaAdLifecycleObserver(
          singletonCImpl.subscriptionManager(), singletonCImpl.userSession(),
          new tornevel.TaboolaWidgetProvider(singletonCImpl.context(), singletonCImpl.appConfig()), contentCache));
      // Each invocation with an article and an ad unit id builds a new MpuAdvertContentProvider.
      // DoubleCheck.lazy postpones prebidConfigs() until that provider first reads it, then keeps
      // the value.
      fragment.contentMpuAdvertFactory = (article, topicAdUnitId) -> new app.article.detail.MpuAdvertContentProvider(
          article, topicAdUnitId, singletonCImpl.userSession(),
          DoubleCheck.lazy(singletonCImpl::prebidConfigs),
          singletonCImpl.articleJsonStore(), singletonCImpl.appConfig());
      fragment.flavorConfig = singletonCImpl.appConfig();
      fragment.configRepository = singletonCImpl.userSession();
      fragment.networkChecker = singletonCImpl.featureToggle();
      fragment.domainChecker = singletonCImpl.domainChecker();
      // The shared INSTANCE, so every article fragment reports to one idling resource.
      fragment.articleDetailIdlingResource = app.articledetail.ArticleDetailIdlingResource.INSTANCE;
      fragment.subscriptionRepository = singletonCImpl.subscriptionManager();
      fragment.featureConfigProvider = singletonCImpl.articleAccessor();
      // notificationPermissionManager() constructs a new NotificationPermissionManager on every
      // call. Each article fragment therefore gets its own, all built over the one
      // PrivacyPreferences.
      fragment.notificationsRepository = singletonCImpl.notificationPermissionManager();
    }

    @Override
    public void inject(com.jaltevio.article.ui.wrapper.ArticleWrapperFragment fragment) {
      // The injector's static helpers set the wrapper's members. The value given to
      // injectDispatcher is the app-wide memoized swipe counter, the same object viewCounter()
      // returns.
      com.jaltevio.article.ui.wrapper.ArticleWrapperInjector.injectNavigator(fragment, app.articledetail.ArticleDetailIdlingResource.INSTANCE);
      com.jaltevio.article.ui.wrapper.ArticleWrapperInjector.injectDispatcher(fragment, singletonCImpl.articleSwipeCounter());
      com.jaltevio.article.ui.wrapper.ArticleWrapperInjector.injectSettings(fragment, singletonCImpl.externalLinkRouter());
      com.jaltevio.article.ui.wrapper.ArticleWrapperInjector.injectAnalytics(fragment, singletonCImpl.featureToggle());
    }

    @Override
    public void injectAdFragment(ad.ui.AdFragment fragment) {
      // the fragment has no injected members
    }
    // endregion

    // region part: start

    // endregion

    // region part: feed
    @Override
    public void injectMyNewsFragment(com.jaltevio.mynews.ui.root.MyNewsFragment fragment) {
      // the fragment has no injected members
    }

    @Override
    public void injectLatestNewsFragment(com.jaltevio.mynews.ui.latestnews.LatestNewsFragment fragment) {
      // Each setter is a static helper on LatestNewsFragmentFieldInjector. Apart from the list
      // provider below, every value handed over is a memoized singleton from the root.
      com.jaltevio.mynews.ui.latestnews.LatestNewsFragmentFieldInjector.setNewsAnalytics(fragment, singletonCImpl.appConfig());
      com.jaltevio.mynews.ui.latestnews.LatestNewsFragmentFieldInjector.setNewsArticleCache(fragment, singletonCImpl.getThemeEvents());
      com.jaltevio.mynews.ui.latestnews.LatestNewsFragmentFieldInjector.setNewsLoader(fragment, singletonCImpl.topicSettings());
      // This is a lambda, so each invocation builds a new LatestNewsListBuilder with its own time
      // formatter and CropSizes. this.fragment names the component's Fragment field; the parameter
      // also called fragment would otherwise shadow it.
      com.jaltevio.mynews.ui.latestnews.LatestNewsFragmentFieldInjector.setNewsListProvider(fragment,
          () -> new com.jaltevio.mynews.ui.latestnews.LatestNewsListBuilder(this.fragment, singletonCImpl.appConfig(),
              app.di2.TeaserModule.INSTANCE.createTimeFormatter(singletonCImpl.context()),
              new crops.CropSizes(singletonCImpl.context(), singletonCImpl.appConfig(), singletonCImpl.deviceLayout()),
              singletonCImpl.userSession()));
      com.jaltevio.mynews.ui.latestnews.LatestNewsFragmentFieldInjector.setNewsNavigator(fragment, singletonCImpl.authManager());
      com.jaltevio.mynews.ui.latestnews.LatestNewsFragmentFieldInjector.setNewsConfig(fragment, singletonCImpl.featureToggle());
      com.jaltevio.mynews.ui.latestnews.LatestNewsFragmentFieldInjector.setNewsPreferences(fragment, singletonCImpl.messagingController());
      com.jaltevio.mynews.ui.latestnews.LatestNewsFragmentFieldInjector.setNewsTracker(fragment, singletonCImpl.subscriptionManager());
    }

    @Override
    public void injectManageTopicsFragment(com.jaltevio.edit.ui.manage.ManageTopicsFragment fragment) {
      // the fragment has no injected members
    }

    @Override
    public void injectAddTopicsFragment(com.jaltevio.edit.ui.add.AddTopicsFragment fragment) {
      // the fragment has no injected members
    }

    @Override
    public void inject(com.jaltevio.topic.ui.homefeed.HomeFeedFragment fragment) {
      // appSettings (app.settings3.SettingsRepository) is left unset: nothing in the tree implements
      // it, and the fragment does not read it.
      com.jaltevio.topic.ui.homefeed.HomeFeedFragmentInjections.injectSecondDependency(fragment, singletonCImpl.userSession());
      com.jaltevio.topic.ui.homefeed.HomeFeedFragmentInjections.injectThirdDependency(fragment, singletonCImpl.appConfig());
      // A new CropSizes for each injection, built from the context, the flavour config and a fresh
      // DeviceLayout.
      com.jaltevio.topic.ui.homefeed.HomeFeedFragmentInjections.injectFourthDependency(fragment,
          new crops.CropSizes(singletonCImpl.context(), singletonCImpl.appConfig(), singletonCImpl.deviceLayout()));
      com.jaltevio.topic.ui.homefeed.HomeFeedFragmentInjections.injectFifthDependency(fragment, singletonCImpl.topicSettings());
      com.jaltevio.topic.ui.homefeed.HomeFeedFragmentInjections.injectSixthDependency(fragment, singletonCImpl.externalLinkRouter());
      com.jaltevio.topic.ui.homefeed.HomeFeedFragmentInjections.injectSeventhDependency(fragment, singletonCImpl.authManager());
      // notificationRepository() is the message-centre repository that merges article pushes with
      // comment notifications, not the article-only articleNotificationRepository().
      com.jaltevio.topic.ui.homefeed.HomeFeedFragmentInjections.injectEighthDependency(fragment, singletonCImpl.notificationRepository());
      com.jaltevio.topic.ui.homefeed.HomeFeedFragmentInjections.injectNinthDependency(fragment, singletonCImpl.featureToggle());
      com.jaltevio.topic.ui.homefeed.HomeFeedFragmentInjections.injectTenthDependency(fragment, singletonCImpl.messagingController());
      com.jaltevio.topic.ui.homefeed.HomeFeedFragmentInjections.injectEleventhDependency(fragment, singletonCImpl.subscriptionManager());
      // The formatter is built anew at each injection rather than shared between fragments.
      com.jaltevio.topic.ui.homefeed.HomeFeedFragmentInjections.injectTwelfthDependency(fragment,
          app.di2.TeaserModule.INSTANCE.createTimeFormatter(singletonCImpl.context()));
      // The same shared topic idling resource that the topic page and the home feed executor
      // receive.
      com.jaltevio.topic.ui.homefeed.HomeFeedFragmentInjections.injectThirteenthDependency(fragment, app.idling3.TopicIdlingResource.INSTANCE);
    }
    // endregion

    // region part: topics
    @Override
    public void injectEditRootFragment(com.jaltevio.edit.ui.root.EditRootFragment fragment) {
      // Both values are memoized singletons: the followed-topics store and the topics analytics.
      fragment.userFollowedTopicsRepository = singletonCImpl.topicProgressStore();
      fragment.analytics = singletonCImpl.topicListener();
    }

    @Override
    public void injectSingleTopicFragment(com.jaltevio.topic.ui.single.SingleTopicFragment fragment) {
      // The cast holds because topicInteractionTrackerProvider builds an analytics.TopicAnalytics.
      // If that provider builds another class, this injection throws ClassCastException.
      fragment.analytics = (analytics.TopicAnalytics) singletonCImpl.topicInteractionTracker();
      // A new WelneLin manager is made from the application context at each injection.
      fragment.welneLinManager = app.welnelin.WelneLinFactory.INSTANCE.create(singletonCImpl.context());
      fragment.dispatcher = singletonCImpl.mainDispatcher();
    }
    // endregion

    // region part: topic
    @Override
    public void injectTopicFragment(com.jaltevio.topic.ui.page.TopicFragment fragment) {
      fragment.flavorConfig = singletonCImpl.appConfig();
      fragment.configRepository = singletonCImpl.userSession();
      fragment.timeFormatter = app.di2.TeaserModule.INSTANCE.createTimeFormatter(singletonCImpl.context());
      fragment.networkChecker = singletonCImpl.featureToggle();
      // A fresh CropSizes for each injection. The device layout inside it reads the tablet flag
      // now and the orientation at each query.
      fragment.imageRatioResolver = new crops.CropSizes(singletonCImpl.context(), singletonCImpl.appConfig(), singletonCImpl.deviceLayout());
      fragment.notificationsRepository = singletonCImpl.messagingController();
      fragment.garlaTraRepository = singletonCImpl.topicSettings();
      fragment.topicIdlingResource = app.idling3.TopicIdlingResource.INSTANCE;
      fragment.subscriptionRepository = singletonCImpl.subscriptionManager();
      fragment.loginRepository = singletonCImpl.authManager();
    }
    // endregion

    // region part: saved
    @Override
    public void inject(com.jaltevio.savedarticles.ui.SavedArticlesFragment fragment) {
      com.jaltevio.savedarticles.ui.SavedArticlesFragmentInjector.injectHelper(fragment, singletonCImpl.userSession());
      com.jaltevio.savedarticles.ui.SavedArticlesFragmentInjector.injectDispatcher(fragment, singletonCImpl.appConfig());
      // CropSizes and the time formatter below are the only values built anew; the others are
      // memoized singletons.
      com.jaltevio.savedarticles.ui.SavedArticlesFragmentInjector.injectLogger(fragment,
          new crops.CropSizes(singletonCImpl.context(), singletonCImpl.appConfig(), singletonCImpl.deviceLayout()));
      com.jaltevio.savedarticles.ui.SavedArticlesFragmentInjector.injectFormatter(fragment, singletonCImpl.topicSettings());
      com.jaltevio.savedarticles.ui.SavedArticlesFragmentInjector.injectStore(fragment, singletonCImpl.authManager());
      com.jaltevio.savedarticles.ui.SavedArticlesFragmentInjector.injectCache(fragment, singletonCImpl.messagingController());
      com.jaltevio.savedarticles.ui.SavedArticlesFragmentInjector.injectAnalytics(fragment, singletonCImpl.subscriptionManager());
      com.jaltevio.savedarticles.ui.SavedArticlesFragmentInjector.injectPreferences(fragment,
          app.di2.TeaserModule.INSTANCE.createTimeFormatter(singletonCImpl.context()));
    }

    @Override
    public void injectFragment(com.jaltevio.ixtetro.ui.ArticlesReadHistoryFragment fragment) {
      // the fragment has no injected members; its view model comes from the Hilt factory
    }
    // endregion

    // region part: account
    @Override
    public void injectMyAccountFragment(com.jaltevio.myaccount.ui.myaccount.MyAccountFragment fragment) {
      // the fragment has no injected members; its view model comes from the Hilt factory
    }

    @Override
    public void injectFeedbackFragment(com.jaltevio.myaccount.ui.feedback.FeedbackFragment fragment) {
      // the fragment has no injected members; its view model comes from the Hilt factory
    }

    // requireActivity() runs inside the lazy, so the first get() must come while the fragment is
    // attached, or it throws IllegalStateException. Later gets return the same presenter.
    @Override
    public void injectMyPrivacyFragment(com.jaltevio.myaccount.ui.myprivacy.MyPrivacyFragment fragment) {
      // the consent form (UMP stand-in) is made for the fragment's activity when first asked for
      fragment.cmpManager = DoubleCheck.lazy(() -> app.consent3.ConsentPresenterFactory.INSTANCE.createConsentPresenter(
          fragment.requireActivity(), singletonCImpl.consentManager()));
    }

    @Override
    public void injectNewsletterFragment(com.jaltevio.myaccount.ui.newsletter.NewsletterFragment fragment) {
      // the fragment has no injected members; its view model comes from the Hilt factory
    }

    @Override
    public void injectWebContentFragment(com.jaltevio.myaccount.ui.webcontent.WebContentFragment fragment) {
      com.jaltevio.myaccount.ui.webcontent.WebContentFragmentFieldInjector.setWebContentHandler(fragment, singletonCImpl.featureToggle());
    }

    @Override
    public void injectUsPrivacyConsentDialog(com.jaltevio.myaccount.cmp.usprivacy.UsPrivacyConsentDialog dialog) {
      // the dialog has no injected members; its view model comes from the Hilt factory
    }

    @Override
    public void injectDeveloperOptionsFragment(com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsFragment fragment) {
      // The memoized ExternalLinkRouter: ComponentProvider.getComponent supplies it once for the
      // whole app.
      fragment.linkDispatcherNavigatable = singletonCImpl.externalLinkRouter();
    }

    @Override
    public void injectDbHealthFragment(com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthFragment fragment) {
      // the fragment has no injected members; its view model comes from the Hilt factory
    }
    // endregion

    // region part: signin
    @Override
    public void inject(com.jaltevio.auth.ui.base.AuthContainerFragment authContainerFragment) {
      com.jaltevio.auth.ui.base.AuthContainerFragmentInjector.injectF(authContainerFragment, singletonCImpl.appConfig());
    }

    @Override
    public void inject(com.jaltevio.auth.ui.base.AuthEntryFragment authEntryFragment) {
      // socialLoginService() passes the one memoized LoginActivityAccessor through
      // LoginActivityModule on every call. All sign-in screens therefore reach the same accessor.
      com.jaltevio.auth.ui.base.AuthEntryFragmentInjector.injectM(authEntryFragment, singletonCImpl.socialLoginService());
      com.jaltevio.auth.ui.base.AuthEntryFragmentInjector.injectN(authEntryFragment, singletonCImpl.userSession());
      com.jaltevio.auth.ui.base.AuthEntryFragmentInjector.injectO(authEntryFragment, singletonCImpl.appConfig());
    }

    @Override
    public void injectLoginEmailFragment(com.jaltevio.auth.ui.loginemail.LoginEmailFragment fragment) {
      // The same e-mail sign-in service the entry screen gets, next to the flavour config.
      fragment.loginActivityRepository = singletonCImpl.socialLoginService();
      fragment.flavorConfig = singletonCImpl.appConfig();
    }

    @Override
    public void injectRegisterEmailFragment(com.jaltevio.auth.ui.registeremail.RegisterEmailFragment fragment) {
      // the fragment has no injected members; its view model comes from the Hilt factory
    }

    @Override
    public void injectFormFragment(com.jaltevio.auth.ui.registeremail.form.FormFragment fragment) {
      fragment.flavorConfig = singletonCImpl.appConfig();
    }

    @Override
    public void injectFragment(com.jaltevio.auth.ui.accountcreated.AccountCreatedFragment accountCreatedFragment) {
      com.jaltevio.auth.ui.accountcreated.AccountCreatedFragmentInjector.injectG(accountCreatedFragment, singletonCImpl.appConfig());
    }

    @Override
    public void inject(com.jaltevio.auth.ui.forgotpassword.ForgotPasswordFragment forgotPasswordFragment) {
      com.jaltevio.auth.ui.forgotpassword.ForgotPasswordFragmentInjector.injectG(forgotPasswordFragment, singletonCImpl.appConfig());
    }

    @Override
    public void inject(com.jaltevio.auth.ui.forgotpassword.ForgotPasswordSuccessFragment forgotPasswordSuccessFragment) {
      com.jaltevio.auth.ui.forgotpassword.ForgotPasswordSuccessFragmentInjector.injectG(forgotPasswordSuccessFragment, singletonCImpl.appConfig());
    }

    @Override
    public void inject(com.jaltevio.auth.ui.forgotpassword.ForgotPasswordErrorFragment forgotPasswordErrorFragment) {
      com.jaltevio.auth.ui.forgotpassword.ForgotPasswordErrorFragmentInjector.injectG(forgotPasswordErrorFragment, singletonCImpl.appConfig());
    }

    @Override
    public void injectDeleteAccountFragment(com.jaltevio.myaccount.ui.deleteaccount.DeleteAccountFragment fragment) {
      fragment.loginRepository = singletonCImpl.authManager();
    }

    @Override
    public void injectUpdatePasswordFragment(com.jaltevio.auth.ui.updatepassword.UpdatePasswordFragment fragment) {
      fragment.flavorConfig = singletonCImpl.appConfig();
    }

    @Override
    public void injectFragment(com.jaltevio.auth.ui.accountverification.EmailVerificationFragment fragment) {
      // DefaultChartConfigProvider is built anew for each injection; appConfig is the memoized
      // flavour config.
      com.jaltevio.auth.ui.accountverification.EmailVerificationFragmentInjector.injectS(fragment, new app.resources.DefaultChartConfigProvider());
      com.jaltevio.auth.ui.accountverification.EmailVerificationFragmentInjector.injectH(fragment, singletonCImpl.appConfig());
    }

    @Override
    public void injectFragment(com.jaltevio.auth.ui.accountverification.EmailVerificationInitialFragment fragment) {
      // the fragment has no injected members
    }

    @Override
    public void injectFragment(com.jaltevio.auth.ui.accountverification.EmailVerificationErrorWithSingleButtonFragment fragment) {
      // the fragment has no injected members
    }

    @Override
    public void injectFragment(com.jaltevio.auth.ui.accountverification.EmailVerificationErrorWithTwoButtonsFragment fragment) {
      // the fragment has no injected members
    }

    @Override
    public void injectFragment(com.jaltevio.auth.ui.accountverification.EmailVerificationAccountCreatedFragment fragment) {
      // Both values are the singletons the other sign-in screens share.
      com.jaltevio.auth.ui.accountverification.EmailVerificationAccountCreatedFragmentInjector.injectG(fragment, singletonCImpl.userSession());
      com.jaltevio.auth.ui.accountverification.EmailVerificationAccountCreatedFragmentInjector.injectH(fragment, singletonCImpl.appConfig());
    }
    // endregion

    // region part: puzzles
    @Override
    public void inject(com.jaltevio.puzzles.ui.PuzzleFragment fragment) {
      // deviceLayout() returns a new DeviceLayout here, so the puzzle screen's tablet flag is read
      // at injection time.
      com.jaltevio.puzzles.ui.PuzzleFragmentInjector.injectSource(fragment, singletonCImpl.deviceLayout());
      com.jaltevio.puzzles.ui.PuzzleFragmentInjector.injectCallbacks(fragment, singletonCImpl.appConfig());
    }

    @Override
    public void inject(com.jaltevio.puzzles.ui.PuzzleArticleFragment fragment) {
      // All three are memoized singletons: the push-article tracker, the connectivity check and
      // the puzzle analytics.
      com.jaltevio.puzzles.ui.PuzzleArticleFragmentInjector.injectSource(fragment, singletonCImpl.contentTracker());
      com.jaltevio.puzzles.ui.PuzzleArticleFragmentInjector.injectCallbacks(fragment, singletonCImpl.featureToggle());
      com.jaltevio.puzzles.ui.PuzzleArticleFragmentInjector.injectTracker(fragment, singletonCImpl.puzzleListener());
    }
    // endregion

    // region part: news digest
    @Override
    public void injectWelveRixFragment(com.jaltevio.welverix.ui.WelveRixFragment fragment) {
      // Follows the home feed's wiring: singletons, plus a fresh CropSizes and time formatter at
      // each injection.
      com.jaltevio.welverix.ui.WelveRixFragmentMembersInjector.injectUserSession(fragment, singletonCImpl.userSession());
      com.jaltevio.welverix.ui.WelveRixFragmentMembersInjector.injectAppConfig(fragment, singletonCImpl.appConfig());
      com.jaltevio.welverix.ui.WelveRixFragmentMembersInjector.injectCropSizes(fragment,
          new crops.CropSizes(singletonCImpl.context(), singletonCImpl.appConfig(), singletonCImpl.deviceLayout()));
      com.jaltevio.welverix.ui.WelveRixFragmentMembersInjector.injectTopicSettings(fragment, singletonCImpl.topicSettings());
      com.jaltevio.welverix.ui.WelveRixFragmentMembersInjector.injectAuthManager(fragment, singletonCImpl.authManager());
      com.jaltevio.welverix.ui.WelveRixFragmentMembersInjector.injectMessagingController(fragment, singletonCImpl.messagingController());
      com.jaltevio.welverix.ui.WelveRixFragmentMembersInjector.injectSubscriptionManager(fragment, singletonCImpl.subscriptionManager());
      com.jaltevio.welverix.ui.WelveRixFragmentMembersInjector.injectTimestampFormatter(fragment,
          app.di2.TeaserModule.INSTANCE.createTimeFormatter(singletonCImpl.context()));
    }
    // endregion

    // region part: splash screens (waits on TopicFragment)
    @Override
    public void injectInitializationFragment(
        com.jaltevio.main.ui.splash.initialization.InitializationFragment initializationFragment) {
      // the fragment has no injected members; its view model comes from the Hilt factory
    }

    @Override
    public void injectSponsorshipFragment(com.jaltevio.main.ui.splash.sponsorship.SponsorshipFragment sponsorshipFragment) {
      // the fragment has no injected members; its view model comes from the Hilt factory
    }
    // endregion

    // region part: video
    @Override
    public void injectDefaultVideoPlayerFragment(com.jaltevio.video.defaultplayer.DefaultVideoPlayerFragment fragment) {
      // the fragment has no injected members; its view model comes from the Hilt factory
    }

    @Override
    public void injectYoutubeFragment(com.jaltevio.video.youtube.YoutubeFragment fragment) {
      // The shared video idling holder, the same object the JW Player fragment receives.
      fragment.setVideoIdlingResource(app.idling2.VideoIdlingResourceHolder.INSTANCE);
    }

    @Override
    public void injectJwPlayerFragment(com.jaltevio.video.jwplayer.JwPlayerFragment fragment) {
      // requireArguments() throws IllegalStateException when the fragment has no arguments bundle.
      // The article and content read from it decide what the analytics report.
      com.jaltevio.video.jwplayer.JwPlayerArgs args = com.jaltevio.video.jwplayer.JwPlayerArgs.fromBundle(fragment.requireArguments());
      // videoAnalytics casts the content to VideoContent, so arguments carrying any other content
      // type make this injection throw ClassCastException.
      fragment.setAnalytics(singletonCImpl.videoAnalytics(args.getArticleUi(), args.getContent()));
      fragment.setVideoIdlingResource(app.idling2.VideoIdlingResourceHolder.INSTANCE);
    }
    // endregion

    // region part: media
    @Override
    public void injectPodcastsFragment(com.jaltevio.podcast.ui.PodcastsFragment podcastsFragment) {
      // the fragment has no injected members; its screens' view models come from the Hilt factory
    }
    // endregion

    // region part: premium
    @Override
    public void injectPremiumRouterFragment(com.jaltevio.premium.ui.PremiumRouterFragment fragment) {
      com.jaltevio.premium.ui.PremiumRouterFragmentMembersInjector.injectAppConfig(fragment, singletonCImpl.appConfig());
    }

    @Override
    public void injectPremiumFragment(com.jaltevio.premium.ui.PremiumFragment fragment) {
      // deviceLayout() gives this fragment a DeviceLayout of its own; the flavour config is the
      // shared one.
      com.jaltevio.premium.ui.PremiumFragmentMembersInjector.injectDeviceLayout(fragment, singletonCImpl.deviceLayout());
      com.jaltevio.premium.ui.PremiumFragmentMembersInjector.injectAppConfig(fragment, singletonCImpl.appConfig());
    }

    @Override
    public void inject(com.jaltevio.premium.ui.express.ExpressPremiumFragment fragment) {
      com.jaltevio.premium.ui.express.ExpressPremiumFragmentInjector.injectPresenter(fragment, singletonCImpl.externalLinkRouter());
    }

    @Override
    public void inject(com.jaltevio.subscription.ui.SubscriptionFragment fragment) {
      // The paywall tracker and the flavour config, both memoized.
      com.jaltevio.subscription.ui.SubscriptionFragmentInjections.injectFirstDependency(fragment, singletonCImpl.paywallTracker());
      com.jaltevio.subscription.ui.SubscriptionFragmentInjections.injectSecondDependency(fragment, singletonCImpl.appConfig());
    }
    // endregion

    // region part: subscription
    @Override
    public void inject(com.jaltevio.subscription.ui.SubscriptionSuccessFragment fragment) {
      // Both success screens go through injectBaseSubscriptionFragment, so any change there
      // reaches both.
      injectBaseSubscriptionFragment(fragment);
    }

    @Override
    public void inject(com.jaltevio.subscription.ui.SubscriptionSuccessAltFragment fragment) {
      injectBaseSubscriptionFragment(fragment);
    }

    @Override
    public void inject(com.jaltevio.subscription.ui.newsletter.SubscriptionNewsletterFragment fragment) {
      // the newsletter step has no injected members; its view model comes from the Hilt factory
    }

    // Takes the common base type so one body serves every success screen. The first dependency
    // comes from CommonModule.createProvider() at each injection; the other two are singletons.
    private void injectBaseSubscriptionFragment(com.jaltevio.subscription.ui.BaseSubscriptionFragment fragment) {
      com.jaltevio.subscription.ui.BaseFragmentInjections.injectFirstDependency(fragment,
          app.di2.CommonModule.INSTANCE.createProvider());
      com.jaltevio.subscription.ui.BaseFragmentInjections.injectSecondDependency(fragment, singletonCImpl.appConfig());
      com.jaltevio.subscription.ui.BaseFragmentInjections.injectThirdDependency(fragment, singletonCImpl.authManager());
    }
    // endregion

    // region part: push
    @Override
    public void injectMyNotificationsFragment(com.jaltevio.mynotifications.ui.mynotifications.MyNotificationsFragment fragment) {
      // Each injection gets a new NotificationPermissionManager, because
      // notificationPermissionManager() constructs one at every call.
      com.jaltevio.mynotifications.ui.mynotifications.MyNotificationsFragmentFieldInjector.setMyNotificationsReporter(
          fragment, singletonCImpl.notificationPermissionManager());
    }

    @Override
    public void injectMessageCenterFragment(com.jaltevio.mynotifications.ui.messagecenter.MessageCenterFragment fragment) {
      // The message centre gets a fresh DeviceLayout and a permission manager of its own.
      com.jaltevio.mynotifications.ui.messagecenter.MessageCenterFragmentFieldInjector.setMessageCenterHandler(
          fragment, singletonCImpl.deviceLayout());
      com.jaltevio.mynotifications.ui.messagecenter.MessageCenterFragmentFieldInjector.setMessageCenterTracker(
          fragment, singletonCImpl.notificationPermissionManager());
    }
    // endregion

    // region part: comments
    @Override
    public void injectFragment(com.jaltevio.articlecomments.ui.rules.ArticleCommentsHouseRulesFragment fragment) {
      // the house rules screen gets only its view model
    }

    @Override
    public void inject(com.jaltevio.articlecomments.ui.ArticleCommentsFragment fragment) {
      // The sender is built at the first get(). That call must happen while the fragment is
      // attached, because requireActivity() throws otherwise; later gets reuse the same sender.
      com.jaltevio.articlecomments.ui.CommentsFragmentInjector.injectLoader(fragment,
          // the e-mail chooser is started from the screen's activity
          DoubleCheck.lazy(() -> new app.comments.feedback.FeedbackSender(fragment.requireActivity(), singletonCImpl.appConfig())));
    }

    @Override
    public void inject(com.jaltevio.articlecomments.ui.CommentsHistoryFragment fragment) {
      // the comments history gets only its view model
    }
    // endregion
  }

  /** View-level component (ArticleFragmentContracts). */
  static final class ViewCImpl implements ViewComponent, GeneratedComponent
      // part injectors: each part adds its views' injector interfaces here
      , com.jaltevio.article.fragment.leadmedia.LeadMediaComponent
      , com.jaltevio.article.fragment.leadmedia.LeadMediaInjector
  {
    /**
     * Each injected view gets its own ViewCImpl, built from the activity's component. Its
     * injectors read singletons through singletonCImpl.
     */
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

    // region part: article-leadmedia (the article page's lead media header views)
    @Override
    public void inject(com.jaltevio.article.fragment.leadmedia.LeadMediaContainer leadMediaContainer) {
      // The container and the host get the same user session and flavour config. domainRouter()
      // builds a new ArticleLinkMovementMethod per call, so each view has its own over the shared
      // domain checker.
      com.jaltevio.article.fragment.leadmedia.LeadMediaPlayerInjector.injectPlayer(leadMediaContainer, singletonCImpl.userSession());
      com.jaltevio.article.fragment.leadmedia.LeadMediaPlayerInjector.injectController(leadMediaContainer, singletonCImpl.appConfig());
      com.jaltevio.article.fragment.leadmedia.LeadMediaViewInjector.injectMediaHandler(leadMediaContainer, singletonCImpl.domainRouter());
    }

    @Override
    public void inject(com.jaltevio.article.fragment.leadmedia.LeadMediaHost leadMediaHost) {
      // Same values as the container, with the media handler set through the host's own injector.
      com.jaltevio.article.fragment.leadmedia.LeadMediaPlayerInjector.injectPlayer(leadMediaHost, singletonCImpl.userSession());
      com.jaltevio.article.fragment.leadmedia.LeadMediaPlayerInjector.injectController(leadMediaHost, singletonCImpl.appConfig());
      com.jaltevio.article.fragment.leadmedia.LeadMediaHostInjector.injectMediaHandler(leadMediaHost, singletonCImpl.domainRouter());
    }
    // endregion
  }

  /** Activity-level component: the activities' injectors (AppUiContracts). */
  static final class ActivityCImpl implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent,
      // part injectors: each part adds its activities' injector interfaces here
      com.jaltevio.main.ui.external.ExternalInjector
      , com.jaltevio.main.ui.main.MainInjector
      , com.jaltevio.main.ui.splash.SplashInjector
      , com.jaltevio.notifications.PushNotificationDeepLinkActivityInjector
  {
    /**
     * Each activity gets its own ActivityCImpl, built by the retained component's
     * ActivityCBuilder. The fragment and view builders made here take this instance as their
     * parent.
     */
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * The activity being injected. MainActivity's consent presenter, navigator and application
     * context come from it.
     */
    private final Activity activity;

    private ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activity = activityParam;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Pairs the current view-model keys with a new ViewModelCBuilder bound to this activity's
      // retained component. Every view model created through the factory then gets its own
      // ViewModelCImpl.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
          new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /** The view models the Hilt factory makes (those in ViewModelCImpl's map). */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // A new map on every call. LinkedHashMap keeps the order of viewModelClasses(), and every
      // value is TRUE; with three classes, for example, the map holds three TRUE entries in that
      // order.
      Map<Class<?>, Boolean> keys = new LinkedHashMap<>();
      // viewModelClasses() builds a throwaway ViewModelCImpl and both of its maps each time. A
      // class is a key here exactly when one of those maps has an entry for it.
      for (Class<?> key : ViewModelCImpl.viewModelClasses()) {
        keys.put(key, Boolean.TRUE);
      }
      return keys;
    }

    /** Asked for by hiltViewModel() in composables (HiltViewModelFactory.createInternal). */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // A new builder per call, with the same retained parent the fragment factories use, so
      // composable and fragment view models are built the same way.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Passes this as the parent; every call gives a fresh builder.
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

    // region part: push
    @Override
    public void injectPushNotificationDeepLinkActivity(com.jaltevio.notifications.PushNotificationDeepLinkActivity activity) {
      // siteSettings() builds a new ResourceAppConfig from resources at each call; the session and
      // the router are singletons.
      com.jaltevio.notifications.PushNotificationDeepLinkActivityMembersInjector.injectSiteSettings(activity, singletonCImpl.siteSettings());
      com.jaltevio.notifications.PushNotificationDeepLinkActivityMembersInjector.injectUserSession(activity, singletonCImpl.userSession());
      com.jaltevio.notifications.PushNotificationDeepLinkActivityMembersInjector.injectExternalLinkRouter(activity, singletonCImpl.externalLinkRouter());
    }
    // endregion

    // region part: splash screens (waits on TopicFragment)
    @Override
    public void injectSplashActivity(com.jaltevio.main.ui.splash.SplashActivity splashActivity) {
      // The splash activity gets a fresh DeviceLayout.
      splashActivity.deviceConfig = singletonCImpl.deviceLayout();
    }
    // endregion

    // region part: main screen (waits on TopicFragment)
    @Override
    public void injectMainActivity(com.jaltevio.main.ui.main.MainActivity mainActivity) {
      // All four inputs are memoized singletons, which LinkDispatcherModule combines into the
      // activity's link dispatcher.
      mainActivity.linkDispatcherDelegate = app.di4.LinkDispatcherModule.INSTANCE.createLinkDispatcher(
          singletonCImpl.externalLinkRouter(), singletonCImpl.deepLinkListener(),
          singletonCImpl.domainChecker(), singletonCImpl.subscriptionManager());
      // Built at injection for this component's activity, unlike the privacy screen's presenter,
      // which waits for its first use.
      mainActivity.umpNavigatable = app.consent3.ConsentPresenterFactory.INSTANCE.createConsentPresenter(activity,
          singletonCImpl.consentManager());
      mainActivity.reachAppUpdateManager = app.di4.ActivityNavigatorModule.INSTANCE.createNavigator(activity);
      mainActivity.audioPlayback = singletonCImpl.playbackController();
      mainActivity.notificationRepository = singletonCImpl.messagingController();
      // A new controller built with the application context. It is separate from the memoized one
      // that launcherIconController() gives the initialization executor.
      mainActivity.closeActions = new app.service.LauncherIconController(activity.getApplicationContext(),
          singletonCImpl.subscriptionManager(), singletonCImpl.appConfig(), singletonCImpl.appPreferences());
      // Receives the application context, not the activity.
      mainActivity.taskWatcherManager = new app.service.TaskWatcherStarter(activity.getApplicationContext(),
          singletonCImpl.appConfig());
      mainActivity.ioContext = singletonCImpl.ioDispatcher();
    }
    // endregion
  }

  /** View-model component: the view models screens get through the Hilt factory. */
  static final class ViewModelCImpl implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    /**
     * Each view model gets its own ViewModelCImpl, built from a ViewModelCBuilder.
     * savedStateHandle is that view model's handle, and the map's lambdas read it.
     */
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
      // All four fields are null. This works only because every map value is a lambda that reads
      // the fields when invoked. The maps are built here just for their keys; calling one of these
      // providers would throw NullPointerException.
      ViewModelCImpl component = new ViewModelCImpl(null, null, null, null);
      // LinkedHashSet keeps the maps' order. A class present in both maps would appear once, at
      // its first position.
      Set<Class<?>> classes = new java.util.LinkedHashSet<>(component.getHiltViewModelMap().keySet());
      classes.addAll(component.getHiltViewModelAssistedMap().keySet());
      return classes;
    }

    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      // A new map of new lambdas on each call. Nothing is constructed until the factory invokes
      // the provider registered for the requested class.
      Map<Class<?>, Provider<ViewModel>> map = new LinkedHashMap<>();
      // region part: start

      // endregion
      // region part: adsanalytics
      map.put(ad.ui.AdViewModel.class, () -> new ad.ui.AdViewModel(singletonCImpl.context(), singletonCImpl.userSession(),
          singletonCImpl.appConfig(), singletonCImpl.advertRepository(), singletonCImpl.featureToggle()));
      // endregion
      // region part: main
      map.put(player.mini.PlayerViewModel.class,
          () -> new player.mini.PlayerViewModel(singletonCImpl.playbackController()));
      // endregion
      // region part: main screen (waits on TopicFragment)
      map.put(com.jaltevio.main.ui.main.MainViewModel.class, () -> {
        // The executor is built first because MainStoreFactory takes it. Each MainViewModel gets
        // its own store, made from a new DefaultStoreFactory.
        com.jaltevio.main.ui.main.MainExecutor executor = new com.jaltevio.main.ui.main.MainExecutor(
            singletonCImpl.topicInteractionTracker(), singletonCImpl.topicFollowTracker(),
            singletonCImpl.navigationAnalytics(), singletonCImpl.articleNavigationListener(),
            singletonCImpl.displayController(), singletonCImpl.mainDispatcher(), singletonCImpl.ioDispatcher());
        com.jaltevio.main.ui.main.MainStore store = com.jaltevio.main.ui.main.MainStoreProvider.INSTANCE.create(
            new com.jaltevio.main.ui.main.MainStoreFactory(new com.arkivanov.mvikotlin.main.store.DefaultStoreFactory(), executor));
        // A new InitializeUseCase for each view model, over shared singletons; savedStateHandle is
        // this view model's own.
        return new com.jaltevio.main.ui.main.MainViewModel(store, savedStateHandle,
            singletonCImpl.featureToggle(), singletonCImpl.userSession(),
            new com.jaltevio.main.ui.main.InitializeUseCase(singletonCImpl.authManager(), singletonCImpl.articleJsonStore(),
                singletonCImpl.subscriptionManager(), singletonCImpl.socialNetworkRepository(),
                singletonCImpl.topicSettings(), singletonCImpl.displayController(), singletonCImpl.ioDispatcher()),
            singletonCImpl.playbackController(), singletonCImpl.authManager(), singletonCImpl.ssoAnalyticsListener(),
            app.di4.MainScreenModule.INSTANCE.mainScreen(), singletonCImpl.syncController(),
            singletonCImpl.viewCounter(), singletonCImpl.ioDispatcher());
      });
      // endregion
      // region part: article
      map.put(com.jaltevio.article.ui.wrapper.ArticleWrapperViewModel.class,
          () -> new com.jaltevio.article.ui.wrapper.ArticleWrapperViewModel(singletonCImpl.articleWrapperExecutor(), savedStateHandle));
      // savedStateHandle.get("articleUi") is read when the provider runs and returns null when the
      // key is absent. The executor is then built for that one article.
      map.put(viewmodel.ArticleDetailViewModel.class, () -> new viewmodel.ArticleDetailViewModel(
          singletonCImpl.articleDetailExecutor(savedStateHandle.get("articleUi")), savedStateHandle));
      // This ArticleDetailViewModel is a different class from the one above, so the two are
      // separate keys; this one gets the handle and the reading-record factory.
      map.put(app.articledetail.ArticleDetailViewModel.class, () -> new app.articledetail.ArticleDetailViewModel(
          savedStateHandle, singletonCImpl.articleDetailTrackerFactory()));
      // endregion
      // region part: feed
      map.put(com.jaltevio.topic.ui.homefeed.HomeFeedViewModel.class,
          () -> new com.jaltevio.topic.ui.homefeed.HomeFeedViewModel(
              new com.jaltevio.topic.ui.homefeed.HomeFeedExecutor(singletonCImpl.topicRepository(),
                  singletonCImpl.topicInteractionTracker(), singletonCImpl.userSession(), singletonCImpl.settingsStore(),
                  singletonCImpl.messagingController(),
                  singletonCImpl.syncController(), singletonCImpl.articleAccessor(), singletonCImpl.appConfig(), singletonCImpl.deviceLayout(),
                  singletonCImpl.appConfigDao(), singletonCImpl.advertRepository(), singletonCImpl.authManager(),
                  singletonCImpl.savedArticlesDao(), app.idling3.TopicIdlingResource.INSTANCE, singletonCImpl.articleJsonStore(),
                  singletonCImpl.podcastRepository(), singletonCImpl.analyticsTracker(), singletonCImpl.topicSettings(),
                  singletonCImpl.mainDispatcher(), singletonCImpl.ioDispatcher()),
              savedStateHandle, singletonCImpl.appConfig(), singletonCImpl.subscriptionManager()));
      // Both inputs are memoized: the followed-topics store and the session service.
      map.put(com.jaltevio.mynews.ui.root.MyNewsViewModel.class,
          () -> new com.jaltevio.mynews.ui.root.MyNewsViewModel(singletonCImpl.topicProgressStore(), singletonCImpl.authManager()));
      // advertRepository is passed as a method reference, so the view model fetches it when it
      // needs it. prebidConfigs() is read when this provider runs, to seed the MpuConfigCycler.
      map.put(com.jaltevio.mynews.ui.latestnews.LatestNewsViewModel.class,
          () -> new com.jaltevio.mynews.ui.latestnews.LatestNewsViewModel(singletonCImpl.appConfig(),
              singletonCImpl.subscriptionManager(), singletonCImpl.latestNewsFeed(), singletonCImpl.deviceLayout(),
              singletonCImpl.userSession(), singletonCImpl.topicRepository(), singletonCImpl.topicProgressStore(),
              singletonCImpl.commentAccessor(), singletonCImpl.topicSettings(), singletonCImpl.authManager(),
              singletonCImpl.savedArticlesDao(), singletonCImpl.latestNewsDelegate(),
              // the article list's selection callback: none until the article part brings its presenter
              article -> { },
              singletonCImpl::advertRepository, new app.network.ConnectivityNetworkMonitor(singletonCImpl.context()),
              kotlinx.coroutines.Dispatchers.getDefault(), singletonCImpl.mainDispatcher(),
              new ads.ozone.MpuConfigCycler(singletonCImpl.prebidConfigs().getSectionPrebidConfig()),
              com.jaltevio.mynews.ui.root.MyNewsIdlingResources.INSTANCE));
      // endregion
      // region part: splash screens (waits on TopicFragment)
      map.put(com.jaltevio.main.ui.splash.initialization.InitializationViewModel.class,
          () -> new com.jaltevio.main.ui.splash.initialization.InitializationViewModel(
              singletonCImpl.initializationExecutor()));
      // endregion
      // region part: splash
      map.put(com.jaltevio.main.ui.splash.sponsorship.SponsorshipViewModel.class,
          () -> new com.jaltevio.main.ui.splash.sponsorship.SponsorshipViewModel(singletonCImpl.settingsStore()));
      // endregion
      // region part: topics
      map.put(com.jaltevio.edit.ui.manage.ManageTopicsViewModel.class,
          () -> new com.jaltevio.edit.ui.manage.ManageTopicsViewModel(new com.jaltevio.edit.ui.manage.ManageTopicsExecutor(
              singletonCImpl.topicProgressStore(), singletonCImpl.topicListener(), singletonCImpl.mainDispatcher(),
              singletonCImpl.ioDispatcher())));
      // Each presenter gets a new ScopedIdlingResource named EditIdlingResource with App scope,
      // and a new DefaultStoreFactory.
      map.put(com.jaltevio.edit.ui.add.AddTopicsPresenter.class,
          () -> new com.jaltevio.edit.ui.add.AddTopicsPresenter(new com.jaltevio.edit.ui.add.AddTopicsExecutor(
              singletonCImpl.topicRepository(), singletonCImpl.topicProgressStore(), singletonCImpl.topicListener(),
              new testing.idling.ScopedIdlingResource("EditIdlingResource", testing.idling.ResourceScope.App),
              singletonCImpl.mainDispatcher(), singletonCImpl.ioDispatcher()),
              new com.arkivanov.mvikotlin.main.store.DefaultStoreFactory()));
      // The executor is built per view model; the handle passed beside it is this component's.
      map.put(com.jaltevio.topic.ui.single.SingleTopicViewModel.class,
          () -> new com.jaltevio.topic.ui.single.SingleTopicViewModel(new com.jaltevio.topic.ui.single.SingleTopicExecutor(
              singletonCImpl.userSession(), singletonCImpl.topicRepository(), singletonCImpl.authManager(),
              singletonCImpl.topicProgressStore(), singletonCImpl.topicFollowTracker(), singletonCImpl.mainDispatcher(),
              singletonCImpl.ioDispatcher()), savedStateHandle));
      // endregion
      // region part: topic
      map.put(com.jaltevio.topic.ui.page.TopicViewModel.class,
          () -> new com.jaltevio.topic.ui.page.TopicViewModel(savedStateHandle,
              new com.jaltevio.topic.ui.page.TopicExecutor(singletonCImpl.topicRepository(),
                  singletonCImpl.articleAccessor(), singletonCImpl.appConfig(), singletonCImpl.deviceLayout(),
                  singletonCImpl.userSession(), singletonCImpl.appConfigDao(), singletonCImpl.advertRepository(),
                  singletonCImpl.savedArticlesDao(), singletonCImpl.authManager(), singletonCImpl.articleJsonStore()),
              singletonCImpl.appConfig(), singletonCImpl.subscriptionManager()));
      // endregion
      // region part: saved
      map.put(com.jaltevio.savedarticles.ui.SavedArticlesViewModel.class,
          () -> new com.jaltevio.savedarticles.ui.SavedArticlesViewModel(singletonCImpl.savedArticlesStoreProvider()));
      // Takes kotlinx's Default dispatcher directly rather than through defaultDispatcher().
      map.put(com.jaltevio.ixtetro.ui.ArticlesReadHistoryViewModel.class,
          () -> new com.jaltevio.ixtetro.ui.ArticlesReadHistoryViewModel(singletonCImpl.engagementRepository(),
              singletonCImpl.articleAccessor(), singletonCImpl.articleNavigationListener(),
              kotlinx.coroutines.Dispatchers.getDefault()));
      // endregion
      // region part: account
      map.put(com.jaltevio.myaccount.ui.myaccount.MyAccountViewModel.class,
          () -> new com.jaltevio.myaccount.ui.myaccount.MyAccountViewModel(singletonCImpl.authManager(),
              singletonCImpl.appInfo(), singletonCImpl.appConfig(), singletonCImpl.subscriptionManager(),
              singletonCImpl.consentManager(), singletonCImpl.userSession(), singletonCImpl.personalisationTracker(),
              singletonCImpl.ioDispatcher()));
      map.put(com.jaltevio.myaccount.ui.editaccount.EditMyAccountViewModel.class,
          () -> new com.jaltevio.myaccount.ui.editaccount.EditMyAccountViewModel(singletonCImpl.authManager(),
              singletonCImpl.authApi(), singletonCImpl.featureToggle()));
      // A new AppSettings over the memoized theme preferences: the same store the snowfall view
      // model's AppSettings wraps.
      map.put(app.theme.AppThemeViewModel.class, () -> new app.theme.AppThemeViewModel(
          new app.settings.AppSettings(singletonCImpl.themePreferences()), singletonCImpl.personalisationTracker()));
      map.put(app.appdetails.AppDetailsViewModel.class,
          () -> new app.appdetails.AppDetailsViewModel(singletonCImpl.appInfo()));
      // Reads the app preferences, app info and the user session. app info is new at every
      // appInfo() call.
      map.put(com.jaltevio.myaccount.ui.feedback.FeedbackViewModel.class,
          () -> new com.jaltevio.myaccount.ui.feedback.FeedbackViewModel(singletonCImpl.appPreferences(),
              singletonCImpl.appInfo(), singletonCImpl.userSession()));
      map.put(com.jaltevio.myaccount.ui.myprivacy.MyPrivacyViewModel.class,
          () -> new com.jaltevio.myaccount.ui.myprivacy.MyPrivacyViewModel(singletonCImpl.consentManager()));
      // Registered as a view model. Its one input is the memoized AnimationScaleMonitor behind
      // getThemeEvents().
      map.put(accessibility.Analytics2.class, () -> new accessibility.Analytics2(singletonCImpl.getThemeEvents()));
      // A new NewsletterAccessor for each view model, over the news API and the session service.
      map.put(com.jaltevio.myaccount.ui.newsletter.NewsletterViewModel.class,
          () -> new com.jaltevio.myaccount.ui.newsletter.NewsletterViewModel(new app.domains.NewsletterAccessor(
              singletonCImpl.appConfig(), singletonCImpl.newsApi(), singletonCImpl.authManager()),
              singletonCImpl.authManager(), singletonCImpl.subscriptionManager(), singletonCImpl.ioDispatcher()));
      map.put(com.jaltevio.myaccount.ui.webcontent.WebContentViewModel.class,
          () -> new com.jaltevio.myaccount.ui.webcontent.WebContentViewModel(new com.jaltevio.myaccount.ui.webcontent.WebContentExecutor(
              singletonCImpl.userSession(), singletonCImpl.mainDispatcher())));
      map.put(com.jaltevio.myaccount.cmp.usprivacy.ConsentViewModel.class,
          () -> new com.jaltevio.myaccount.cmp.usprivacy.ConsentViewModel(singletonCImpl.consentManager()));
      // A new UrlHistoryStore from the application context for each view model, with the shared
      // push registry.
      map.put(com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsViewModel.class,
          () -> new com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsViewModel(
              new com.jaltevio.myaccount.ui.devoptions.UrlHistoryStore(singletonCImpl.context()), singletonCImpl.pushRegistry()));
      // Each view model gets a new executor. The executor has its own Moshi instance carrying the
      // Kotlin reflection adapter, and a new adapter over the clean-database statistics
      // preferences.
      map.put(com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthViewModel.class,
          () -> new com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthViewModel(
              new com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthExecutor(singletonCImpl.savedArticlesRepository(),
                  new app.domains.CleanDbStatsPrefsAdapter(new app.preferences.CleanDbStatsPrefs(singletonCImpl.context())),
                  singletonCImpl.databaseStatsProvider(),
                  new com.squareup.moshi.Moshi.Builder().add(new com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build(),
                  singletonCImpl.cleanDbJob(), singletonCImpl.userSession(), singletonCImpl.mainDispatcher(),
                  singletonCImpl.ioDispatcher())));
      // endregion
      // region part: shell
      map.put(com.jaltevio.myaccount.ui.appicon.AppIconViewModel.class,
          () -> new com.jaltevio.myaccount.ui.appicon.AppIconViewModel(singletonCImpl.subscriptionManager(),
              singletonCImpl.appPreferences()));
      // endregion
      // region part: signin
      map.put(com.jaltevio.auth.ui.username.UsernameViewModel.class,
          () -> new com.jaltevio.auth.ui.username.UsernameViewModel(singletonCImpl.authManager(), singletonCImpl.authApi()));
      map.put(com.jaltevio.auth.ui.base.SsoEventViewModel.class,
          () -> new com.jaltevio.auth.ui.base.SsoEventViewModel(singletonCImpl.ssoAnalyticsListener()));
      // The executor is new for each view model; its repositories and analytics are singletons.
      map.put(com.jaltevio.auth.ui.base.AuthEntryViewModel.class,
          () -> new com.jaltevio.auth.ui.base.AuthEntryViewModel(new com.jaltevio.auth.ui.base.AuthEntryExecutor(
              singletonCImpl.socialNetworkRepository(), singletonCImpl.authManager(), singletonCImpl.ssoAnalyticsListener(),
              singletonCImpl.subscriptionManager(), singletonCImpl.mainDispatcher(), singletonCImpl.ioDispatcher())));
      // A new EmailValidator for each executor.
      map.put(com.jaltevio.auth.ui.loginemail.LoginEmailViewModel.class,
          () -> new com.jaltevio.auth.ui.loginemail.LoginEmailViewModel(new com.jaltevio.auth.ui.loginemail.LoginEmailExecutor(
              singletonCImpl.ssoAnalyticsListener(), singletonCImpl.authManager(), singletonCImpl.mainDispatcher(),
              singletonCImpl.ioDispatcher(), new formvalidation.EmailValidator())));
      map.put(com.jaltevio.auth.ui.registeremail.RegisterEmailViewModel.class,
          () -> new com.jaltevio.auth.ui.registeremail.RegisterEmailViewModel(new com.jaltevio.auth.ui.registeremail.RegisterEmailExecutor(
              singletonCImpl.authApi(), singletonCImpl.ssoAnalyticsListener(), singletonCImpl.mainDispatcher(),
              singletonCImpl.ioDispatcher())));
      map.put(com.jaltevio.auth.ui.accountcreated.AccountCreatedViewModel.class,
          () -> new com.jaltevio.auth.ui.accountcreated.AccountCreatedViewModel(new com.jaltevio.auth.ui.accountcreated.AccountCreatedExecutor(
              singletonCImpl.authApi(), singletonCImpl.mainDispatcher(), singletonCImpl.ioDispatcher())));
      // AuthModule.provideAuthenticationApi is called directly each time a view model is created,
      // not through a memoized provider.
      map.put(com.jaltevio.auth.ui.forgotpassword.ForgotPasswordViewModel.class,
          () -> new com.jaltevio.auth.ui.forgotpassword.ForgotPasswordViewModel(new com.jaltevio.auth.ui.forgotpassword.ForgotPasswordExecutor(
              app.auth.di.AuthModule.INSTANCE.provideAuthenticationApi(singletonCImpl.ssoConfig()), singletonCImpl.authErrorMapper(),
              singletonCImpl.mainDispatcher())));
      map.put(com.jaltevio.auth.ui.updatepassword.UpdatePasswordViewModel.class,
          () -> new com.jaltevio.auth.ui.updatepassword.UpdatePasswordViewModel(singletonCImpl.authApi(),
              singletonCImpl.mainDispatcher(), singletonCImpl.ioDispatcher()));
      map.put(com.jaltevio.auth.ui.accountverification.EmailVerificationViewModel.class,
          () -> new com.jaltevio.auth.ui.accountverification.EmailVerificationViewModel(new com.jaltevio.auth.ui.accountverification.EmailVerificationExecutor(
              singletonCImpl.authApi(), singletonCImpl.authManager(), singletonCImpl.mainDispatcher(), singletonCImpl.ioDispatcher())));
      // endregion
      // region part: media
      map.put(app.podcasts.ui.PodcastsViewModel.class,
          () -> new app.podcasts.ui.PodcastsViewModel(singletonCImpl.userSession(), singletonCImpl.podcastRepository(),
              singletonCImpl.appConfig()));
      map.put(app.episodes.compose.PodcastEpisodesViewModel.class,
          () -> new app.episodes.compose.PodcastEpisodesViewModel(savedStateHandle, singletonCImpl.podcastRepository(),
              singletonCImpl.appConfig()));
      // The same handle goes to the view model and to its playback-state use case, so both read
      // one set of arguments.
      map.put(app.episode.PodcastEpisodeViewModel.class,
          () -> new app.episode.PodcastEpisodeViewModel(savedStateHandle,
              new app.episode.GetEpisodePlaybackStateUseCase(savedStateHandle, singletonCImpl.playbackController()),
              singletonCImpl.podcastRepository(), new app.network.ConnectivityNetworkMonitor(singletonCImpl.context()),
              singletonCImpl.appConfig(), singletonCImpl.playbackController()));
      // endregion
      // region part: video
      // the players' analytics carry the article and the video the screen was opened with
      map.put(com.jaltevio.video.defaultplayer.DefaultVideoPlayerViewModel2.class, () -> {
        // fromSavedStateHandle reads the navigation arguments stored in this view model's handle.
        // Content that is not a video makes videoAnalytics throw ClassCastException.
        com.jaltevio.video.defaultplayer.DefaultVideoPlayerFragmentArgs args =
            com.jaltevio.video.defaultplayer.DefaultVideoPlayerFragmentArgs.Companion.fromSavedStateHandle(savedStateHandle);
        return new com.jaltevio.video.defaultplayer.DefaultVideoPlayerViewModel2(
            new com.jaltevio.video.defaultplayer.DefaultVideoPlayerViewModel(singletonCImpl.mainDispatcher(),
                singletonCImpl.videoAnalytics(args.getArticleUi(), args.getContent()), singletonCImpl.userSession(),
                singletonCImpl.articleJsonStore(), singletonCImpl.subscriptionManager()));
      });
      // The executor gets analytics for the opening video, and videoAnalytics as a method
      // reference; the executor's parameter type decides which overload that reference resolves
      // to.
      map.put(com.jaltevio.video.youtube.YoutubeViewModel.class, () -> {
        com.jaltevio.video.youtube.YoutubeFragmentArgs args =
            com.jaltevio.video.youtube.YoutubeFragmentArgs.fromSavedStateHandle(savedStateHandle);
        return new com.jaltevio.video.youtube.YoutubeViewModel(new com.jaltevio.video.youtube.YoutubeExecutor(
            singletonCImpl.mainDispatcher(), singletonCImpl.videoAnalytics(args.getArticleUi(), args.getContent()),
            singletonCImpl::videoAnalytics));
      });
      // Here the cast to VideoContent is written out. The template URL is read from a string
      // resource each time a view model is created.
      map.put(com.jaltevio.video.jwplayer.JwPlayerViewModel.class, () -> {
        com.jaltevio.video.jwplayer.JwPlayerArgs args = com.jaltevio.video.jwplayer.JwPlayerArgs.fromSavedStateHandle(savedStateHandle);
        return new com.jaltevio.video.jwplayer.JwPlayerViewModel(new com.jaltevio.video.jwplayer.JwPlayerExecutor(
            new com.jaltevio.video.util.VideoInput(args.getArticleUi(), args.getTopic(), (com.jaltevio.domain.model.content.VideoContent) args.getContent()),
            singletonCImpl.context().getString(com.jaltevio.video.R.string.jw_content_template_url),
            singletonCImpl.videoAnalytics(args.getArticleUi(), args.getContent()), singletonCImpl.mainDispatcher()));
      });
      // endregion
      // region part: puzzles
      map.put(com.jaltevio.puzzles.ui.PuzzleViewModel.class,
          () -> new com.jaltevio.puzzles.ui.PuzzleViewModel(
              new com.jaltevio.puzzles.ui.PuzzleExecutor(singletonCImpl.userSession(), singletonCImpl.topicRepository(),
                  singletonCImpl.subscriptionManager(), singletonCImpl.authManager(),
                  singletonCImpl.mainDispatcher(), singletonCImpl.ioDispatcher()),
              singletonCImpl.authManager()));
      // endregion
      // region part: news digest
      map.put(com.jaltevio.welverix.ui.WelveRixViewModel.class,
          () -> new com.jaltevio.welverix.ui.WelveRixViewModel(
              new com.jaltevio.welverix.ui.WelveRixExecutor(singletonCImpl.welveRixAccessor(), singletonCImpl.authManager(),
                  singletonCImpl.userSession(), singletonCImpl.savedArticlesDao(),
                  singletonCImpl.mainDispatcher(), singletonCImpl.ioDispatcher())));
      // endregion
      // region part: premium
      map.put(com.jaltevio.premium.ui.PremiumViewModel.class,
          () -> new com.jaltevio.premium.ui.PremiumViewModel(singletonCImpl.userSession(), singletonCImpl.appConfig(),
              singletonCImpl.purchaseService(), singletonCImpl.subscriptionManager(), singletonCImpl.topicRepository(),
              singletonCImpl.premiumAnalytics(), singletonCImpl.settingsStore()));
      // A new DefaultAuthorRepository, CropSizes and time formatter for each view model; the rest
      // are singletons.
      map.put(com.jaltevio.premium.ui.express.ExpressPremiumViewModel.class,
          () -> new com.jaltevio.premium.ui.express.ExpressPremiumViewModel(singletonCImpl.userSession(),
              singletonCImpl.appConfig(), singletonCImpl.purchaseService(), singletonCImpl.subscriptionManager(),
              singletonCImpl.topicRepository(), singletonCImpl.premiumAnalytics(), singletonCImpl.authManager(),
              new app.domains.DefaultAuthorRepository(singletonCImpl.authorRepository(), singletonCImpl.appConfigDao(),
                  singletonCImpl.newsApi()),
              singletonCImpl.articleAccessor(),
              new crops.CropSizes(singletonCImpl.context(), singletonCImpl.appConfig(), singletonCImpl.deviceLayout()),
              app.di2.TeaserModule.INSTANCE.createTimeFormatter(singletonCImpl.context()),
              singletonCImpl.savedArticlesRepository(), singletonCImpl.commentAccessor(), singletonCImpl.deviceLayout(),
              singletonCImpl.featureToggle(), singletonCImpl.ioDispatcher()));
      // createFeature() runs when the provider does, so each presenter gets its own feature. The
      // factory is built and asked for its feature in one step.
      map.put(app.subscription3.SubscriptionPresenter.class,
          () -> new app.subscription3.SubscriptionPresenter(
              new com.jaltevio.subscription.ui.view.SubscriptionStoreFactory(
                  new com.arkivanov.mvikotlin.main.store.DefaultStoreFactory(), singletonCImpl.authManager(),
                  singletonCImpl.purchaseService(), singletonCImpl.paywallTracker(), singletonCImpl.appConfig(),
                  singletonCImpl.userSession(), singletonCImpl.mainDispatcher(), singletonCImpl.ioDispatcher(),
                  singletonCImpl.featureToggle()).createFeature(),
              singletonCImpl.mainDispatcher()));
      map.put(com.jaltevio.subscription.ui.EntitlementViewModel.class,
          () -> new com.jaltevio.subscription.ui.EntitlementViewModel(singletonCImpl.userSession(),
              singletonCImpl.displayController(), singletonCImpl.appConfig(), singletonCImpl.settingsStore()));
      // endregion
      // region part: subscription
      map.put(com.jaltevio.subscription.ui.SubscriptionSuccessViewModel.class,
          () -> new com.jaltevio.subscription.ui.SubscriptionSuccessViewModel(singletonCImpl.purchaseService(),
              singletonCImpl.userSession(), new app.subscription3.SubscriptionSuccessExecutor(singletonCImpl.authManager(),
                  singletonCImpl.purchaseService(), singletonCImpl.mainDispatcher(), singletonCImpl.ioDispatcher())));
      // Same NewsletterAccessor wiring as the account newsletter screen, with a separate accessor
      // for each view model.
      map.put(com.jaltevio.subscription.ui.newsletter.SubscriptionNewsletterViewModel.class,
          () -> new com.jaltevio.subscription.ui.newsletter.SubscriptionNewsletterViewModel(new app.domains.NewsletterAccessor(
              singletonCImpl.appConfig(), singletonCImpl.newsApi(), singletonCImpl.authManager()),
              singletonCImpl.authManager(), singletonCImpl.appConfig(), singletonCImpl.ioDispatcher()));
      // endregion
      // region part: push
      map.put(com.jaltevio.mynotifications.ui.mynotifications.MyNotificationsViewModel.class,
          () -> new com.jaltevio.mynotifications.ui.mynotifications.MyNotificationsViewModel(
              singletonCImpl.messagingController(), singletonCImpl.userNotificationsRepository(),
              singletonCImpl.articleNavigationListener(), singletonCImpl.settingsStore()));
      // The only caller of defaultDispatcher() in this component. The lookup use case is built new
      // over the comment and article accessors.
      map.put(com.jaltevio.mynotifications.ui.messagecenter.MessageCenterViewModel.class,
          () -> new com.jaltevio.mynotifications.ui.messagecenter.MessageCenterViewModel(
              singletonCImpl.messagingController(), singletonCImpl.notificationRepository(), singletonCImpl.appConfig(),
              singletonCImpl.articleNavigationListener(),
              new app.article2.GetArticleForVfContentContainerIdUseCase(singletonCImpl.commentAccessor(),
                  singletonCImpl.articleAccessor()),
              singletonCImpl.settingsStore(), singletonCImpl.userNotificationsRepository(),
              singletonCImpl.defaultDispatcher()));
      // endregion
      // region part: auth
      map.put(com.jaltevio.myaccount.ui.deleteaccount.DeleteAccountViewModel.class,
          () -> new com.jaltevio.myaccount.ui.deleteaccount.DeleteAccountViewModel(singletonCImpl.authManager(),
              singletonCImpl.authApi()));
      // endregion
      // region part: comments
      map.put(com.jaltevio.articlecomments.ui.rules.HouseRulesViewModel.class,
          () -> new com.jaltevio.articlecomments.ui.rules.HouseRulesViewModel(singletonCImpl.userSession()));
      // the comments screen's shared state: each screen its own event handler, given on to its parts
      map.put(com.jaltevio.articlecomments.ui.ArticleCommentsSharedViewModel.class,
          () -> new com.jaltevio.articlecomments.ui.ArticleCommentsSharedViewModel(savedStateHandle,
              new app.comments.ui.SharedArticleCommentsUiEventsHandler(), singletonCImpl.articleAccessor(),
              singletonCImpl.articleTrackerFactory(), singletonCImpl.articleCommentsRepositoryFactory(),
              singletonCImpl.authManager(), new app.network.ConnectivityNetworkMonitor(singletonCImpl.context()),
              singletonCImpl.appConfig(), singletonCImpl.subscriptionManager(), singletonCImpl.advertConfigProvider(),
              singletonCImpl.ioDispatcher()));
      // The history gets the handle and a new history repository for each view model, because
      // userCommentsHistoryRepository() constructs one. It also gets the shared comments-service
      // user.
      map.put(articlecomments.commentshistory.ArticleCommentsHistoryViewModel.class,
          () -> new articlecomments.commentshistory.ArticleCommentsHistoryViewModel(savedStateHandle,
              singletonCImpl.userCommentsHistoryRepository(), singletonCImpl.galverenUserRepository(),
              singletonCImpl.articleAccessor(), singletonCImpl.navigationAnalytics(), singletonCImpl.authManager()));
      // endregion
      return map;
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // The values are typed Object, so each lambda is cast to its factory interface to give it a
      // target type. Every invocation builds a new view model with a new mutableStateListOf.
      Map<Class<?>, Object> map = new LinkedHashMap<>();
      // region part: comments
      // the conversation and thread screens get the shared screen's repository and events
      map.put(app.articlecomments.conversation.ArticleCommentsViewModel.class,
          (app.articlecomments.conversation.CommentsViewModelFactory) (repository, events, selectedContentUuid) ->
              new app.articlecomments.conversation.ArticleCommentsViewModel(repository, events, selectedContentUuid,
                  singletonCImpl.galverenUserRepository(), singletonCImpl.articleCommentsPresenterFactory(),
                  singletonCImpl.articleViewTracker(), androidx.compose.runtime.SnapshotStateKt.mutableStateListOf(),
                  singletonCImpl.messagingController(), singletonCImpl.commentNotificationRepositoryProvider.get(),
                  singletonCImpl.appConfig(), kotlinx.coroutines.Dispatchers.getDefault()));
      // Unlike the conversation, the thread view model also gets this component's
      // SavedStateHandle, captured when the lambda runs.
      map.put(comments.thread.CommentsThreadViewModel.class,
          (comments.thread.CommentsThreadViewModelFactory) (repository, events) ->
              new comments.thread.CommentsThreadViewModel(savedStateHandle, repository, events,
                  singletonCImpl.galverenUserRepository(), singletonCImpl.articleCommentsPresenterFactory(),
                  androidx.compose.runtime.SnapshotStateKt.mutableStateListOf()));
      // endregion
      return map;
    }
  }

  /** Activity-retained component: what outlives configuration changes. */
  static final class ActivityRetainedCImpl implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    /**
     * Every ActivityCBuilder it hands out points back here, so all activity components built from
     * it share one retained parent.
     */
    private final SingletonCImpl singletonCImpl;

    private final SavedStateHandleHolder savedStateHandleHolder;

    private final Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl, SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;
      this.savedStateHandleHolder = savedStateHandleHolderParam;
      // The method reference serves as the provider. DoubleCheck keeps the first lifecycle, so
      // every caller of getActivityRetainedLifecycle sees the same object.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(
          ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory::provideActivityRetainedLifecycle);
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call gives a new builder that carries this retained component.
      return new ActivityCBuilder(singletonCImpl, this);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // Returns the memoized lifecycle, created on the first call.
      return provideActivityRetainedLifecycleProvider.get();
    }
  }

  /** Service-level component: the services' injectors (AppServiceContracts). */
  static final class ServiceCImpl implements ServiceComponent, GeneratedComponent
      // part injectors: each part adds its services' injector interfaces here
      , app.media3.MediaServiceInjector
      , app.service.ServiceInjector
  {
    /**
     * Each service gets its own ServiceCImpl; services see only the root component and themselves.
     */
    private final SingletonCImpl singletonCImpl;

    private final Service service;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
      this.service = serviceParam;
    }

    // region part: media
    @Override
    public void injectMediaPlaybackService(com.jaltevio.media.mediasession.MediaPlaybackService instance) {
      // setDispatcher receives the app-wide CoroutineScope from provideAppScopeProvider, shared
      // with every other caller of appScope().
      instance.setDispatcher(singletonCImpl.appScope());
      // The podcasts and single-article flows of the main flow graph, opened in MainActivity.
      instance.setPodcastDeepLinkBuilder(DoubleCheck.lazy((Provider<androidx.navigation.NavDeepLinkBuilder>) () ->
          app.di4.NavigationGraphModule.INSTANCE.podcastFlow(service)));
      // Like the podcast builder, this one is built from the service only at first use and then
      // kept. The casts fix each lambda's target type as javax.inject.Provider.
      instance.setArticleDeepLinkBuilder(DoubleCheck.lazy((Provider<androidx.navigation.NavDeepLinkBuilder>) () ->
          app.di4.NavigationGraphModule.INSTANCE.singleArticleFlow(service)));
      // The notification provider is likewise built from the service on first use.
      instance.setNotificationProvider(DoubleCheck.lazy((Provider<app.media3.MediaNotificationProvider>) () ->
          new app.media3.MediaNotificationProvider(service)));
    }
    // endregion

    // region part: main
    @Override
    public void inject(com.jaltevio.main.premiumicons.TaskWatcherService instance) {
      // Each service injection gets a new controller with the application context, separate from
      // the memoized launcherIconController().
      app.service.ServiceInjectorHelper.setWatcher(instance, new app.service.LauncherIconController(singletonCImpl.context(),
          singletonCImpl.subscriptionManager(), singletonCImpl.appConfig(), singletonCImpl.appPreferences()));
    }
    // endregion
  }

  /**
   * Application-level component (AppInitContracts): the singletons, the application's and the
   * initializers' injectors, and the entry points Hilt's managers use.
   */
  public static final class SingletonCImpl implements SingletonComponent,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      theme.ThemeConfigProvider,
      MirrorAppInjector,
      com.solrodor.news.initializer.InitializerComponent,
      GeneratedComponent
      // part injectors: each part adds its application-level injectors and entry points here
      , com.jaltevio.data.news.workmanager.CleanDbWorker.Injector
      , provider.Provider2
      , app.di3.ArticleComponent
      , app.article.detail.ThemeProvider
  {
    /**
     * The only constructor input. Every provider field below wraps a lambda in DoubleCheck, so
     * construction builds nothing and each object is made at its first get(); DoubleCheck locks
     * that first call, so concurrent first callers still get one instance. Calling a getter from a
     * field initializer would read later providers while they are still null, and a provider that
     * reaches its own getter again would recurse on its first get().
     */
    private final ApplicationContextModule applicationContextModule;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // A new builder per call. Each ActivityRetainedCImpl built from it is separate and shares
      // only this root.
      return new ActivityRetainedCBuilder(this);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // A fresh builder for each service.
      return new ServiceCBuilder(this);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // No value is contributed for FragmentGetContextFix's flag; the set is always empty.
      return Collections.emptySet();
    }

    Context context() {
      // Read from the module at every call; the module supplies the application context.
      return ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
    }

    // region part: article-leadmedia (the lead media header's highlight style, app.article.detail.locateTheme)
    @Override
    public app.subscription.HighlightStyle getTheme() {
      // Reads the highlight style from the memoized flavour config at each call.
      return appConfig().getHighlightStyle();
    }
    // endregion

    // region part: artlist (the article body's rows resolve app.di3.ArticleComponent)
    private final Provider<placeholder.PlaceholderProvider> placeholderProviderProvider = DoubleCheck.provider(
        () -> new placeholder.PlaceholderProvider(new placeholder.ViewWidthProvider(), new placeholder.WindowWidthSizeEstimator()));

    /**
     * The ArticleComponent methods expose existing bindings under other names; this one returns
     * the same ArticleAccessor as articleAccessor().
     */
    @Override
    public app.content.ArticleRepository articleRepository() {
      return articleAccessor();
    }

    /**
     * The same object as appConfig().
     */
    @Override
    public app.subscription.AppConfig flavorConfig() {
      return appConfig();
    }

    /**
     * The same object as topicSettings().
     */
    @Override
    public app.content.TopicSettings articleDataSource() {
      return topicSettings();
    }

    /**
     * The same object as userSession().
     */
    @Override
    public app.content.UserSession articleConfig() {
      return userSession();
    }

    @Override
    public datetime.TimestampFormatter analyticsTracker() {
      // Not memoized: each call makes a new TimestampFormatter from the context.
      return app.di2.TeaserModule.INSTANCE.createTimeFormatter(context());
    }

    @Override
    public crops.CropSizes adsProvider() {
      // Each call makes a new CropSizes, like every other CropSizes in this component.
      return new crops.CropSizes(context(), appConfig(), deviceLayout());
    }

    @Override
    public app.article.links.ArticleLinkMovementMethod domainRouter() {
      // A new movement method per call, over the shared domain checker.
      return new app.article.links.ArticleLinkMovementMethod(domainChecker());
    }

    @Override
    public auth3.AuthManager consentStore() {
      return authManager();
    }

    @Override
    public placeholder.PlaceholderProvider appSettings() {
      // Returns the memoized PlaceholderProvider; its width provider and estimator are built once,
      // with it.
      return placeholderProviderProvider.get();
    }

    @Override
    public comments2.CommentAccessorContract subscriptionChecker() {
      return commentAccessor();
    }
    // endregion

    // region part: start
    private final Provider<CoroutineScope> provideAppScopeProvider = DoubleCheck.provider(PrimaryClientProvider::provide);

    /**
     * PrimaryClientProvider.provide runs once. The resulting scope is shared by every provider and
     * injector that calls appScope().
     */
    CoroutineScope appScope() {
      return provideAppScopeProvider.get();
    }

    /**
     * Calls SecondaryDispatcherProvider.provide() on every call; nothing is memoized here.
     */
    public CoroutineDispatcher mainDispatcher() {
      return SecondaryDispatcherProvider.provide();
    }

    /**
     * Same pattern for the IO dispatcher, which most executors and accessors receive.
     */
    public CoroutineDispatcher ioDispatcher() {
      return TertiaryDispatcherProvider.provide();
    }

    /**
     * The only caller in this component is the message-centre view model.
     */
    CoroutineDispatcher defaultDispatcher() {
      return QuaternaryDispatcherProvider.provide();
    }
    // endregion

    // region part: app
    private final Provider<appearance.SettingsStore> themePreferencesProvider =
        DoubleCheck.provider(() -> new app.theme.SettingsPreferences(context()));

    /**
     * The one AppPreferences instance: appPreferences() and settingsStore() both return it.
     */
    private final Provider<auth3.SettingsStore> appPreferencesProvider =
        DoubleCheck.provider(() -> new app.settings2.AppPreferences(context()));

    /**
     * Built once from WorkerFactory's constructor; the application receives it in injectMirrorApp.
     */
    private final Provider<workers.WorkerFactory> workerFactoryProvider =
        DoubleCheck.provider(workers.WorkerFactory::new);

    /**
     * The advertising-id repository, built once from IdModule's client, random-id factory and the
     * shared app preferences. ssoUserLinkerProvider collects its states.
     */
    private final Provider<ads2.AdvertInitializer> advertInitializerProvider =
        DoubleCheck.provider(() -> app.module.IdModule.INSTANCE.createIdRepository(
            app.module.IdModule.INSTANCE.createIdClient(),
            app.module.IdModule.INSTANCE.createRandomIdFactory(), appPreferences()));

    /**
     * The flavour config, created once from the context; many other bindings read it.
     */
    private final Provider<app.subscription.AppConfig> appConfigProvider =
        DoubleCheck.provider(() -> app.config.FlavorConfigFactory.INSTANCE.createFlavorConfigurable(context()));

    /**
     * Consent state kept in shared preferences, built once. Every ConsentDelegate in this
     * component wraps this object.
     */
    private final Provider<app.consent.ConsentManager> consentManagerProvider =
        DoubleCheck.provider(() -> new app.consent2.PrefsConsentRepository(
            new app.consent2.SharedPrefsConsentDataSource(context())));

    /**
     * The feature manager receives a lambda for its experiment analytics. Those analytics are
     * built only when the manager invokes the lambda, and a new one each time.
     */
    private final Provider<features.remote.RemoteFeatureStore> remoteFeatureStoreProvider =
        DoubleCheck.provider(() -> new nordevex.DefaultNordevexSdkManager(context(),
            new app.config.NordeVexConfig(context()), consentManager(), appInfo(), appConfig(),
            () -> new app.analytics6.ExperimentAnalytics(analyticsService(),
                new app.consent2.ConsentDelegate(consentManager())),
            appScope(), ioDispatcher(), new app.network.ConnectivityNetworkMonitor(context())));

    /**
     * stateIn with SharingStarted.Eagerly starts collecting the non-null advertising-id states in
     * the app scope as soon as this provider first runs, even with no collector. Later-declared
     * providers are reached through this., which Java requires for a forward reference from a
     * field initializer.
     */
    private final Provider<app.analytics3.SsoUserLinker> ssoUserLinkerProvider =
        DoubleCheck.provider(() -> new analytics.SsoAnalyticsTracker(
            this.firebaseAnalyticsRepositoryProvider.get(),
            this.chartbeatManagerProvider.get(),
            kotlinx.coroutines.flow.FlowKt.stateIn(
                kotlinx.coroutines.flow.FlowKt.filterNotNull(advertInitializer().states()), appScope(),
                kotlinx.coroutines.flow.SharingStarted.Companion.getEagerly(), ""),
            subscriptionManager(),
            this.marfeelAnalyticsProvider.get()));

    /**
     * The analytics fan-out, here holding one Amplitude service. Its first get() also builds the
     * user session, the session service and the subscription manager that its parameter and
     * property providers take.
     */
    private final Provider<app.analytics4.AnalyticsService> analyticsServiceProvider =
        DoubleCheck.provider(() -> new app.analytics4.CompositeAnalyticsService(
            new analytics.amplitude.AmplitudeAnalyticsService(new analytics.amplitude.DefaultAmplitudeRepository(
                new analytics.amplitude.DefaultAmplitudeProvider(context(), new app.config.AnalyticsConfig(context()),
                    new analytics.amplitude.DefaultAmplitudeFactory(
                        new analytics.amplitude.DefaultParamsProvider(new app.config.AnalyticsConfig(context()), userSession()),
                        new analytics.amplitude.DefaultUserPropertiesProvider(authManager(), subscriptionManager()))),
                consentManager()))));

    /**
     * Runs over the shared Realm, preferences, session service and app scope; the migration
     * initializer receives this one instance.
     */
    private final Provider<app.content.AppInitializer> savedTopicMigrationProvider =
        DoubleCheck.provider(() -> new app.domains.IxdaVioDBMigrationServiceImp(realm(),
            appPreferences(), authManager(), appScope(), ioDispatcher()));

    /**
     * Built once from PreviewThemeConfiguration.create.
     */
    private final Provider<theme.ThemeConfiguration> themeConfigurationProvider =
        DoubleCheck.provider(app.palette.PreviewThemeConfiguration.INSTANCE::create);

    /**
     * An AnimationScaleMonitor, exposed under the PushOptInStore type through getThemeEvents().
     */
    private final Provider<app.push2.PushOptInStore> themeEventsProvider =
        DoubleCheck.provider(() -> new app.settings4.AnimationScaleMonitor(context(), appPreferences()));

    @Override
    public theme.ThemeConfiguration getThemeConfiguration() {
      return themeConfigurationProvider.get();
    }

    @Override
    public app.push2.PushOptInStore getThemeEvents() {
      return themeEventsProvider.get();
    }

    public app.analytics4.AnalyticsService analyticsService() {
      // Returns the one CompositeAnalyticsService. Every consent-wrapped tracker in this component
      // writes through it.
      return analyticsServiceProvider.get();
    }

    public app.features.AppInfo appInfo() {
      // Not memoized: each call makes a new AppInfo from the context. Many providers here read it
      // for the base URL and version details.
      return app.config.AppConfigFactory.INSTANCE.createAppInfo(context());
    }

    public appearance.SettingsStore themePreferences() {
      return themePreferencesProvider.get();
    }

    public auth3.SettingsStore appPreferences() {
      return appPreferencesProvider.get();
    }

    public ads2.AdvertInitializer advertInitializer() {
      return advertInitializerProvider.get();
    }

    public app.subscription.AppConfig appConfig() {
      return appConfigProvider.get();
    }

    public app.consent.ConsentManager consentManager() {
      return consentManagerProvider.get();
    }

    public features.remote.RemoteFeatureStore remoteFeatureStore() {
      return remoteFeatureStoreProvider.get();
    }

    public app.analytics3.SsoUserLinker ssoUserLinker() {
      return ssoUserLinkerProvider.get();
    }

    /**
     * Sets the application's members. The last call runs activityLifecycleCallbacks() only for the
     * provider's side effect of registering the callbacks, which the memoized provider carries out
     * once.
     */
    public void injectMirrorApp(com.solrodor.news.MirrorApp app) {
      MirrorAppMembersInjector.injectAppConfigurator(app, workerFactoryProvider.get());
      MirrorAppMembersInjector.injectAppSetup(app, subscriptionStoreFactory());
      // Passes the provider itself, not the store, so the application gets the theme preferences
      // only when it asks.
      MirrorAppMembersInjector.injectAppStateStore(app, themePreferencesProvider);
      MirrorAppMembersInjector.injectAppCallbacks(app, new callbacks.ActivityLifecycleCallbacks());
      // The premium access service is built here, at injection. The Piano repository it holds is
      // still a provider, built at first use.
      MirrorAppMembersInjector.injectAppInitializer(app, premiumAccessService());
      // part subscription: the Play Billing client, connected at start
      MirrorAppMembersInjector.injectBillingInitializer(app, billingInitializer());
      // part data: the clean-database job's count of started activities, registered before any starts
      activityLifecycleCallbacks();
    }

    public void injectAdIdHelperInitializer(com.solrodor.news.initializer.AdIdHelperInitializer initializer) {
      // The advertising-id repository and the IO dispatcher.
      initializer.advertisingIdHelper = advertInitializer();
      initializer.ioContext = ioDispatcher();
    }

    public void injectUserIdInitializer(com.solrodor.news.initializer.UserIdInitializer initializer) {
      // ssoUserLinker() is called only here in this component, so its eager collection of
      // advertising-id states begins when this initializer is injected.
      initializer.loginRepository = authManager();
      initializer.ioContext = ioDispatcher();
      initializer.authAnalyticsRepository = ssoUserLinker();
    }

    public void injectNordevexInitializer(com.solrodor.news.initializer.NordevexInitializer initializer) {
      initializer.nordevexSdkManager = remoteFeatureStore();
    }

    public void injectMediaInitializer(com.solrodor.news.initializer.MediaInitializer initializer) {
      initializer.configRepository = userSession();
    }

    public void injectSavedTopicServiceMigrationInitializer(
        com.solrodor.news.initializer.SavedTopicServiceMigrationInitializer initializer) {
      // The one memoized migration service.
      initializer.savedTopicServiceMigrationService = savedTopicMigrationProvider.get();
    }
    // endregion

    // region part: splash
    auth3.SettingsStore settingsStore() {
      // The same AppPreferences object as appPreferences().
      return appPreferences();
    }

    /** The device's layout: tablet from the is_tablet resource, landscape as the orientation is at each call. */
    app.features.DeviceLayout deviceLayout() {
      // A new object per call. The tablet flag is read from resources now, while the lambda reads
      // the orientation at each query; a layout taken in portrait answers landscape after the
      // device rotates, but keeps its tablet value.
      return new app.features.DeviceLayout(context().getResources().getBoolean(app.resources.BoolRes.is_tablet),
          () -> context().getResources().getConfiguration().orientation
              == android.content.res.Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Built once over the shared OkHttp client and app info.
     */
    private final Provider<com.jaltevio.main.remote.SponsorshipApi> provideSponsorshipApiProvider =
        DoubleCheck.provider(() -> app.di4.NetworkModule.INSTANCE.provideSponsorshipApi(okHttpClient(), appInfo()));

    /**
     * The Ozone SDK manager, built once with the session, consent and app scope.
     */
    private final Provider<ads2.AdvertContract> provideOzoneSdkManagerProvider =
        DoubleCheck.provider(() -> new ads.ozone.DefaultOzoneSdkManager(context(), userSession(), consentManager(), appScope()));

    private final Provider<app.navigation.contract.NavigationContract> provideZallavanInitializerProvider =
        DoubleCheck.provider(() -> new analytics2.ZallavanInitializer(context(), consentManager()));

    /**
     * The memoized icon controller the initialization executor receives; MainActivity and
     * TaskWatcherService construct their own.
     */
    private final Provider<app.service.LauncherIconController> launcherIconControllerProvider =
        DoubleCheck.provider(() -> new app.service.LauncherIconController(context(), subscriptionManager(), appConfig(),
            settingsStore()));

    public com.jaltevio.main.remote.SponsorshipApi sponsorshipApi() {
      return provideSponsorshipApiProvider.get();
    }

    /** The sponsorship splash image under the base URL, for the flavour's publication. */
    String sponsorshipImageUrl() {
      // Computed at each call from the flavour config and a new AppInfo.
      return app.di4.NetworkModule.INSTANCE.splashImageUrl(appConfig(), appInfo());
    }

    public app.service.LauncherIconController launcherIconController() {
      return launcherIconControllerProvider.get();
    }

    /** The SDKs started once initialization has succeeded: Ozone ads, the push registry, Zallavan. */
    com.jaltevio.main.ui.splash.initialization.SdkInitializer sdkInitializer() {
      // Each call makes a new initializer, but the managers it holds from
      // provideOzoneSdkManagerProvider and provideZallavanInitializerProvider, and the push
      // registry, are the memoized ones.
      return new com.jaltevio.main.ui.splash.initialization.SdkInitializer(provideOzoneSdkManagerProvider.get(),
          provideZallavanInitializerProvider.get(), pushRegistry());
    }

    /** A new executor for each initialization store (the store factory hands its one executor to the store). */
    public com.jaltevio.main.ui.splash.initialization.InitializationExecutor initializationExecutor() {
      // Each call builds a new executor with its own SDK initializer, device layout and image URL;
      // the remaining inputs are singletons.
      return new com.jaltevio.main.ui.splash.initialization.InitializationExecutor(deviceLayout(), userSession(),
          settingsStore(), sdkInitializer(), sponsorshipApi(), subscriptionManager(), notificationRepository(),
          userNotificationsRepository(), launcherIconController(), sponsorshipImageUrl(), mainDispatcher(),
          ioDispatcher());
    }
    // endregion

    // region part: push
    private final Provider<JaltevioNewsDatabase> provideNewsDatabaseProvider =
        DoubleCheck.provider(() -> DatabaseModule.INSTANCE.provideDatabase(context()));

    /**
     * Article notifications stored through the topic DAO of the one news database. The same
     * database also backs the comment-notification history and the reading history.
     */
    private final Provider<NotificationRepository> provideArticleNotificationRepositoryProvider =
        DoubleCheck.provider(() -> new OfflineArticleNotificationRepository(
            DaoModule.INSTANCE.provideTopicDao(provideNewsDatabaseProvider.get()), ioDispatcher()));

    /**
     * One PrivacyPreferences for the app; every NotificationPermissionManager built in this
     * component shares it.
     */
    private final Provider<PrivacyPreferences> providePrivacyPreferencesProvider =
        DoubleCheck.provider(() -> new PrivacyPreferences(context()));

    private final Provider<AirshipPushManager> provideAirshipPushManagerProvider =
        DoubleCheck.provider(AirshipPushManager::new);

    /**
     * Built once, with its own NotificationPermissionManager over the shared privacy preferences.
     */
    private final Provider<OneSignalNotificationService> provideOneSignalNotificationServiceProvider =
        DoubleCheck.provider(() -> new OneSignalNotificationService(context(), new OneSignalConfig(context()),
            subscriptionManager(), new NotificationPermissionManager(context(), settingsStore(),
            providePrivacyPreferencesProvider.get()), appScope(), ioDispatcher()));

    /**
     * Receives the two providers themselves, so each push service is built only when the manager
     * first asks for it.
     */
    private final Provider<PushRegistry> providePushRegistryProvider =
        DoubleCheck.provider(() -> new PushNotificationManager(provideAirshipPushManagerProvider,
            provideOneSignalNotificationServiceProvider, settingsStore(),
            providePrivacyPreferencesProvider.get()));

    public NotificationRepository articleNotificationRepository() {
      return provideArticleNotificationRepositoryProvider.get();
    }

    PushRegistry pushRegistry() {
      return providePushRegistryProvider.get();
    }

    /** The push (Airship) settings: its URI scheme, app key, notification icon and colour, from resources. */
    app.subscription.SiteSettings siteSettings() {
      // Each call makes a new ResourceAppConfig from the context.
      return new app.config.ResourceAppConfig(context());
    }

    /** The notification permission: request, app settings, and whether it is granted. */
    app.push2.InAppMessageHandler notificationPermissionManager() {
      // Not memoized: each call builds a new manager over the shared settings store and privacy
      // preferences.
      return new NotificationPermissionManager(context(), settingsStore(), providePrivacyPreferencesProvider.get());
    }

    public void injectPushServiceInitializer(PushServiceInitializer x) {
      // The push registry, the article notifications and the IO dispatcher. The registry is built
      // here if nothing asked for it earlier.
      x.notificationsServiceProvider = pushRegistry();
      x.articleNotificationRepository = articleNotificationRepository();
      x.ioContext = ioDispatcher();
    }
    // endregion

    // region part: shortcuts
    public void injectShortcutsInitializer(ShortcutsInitializer x) {
      // The fonts, the followed topics and the IO dispatcher for the launcher shortcuts.
      x.fontRepository = fontProvider();
      x.userFollowedTopicsRepository = topicProgressStore();
      x.ioContext = ioDispatcher();
    }
    // endregion

    // region part: subscription
    // The Play Billing client: one for the app, connected at start (BillingInitializer on the process
    // lifecycle) and used by the Piano purchase migration.
    private final Provider<app.billing3.PurchaseManager> purchaseManagerProvider =
        DoubleCheck.provider(() -> new app.billing3.GooglePlayStorePurchaseManager(context(), ioDispatcher()));

    /**
     * The single purchase manager from the memoized provider above.
     */
    public app.billing3.PurchaseManager purchaseManager() {
      return purchaseManagerProvider.get();
    }

    public app.billing3.BillingInitializer billingInitializer() {
      // Each call makes a new initializer, always over the same purchase manager.
      return new app.billing3.BillingInitializer(purchaseManager());
    }
    // endregion

    // region part: premium
    private final Provider<app.subscription.PaywallProvider> paywallProviderProvider =
        DoubleCheck.provider(() -> app.config.PremiumAccessFactory.INSTANCE.getPremiumAccess(
            new premium.PremiumAccessProvider(context())));

    /**
     * One SubscriptionPreferences, shared by the Piano access repository and the extended
     * subscription accessor.
     */
    private final Provider<subscription.SubscriptionPreferences> subscriptionPreferencesProvider =
        DoubleCheck.provider(() -> new subscription.SubscriptionPreferences(context()));

    /**
     * The Piano network source takes the paywall config, the context, the service factory, and a
     * JwtInterceptor over the user token source with a new error reporter.
     */
    private final Provider<com.evlarex.subscriptions.datasource.api.piano.PianoNetwDataSource> pianoDataSourceProvider =
        DoubleCheck.provider(() -> new com.evlarex.subscriptions.datasource.api.piano.PianoNetwDataSource(
            paywallProvider(), context(), serviceFactory(),
            new app.piano.JwtInterceptor(userTokenDataSource(), new app.logging2.CrashlyticsErrorReporter())));

    /**
     * pianoDataSourceProvider is handed over as a provider, so the data source is built only when
     * the Piano service first needs it.
     */
    private final Provider<app.piano.PianoService> pianoServiceProvider =
        DoubleCheck.provider(() -> factories.ComponentFactory.INSTANCE.createAdsManager(
            new app.piano.PianoService.PianoServiceProvider(paywallProvider(), pianoDataSourceProvider)));

    /**
     * Gathers the Piano service, purchase manager, session service and subscription preferences
     * into one memoized repository.
     */
    private final Provider<piano.PianoExternalAccessRepository> pianoExternalAccessRepositoryProvider =
        DoubleCheck.provider(() -> new piano.PianoExternalAccessRepository(context(), paywallProvider(),
            pianoService(), purchaseManager(),
            authManager(), subscriptionPreferencesProvider.get(), ioDispatcher(),
            new app.logging2.CrashlyticsErrorReporter()));

    /**
     * The Piano access repository also goes in as a provider, so building this service does not
     * build it.
     */
    private final Provider<subscription2.PremiumAccessService> premiumAccessServiceProvider =
        DoubleCheck.provider(() -> factories.ComponentFactory.INSTANCE.createBillingRepository(
            new subscription2.PremiumAccessService.PremiumAccessProvider(paywallProvider(),
                pianoExternalAccessRepositoryProvider)));

    /**
     * Takes premiumAccessService() directly, so building this accessor also builds the premium
     * access service.
     */
    private final Provider<piano.ExtendedSubscriptionAccessor> extendedSubscriptionAccessorProvider =
        DoubleCheck.provider(() -> new piano.ExtendedSubscriptionAccessor(appConfig(),
            subscriptionPreferencesProvider.get(), authManager(), premiumAccessService(), appScope(),
            ioDispatcher()));

    /**
     * The extended accessor is passed as a provider. This PurchaseService is also what
     * subscriptionManager() returns.
     */
    private final Provider<subscription2.PurchaseService> purchaseServiceProvider =
        DoubleCheck.provider(() -> factories.ComponentFactory.INSTANCE.createAccountRepository(
            new subscription2.PurchaseService.PurchaseServiceProvider(appConfig(),
                extendedSubscriptionAccessorProvider)));

    /**
     * The cast requires the module's context to be the Application object itself; any other
     * Context makes the first get() throw ClassCastException.
     */
    private final Provider<app.subscription.SubscriptionStoreFactory> leakMonitorProvider =
        DoubleCheck.provider(() -> new app.subscription.SubscriptionStoreFactory(
            (android.app.Application) context()));

    public app.subscription.PaywallProvider paywallProvider() {
      return paywallProviderProvider.get();
    }

    // The comment counts the express premium teasers and the article page show (comments service v4, at the
    // galveren.comments host); its answers are plain (@Keep) classes, read with Gson.
    private final Provider<comments2.CommentAccessorContract> commentAccessorProvider =
        DoubleCheck.provider(() -> new app.solribex.CommentAccessor(
            new retrofit2.Retrofit.Builder()
                .baseUrl(System.getProperty("galveren.comments", "https://livecomments.galveren.co"))
                .client(serviceFactory().client(false))
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build().create(com.jaltevio.comments.data.remote.VfCommentsApiV4.class),
            ssoConfig(),
            new app.galveren.GalverenCommentsRetrofitNetworkDataSource(context(), serviceFactory(),
                this.galverenAuthorizationProvider.get())));

    /**
     * Built at first get(): a Retrofit client for VfCommentsApiV4, using
     * serviceFactory().client(false) and Gson, whose base URL the galveren.comments system
     * property overrides. Beside it go the SSO config and a comments data source behind the
     * Galveren authorization interceptor.
     */
    public comments2.CommentAccessorContract commentAccessor() {
      return commentAccessorProvider.get();
    }

    public app.piano.PianoService pianoService() {
      return pianoServiceProvider.get();
    }

    public subscription2.PremiumAccessService premiumAccessService() {
      return premiumAccessServiceProvider.get();
    }

    public subscription2.PurchaseService purchaseService() {
      return purchaseServiceProvider.get();
    }

    public app.subscription4.SubscriptionManager subscriptionManager() {
      // Returns the PurchaseService itself, so one object answers as both the purchase service and
      // the subscription manager.
      return purchaseService();
    }

    public app.subscription.SubscriptionStoreFactory subscriptionStoreFactory() {
      return leakMonitorProvider.get();
    }

    /**
     * Subscription analytics over the shared analytics service, the Chartbeat and Marfeel
     * providers, and a new ConsentDelegate.
     */
    private final Provider<app.analytics3.PaywallTracker> paywallTrackerProvider =
        DoubleCheck.provider(() -> new app.analytics6.SubscriptionAnalytics(analyticsService(),
            this.chartbeatManagerProvider.get(), this.marfeelAnalyticsProvider.get(),
            new app.consent2.ConsentDelegate(consentManager())));

    private final Provider<app.analytics3.UiEventListener> premiumAnalyticsProvider =
        DoubleCheck.provider(() -> new app.analytics6.PremiumAnalytics(analyticsService(),
            this.marfeelAnalyticsProvider.get(), new app.consent2.ConsentDelegate(consentManager())));

    public app.analytics3.PaywallTracker paywallTracker() {
      return paywallTrackerProvider.get();
    }

    public app.analytics3.UiEventListener premiumAnalytics() {
      return premiumAnalyticsProvider.get();
    }

    public void injectSubscriptionInitializer(
        com.solrodor.news.initializer.SubscriptionInitializer initializer) {
      // The paywall config is built now. The other four members are lazies, so their objects are
      // made only when the initializer first reads them.
      initializer.premiumConfig = paywallProvider();
      initializer.analyticsAccessor = DoubleCheck.lazy(this::analyticsService);
      // Its get() yields the same memoized PurchaseService as purchaseService().
      initializer.subscriptionRepository = DoubleCheck.lazy(purchaseServiceProvider);
      // The cast holds because authManager() returns the LoginAccessor from loginAccessorProvider.
      initializer.loginAccessor = DoubleCheck.lazy(() -> (app.login.LoginAccessor) authManager());
      // Wraps the app-scope provider, so the lazy's value is the shared app scope.
      initializer.scope = DoubleCheck.lazy(provideAppScopeProvider);
    }
    // endregion

    private final Provider<app.network2.ServiceFactory> serviceFactoryProvider = DoubleCheck.provider(
        () -> new app.network2.ServiceFactory(new app.network2.UserAgentInterceptor(appInfo(), appConfig())));

    /**
     * The user token source over the shared service factory and SSO config; the Piano JWT
     * interceptor reads it.
     */
    private final Provider<app.auth.UserTokenDataSource> userTokenDataSourceProvider = DoubleCheck.provider(
        () -> new app.auth.UserTokenDataSource(context(), serviceFactory(), ssoConfig()));

    public app.network2.ServiceFactory serviceFactory() {
      return serviceFactoryProvider.get();
    }

    public app.auth.UserTokenDataSource userTokenDataSource() {
      return userTokenDataSourceProvider.get();
    }
    // endregion

    // region part: topics
    private final Provider<app.analytics3.TopicListener> topicListenerProvider =
        DoubleCheck.provider(() -> new app.analytics6.TopicsAnalytics(this.chartbeatManagerProvider.get(), analyticsService(),
            new app.consent2.ConsentDelegate(consentManager())));

    /**
     * The topics analytics, built once over Chartbeat, the analytics service and consent.
     */
    app.analytics3.TopicListener topicListener() {
      return topicListenerProvider.get();
    }
    // endregion

    // region part: puzzles
    private final Provider<app.analytics3.ContentTracker> contentTrackerProvider =
        DoubleCheck.provider(() -> new analytics.ArticlePushAnalytics(this.firebaseAnalyticsRepositoryProvider.get()));

    private final Provider<app.analytics3.PuzzleListener> puzzleListenerProvider =
        DoubleCheck.provider(() -> new app.analytics6.PuzzleAnalytics(analyticsService(),
            new app.consent2.ConsentDelegate(consentManager())));

    app.analytics3.ContentTracker contentTracker() {
      return contentTrackerProvider.get();
    }

    app.analytics3.PuzzleListener puzzleListener() {
      return puzzleListenerProvider.get();
    }
    // endregion

    // region part: news digest
    /** The news digest (app.domains.WelveRixAccessor): the config's digest URL, its articles stored under "_digest". */
    private final Provider<app.domains.WelveRixAccessor> welveRixAccessorProvider =
        DoubleCheck.provider(() -> new app.domains.WelveRixAccessor(articleDao(), newsApi(), topicDao(), appConfig(),
            appConfigDao(), articleDao(), authManager()));

    app.domains.WelveRixAccessor welveRixAccessor() {
      return welveRixAccessorProvider.get();
    }
    // endregion

    // region part: article
    /** One swipe counter for every article pager, so the ad interval runs on from pager to pager. */
    private final Provider<app.content.ViewCounter> articleSwipeCounterProvider =
        DoubleCheck.provider(() -> new com.jaltevio.article.ui.wrapper.ArticleSwipeCounter(userSession()));

    /**
     * The one swipe counter; viewCounter() returns it and each ArticlePagerFactory holds it.
     */
    public app.content.ViewCounter articleSwipeCounter() {
      return articleSwipeCounterProvider.get();
    }

    /** The article wrapper's store executor: deep links and ids through the article repository, lists through the pager use case. */
    public com.jaltevio.article.ui.wrapper.ArticleWrapperExecutor articleWrapperExecutor() {
      // Each call makes a new executor. The two wrappers and the pager use case are built fresh,
      // while the swipe counter inside the pager factory is the shared one.
      return new com.jaltevio.article.ui.wrapper.ArticleWrapperExecutor(mainDispatcher(), ioDispatcher(),
          app.di3.ArticleWrapperModule.INSTANCE.createTopicWrapper(mainDispatcher(), ioDispatcher(), featureToggle(),
              topicRepository(), appConfig()),
          app.di3.ArticleWrapperModule.INSTANCE.createArticleWrapper(mainDispatcher(), ioDispatcher(), featureToggle(),
              articleAccessor(), contentTracker()),
          appConfig(),
          new article.pager.GetArticlesAndAdapterHandleUseCase(new app.network.ConnectivityNetworkMonitor(context()),
              subscriptionManager(), articleAccessor(), userSession(),
              new com.jaltevio.article.ui.wrapper.ArticlePagerFactory(articleSwipeCounter()),
              new app.logging2.CrashlyticsErrorReporter(), ioDispatcher()),
          new app.analytics6.ArticleSwipeAnalytics(analyticsService(), new app.consent2.ConsentDelegate(consentManager())));
    }

    /** An article's reading record (presenter.ArticlePresenterImpl on the reading history's engagements). */
    public article.ArticleTracker.TrackerFactory articleDetailTrackerFactory() {
      // Each create(article, scope) builds a new ArticlePresenterImpl over the memoized engagement
      // repository.
      return articlepresenter.ArticlePresenterModule.INSTANCE.provideAssistedFactory(
          (article, scope) -> new presenter.ArticlePresenterImpl(article, scope, engagementRepository()));
    }

    /** The article page's executor for one article, with that article's analytics and reading record. */
    public viewmodel.ArticleDetailExecutor articleDetailExecutor(com.jaltevio.domain.model.ArticleUi article) {
      // Each article gets a new executor. Its analytics are built from the article mapped through
      // ArticleMapper.toComment as an ARTICLE page, and its reading record is created in the app
      // scope. CropSizes, the overflow splitter and the text-to-speech accessor are new; most
      // other inputs are singletons.
      return new viewmodel.ArticleDetailExecutor(articleAccessor(),
          new app.article.overflow.ArticleOverflowSplitter(new app.article.overflow.ResourceLayoutMetrics(context())),
          topicRepository(), userSession(), advertRepository(), appConfig(),
          new crops.CropSizes(context(), appConfig(), deviceLayout()), savedArticlesRepository(), authManager(),
          articleJsonStore(), subscriptionManager(),
          new ozone.config.OzonePrebidConfig(userSession(), prebidConfigs()),
          app.articledetail.ArticleDetailIdlingResource.INSTANCE,
          articleAnalytics(app.article.mapping.ArticleMapper.INSTANCE.toComment(article, null, null), app.pagetype.PageType.ARTICLE),
          mainDispatcher(), ioDispatcher(),
          lorroRenFetcher(),
          featureToggle(), topicSettings(),
          new app.tts.TextToSpeechAccessor(
              texttospeech.TextToSpeechModule.INSTANCE.provideTextToSpeechApi(okHttpClient()), appConfig()),
          playbackController(), articleDetailTrackerFactory().create(article, appScope()),
          articleNotificationRepository(), topicProgressStore(), displayController());
    }
    // endregion

    // region part: data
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

    /**
     * One OkHttp client, given a directory named http under the cache directory. Its header config
     * takes the version code, the version name, the version name prefixed with android/, and the
     * debug flag.
     */
    private final Provider<okhttp3.OkHttpClient> provideOkHttpClientProvider = DoubleCheck.provider(
        () -> app.network2.HttpClientFactory.INSTANCE.createClient(new java.io.File(context().getCacheDir(), "http"),
            new app.network2.HttpClientFactory.HeadersConfig(appInfo().getVersionCode(), appInfo().getVersionName(),
                "android/" + appInfo().getVersionName(), appInfo().isDebug())));

    /**
     * The news API over the shared client and app info.
     */
    private final Provider<com.jaltevio.data.news.remote.NewsApi> provideNewsApiProvider = DoubleCheck.provider(
        () -> app.di4.NetworkModule.INSTANCE.provideNewsApi(okHttpClient(), appInfo()));

    /**
     * Each Realm-backed source from here on wraps the one Realm from realm().
     */
    private final Provider<app.config.data.AppConfigDao> provideAppConfigDaoProvider = DoubleCheck.provider(
        () -> new com.jaltevio.data.news.db.config.RealmAppConfigProvider(realm()));

    private final Provider<app.config.data.HomeConfigDao> provideHomeConfigDaoProvider = DoubleCheck.provider(
        () -> new app.config.data.RealmHomeConfigDao(realm()));

    private final Provider<app.config.data.TopicConfigDataSource> provideTopicConfigDataSourceProvider = DoubleCheck.provider(
        () -> new app.config.data.RealmTopicConfigDataSource(realm()));

    private final Provider<app.authors.AuthorRepository> provideAuthorRepositoryProvider = DoubleCheck.provider(
        () -> new app.authors.RealAuthorRepository(realm()));

    /**
     * Combines the flavour config with app info's base URL, read when first built.
     */
    private final Provider<app.publication.config.PublicationConfig> providePublicationConfigProvider = DoubleCheck.provider(
        () -> new app.publication.config.PublicationConfig(appConfig(), appInfo().getBaseUrl()));

    /** The home feed the `dynamic-homefeed` remote feature names (null without it: the config's own home URL). */
    private final Provider<remotefeatures.DynamicHomeFeedProvider> provideDynamicHomeFeedProvider = DoubleCheck.provider(
        () -> new nordevex.RemoteFeatureAccessor(new nordevex.LocalFeaturesDataSource(context()), remoteFeatureStore(),
            consentManager(), appConfig(), appScope(), ioDispatcher()));

    /**
     * Built from the news API, the config DAOs, the settings and the dynamic home feed. Its
     * EmptyFeedPlacementState is its own, separate from the one the paywall controller gets.
     */
    private final Provider<app.content.UserSession> provideUserSessionProvider = DoubleCheck.provider(
        () -> new app.domains.ConfigAccessor(newsApi(), appConfigDao(), homeConfigDao(), topicConfigDataSource(),
            authorRepository(), publicationConfig(), settingsStore(), dynamicHomeFeedProvider(),
            new app.preferences.EmptyFeedPlacementState(), appConfig()));

    public io.realm.kotlin.Realm realm() {
      // Opened at the first call, with the model classes listed above, under the name news.realm;
      // every DAO here shares this instance.
      return provideRealmProvider.get();
    }

    public okhttp3.OkHttpClient okHttpClient() {
      // The shared client: the news, sponsorship, mantis, Instagram and text-to-speech APIs all
      // run over it.
      return provideOkHttpClientProvider.get();
    }

    public com.jaltevio.data.news.remote.NewsApi newsApi() {
      // The one NewsApi, shared by every request and accessor here that takes one, including the
      // paywall's TimeHelper.
      return provideNewsApiProvider.get();
    }

    /**
     * Topic storage over the shared Realm, with a RealmPodcastUpdateStore of its own.
     */
    private final Provider<app.belveria.TopicDao> provideTopicDaoProvider = DoubleCheck.provider(
        () -> new app.belveria.TopicDao(realm(), new app.podcast.RealmPodcastUpdateStore(realm())));

    /**
     * TopicRequest_Factory.create receives method references as providers, so it fetches each
     * dependency through its getter when it builds the request; DoubleCheck then keeps that
     * request.
     */
    private final Provider<com.jaltevio.data.news.remote.request.TopicRequest> provideTopicRequestProvider = DoubleCheck.provider(
        com.jaltevio.data.news.remote.request.TopicRequest_Factory.create(this::newsApi, this::topicDao, this::appConfig,
            this::appConfigDao, this::ioDispatcher));

    /**
     * Same pattern as the topic request, without the IO dispatcher.
     */
    private final Provider<com.jaltevio.data.news.remote.request.LatestNewsRequest> provideLatestNewsRequestProvider = DoubleCheck.provider(
        com.jaltevio.data.news.remote.request.LatestNewsRequest_Factory.create(this::newsApi, this::topicDao, this::appConfig,
            this::appConfigDao));

    private final Provider<com.jaltevio.data.news.remote.request.PuzzleRequest> providePuzzleRequestProvider = DoubleCheck.provider(
        com.jaltevio.data.news.remote.request.PuzzleRequest_Factory.create(this::newsApi, this::topicDao));

    public com.jaltevio.data.news.remote.request.PuzzleRequest puzzleRequest() {
      return providePuzzleRequestProvider.get();
    }

    /**
     * The DAO and update-store lambdas each build a new object when the factory asks for them.
     */
    private final Provider<com.jaltevio.data.news.remote.request.PodcastRequest> providePodcastRequestProvider = DoubleCheck.provider(
        com.jaltevio.data.news.remote.request.PodcastRequest_Factory.create(this::newsApi, () -> new podcast.dao.PodcastDaoImpl(realm()),
            () -> new app.podcast.RealmPodcastUpdateStore(realm())));

    /**
     * The WorkManager-backed enqueuer, built once from the context.
     */
    private final Provider<app.work.UniqueWorkEnqueuer> provideUniqueWorkEnqueuerProvider = DoubleCheck.provider(
        () -> new app.work.WorkManagerEnqueuer(context()));

    /** Registered on the application, so it counts the started activities from the start. */
    private final Provider<app.lifecycle.ActivityLifecycleCallbacks> provideActivityLifecycleCallbacksProvider = DoubleCheck.provider(() -> {
      // The provider runs once, so the callbacks are registered on the Application exactly once
      // however often activityLifecycleCallbacks() is called. The cast requires the application
      // context to be an Application.
      app.lifecycle.ActivityLifecycleCallbacks callbacks = new app.lifecycle.ActivityLifecycleCallbacks();
      ((android.app.Application) context().getApplicationContext()).registerActivityLifecycleCallbacks(callbacks);
      return callbacks;
    });

    /**
     * The clean-database job reads the same registered callbacks, so it sees the count they keep.
     * Its OrphanedDao and its two error reporters are new.
     */
    private final Provider<app.content.CleanDbJob> provideCleanDbJobProvider = DoubleCheck.provider(
        () -> new app.domains.DefaultCleanDbJob(new app.orphaned.OrphanedDao(realm(), new app.logging2.CrashlyticsErrorReporter()),
            new app.logging2.CrashlyticsErrorReporter(), activityLifecycleCallbacks(), new app.preferences.CleanDbStatsPrefs(context())));

    /**
     * Combines the topic, latest-news, puzzle and podcast requests with the work enqueuer, app
     * info and user session.
     */
    private final Provider<com.jaltevio.data.news.remote.request.TopicRequestManager> provideTopicRequestManagerProvider = DoubleCheck.provider(
        () -> new com.jaltevio.data.news.remote.request.TopicRequestManager(topicRequest(), latestNewsRequest(), puzzleRequest(),
            podcastRequest(), appConfigDao(), uniqueWorkEnqueuer(), appInfo(), userSession(), ioDispatcher()));

    public com.jaltevio.data.news.remote.request.PodcastRequest podcastRequest() {
      return providePodcastRequestProvider.get();
    }

    public app.work.UniqueWorkEnqueuer uniqueWorkEnqueuer() {
      return provideUniqueWorkEnqueuerProvider.get();
    }

    public app.lifecycle.ActivityLifecycleCallbacks activityLifecycleCallbacks() {
      return provideActivityLifecycleCallbacksProvider.get();
    }

    @Override
    public app.content.CleanDbJob cleanDbJob() {
      return provideCleanDbJobProvider.get();
    }

    public com.jaltevio.data.news.remote.request.TopicRequestManager topicRequestManager() {
      return provideTopicRequestManagerProvider.get();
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

    public remotefeatures.DynamicHomeFeedProvider dynamicHomeFeedProvider() {
      return provideDynamicHomeFeedProvider.get();
    }

    public app.content.UserSession userSession() {
      return provideUserSessionProvider.get();
    }

    /**
     * Followed topics over the session service, a new IxdaVioDao and TagRepositoryImpl on the
     * shared Realm, and the app scope.
     */
    private final Provider<app.content.TopicProgressStore> provideTopicProgressStoreProvider = DoubleCheck.provider(
        () -> new app.domains.UserFollowedTopicsAccessor(authManager(), new app.ixdavio.IxdaVioDao(realm()),
            topicConfigDataSource(), topicDao(), new tags.TagRepositoryImpl(realm()), authorRepository(),
            new app.domains.AppConfigProvider(appConfigDao()), appConfig(), appScope(), ioDispatcher()));

    private final Provider<app.content.FontProvider> provideFontProvider = DoubleCheck.provider(
        () -> new app.domains.TypefaceLoader(context()));

    public app.content.TopicProgressStore topicProgressStore() {
      return provideTopicProgressStoreProvider.get();
    }

    public app.content.FontProvider fontProvider() {
      return provideFontProvider.get();
    }

    /**
     * The topic repository builds its own TagRepositoryImpl rather than sharing the
     * followed-topics store's.
     */
    private final Provider<app.content.TopicRepository> provideTopicRepositoryProvider = DoubleCheck.provider(
        () -> new app.domains.TopicAccessor(topicRequestManager(), topicConfigDataSource(), appConfigDao(), authorRepository(),
            new tags.TagRepositoryImpl(realm()), topicDao(), homeConfigDao(), appConfig()));

    public app.content.TopicRepository topicRepository() {
      // Many view models share this repository. Its first get() also builds the topic request
      // manager, and with it the four request types.
      return provideTopicRepositoryProvider.get();
    }

    /**
     * Articles in the shared Realm, read together with the session service.
     */
    private final Provider<articles.ArticleRepository> provideArticleDaoProvider = DoubleCheck.provider(
        () -> new articles.RealmArticleRepository(realm(), authManager()));

    /**
     * The article request is built once through ArticleRequest_Factory.newInstance and wrapped in
     * the manager.
     */
    private final Provider<com.jaltevio.data.news.remote.request.ArticleRequestManager> provideArticleRequestManagerProvider = DoubleCheck.provider(
        () -> new com.jaltevio.data.news.remote.request.ArticleRequestManager(
            com.jaltevio.data.news.remote.request.ArticleRequest_Factory.newInstance(newsApi(), articleDao(), authManager(),
                appConfig(), appConfigDao())));

    /** The old bookmarks database, read by the saved-articles migration (Room finds BookmarksDatabase_Impl). */
    private final Provider<com.jaltevio.data.news.room.BookmarksDatabase> provideBookmarksDatabaseProvider = DoubleCheck.provider(
        () -> androidx.room.Room.databaseBuilder(context(), com.jaltevio.data.news.room.BookmarksDatabase.class, "bookmarks.db").build());

    public articles.ArticleRepository articleDao() {
      return provideArticleDaoProvider.get();
    }

    public com.jaltevio.data.news.remote.request.ArticleRequestManager articleRequestManager() {
      return provideArticleRequestManagerProvider.get();
    }

    /**
     * Room builds the bookmarks database at the first call; later calls return the same database.
     */
    public com.jaltevio.data.news.room.BookmarksDatabase bookmarksDatabase() {
      return provideBookmarksDatabaseProvider.get();
    }

    /** Its in-feed settings (topicSettings()) come from the main part's region. */
    private final Provider<app.content.SyncController> provideSyncControllerProvider = DoubleCheck.provider(
        () -> new app.domains.MigrationAccessor(context(), articleDao(), articleRequestManager(), bookmarksDatabase(),
            new savedarticles.SavedArticlesDao2(realm()), authManager(), new app.preferences.MigrationPrefs(context()),
            settingsStore(), topicSettings()));

    public app.content.SyncController syncController() {
      return provideSyncControllerProvider.get();
    }

    private final Provider<app.news.ContentDao> provideContentDaoProvider = DoubleCheck.provider(
        () -> new app.news.RealmContentDao(realm()));

    /** Instagram's oEmbed host is the stand-in server's /instagram/ (the base_url setting). */
    private final Provider<app.domains.InstagramAccessor> provideInstagramAccessorProvider = DoubleCheck.provider(
        () -> new app.domains.InstagramAccessor(
            app.di4.NetworkModule.INSTANCE.provideInstagramApi(okHttpClient(), appInfo().getBaseUrl() + "instagram/"),
            appConfig(), new app.news.InstagramContentStore(realm())));

    /**
     * The saved-articles DAO. The migration accessor constructs a separate SavedArticlesDao2 on
     * the same Realm.
     */
    private final Provider<savedarticles.SavedArticlesDao> provideSavedArticlesDaoProvider = DoubleCheck.provider(
        () -> new savedarticles.SavedArticlesDao2(realm()));

    /** The current user's saved article ids (the saved part's UserSavedArticleIdsRepository over savedArticlesDao()). */
    private final Provider<articles2.ArticleIdSource> provideArticleIdSourceProvider = DoubleCheck.provider(
        () -> new app.domains.UserSavedArticleIdsRepository(authManager(), savedArticlesDao()));

    /** The article repository (app.content.ArticleRepository) the screens ask for. */
    private final Provider<app.domains.ArticleAccessor> provideArticleAccessorProvider = DoubleCheck.provider(
        () -> new app.domains.ArticleAccessor(articleRequestManager(), articleDao(), topicDao(), contentDao(),
            articleIdSource(), instagramAccessor(), authManager()));

    public app.news.ContentDao contentDao() {
      return provideContentDaoProvider.get();
    }

    public app.domains.InstagramAccessor instagramAccessor() {
      return provideInstagramAccessorProvider.get();
    }

    public savedarticles.SavedArticlesDao savedArticlesDao() {
      return provideSavedArticlesDaoProvider.get();
    }

    public articles2.ArticleIdSource articleIdSource() {
      return provideArticleIdSourceProvider.get();
    }

    public app.domains.ArticleAccessor articleAccessor() {
      // The ArticleAccessor that articleRepository() also returns. Its first get() builds the
      // article request manager, the Instagram accessor and the saved-id source.
      return provideArticleAccessorProvider.get();
    }

    /** The database health rows (orphans the clean-up would delete, stored rows of each kind) for the developer options. */
    public app.domains.DatabaseStatsProvider databaseStatsProvider() {
      // Each call makes a new provider with a new OrphanedDao and error reporter; the other
      // sources are the memoized DAOs.
      return new app.domains.DatabaseStatsProvider(topicConfigDataSource(), topicDao(), articleDao(), contentDao(),
          savedArticlesDao(), new app.orphaned.OrphanedDao(realm(), new app.logging2.CrashlyticsErrorReporter()));
    }
    // endregion

    // region part: auth
    private final Provider<auth.SsoConfig> ssoConfigProvider = DoubleCheck.provider(
        () -> app.config.AppConfigFactory.INSTANCE.createIdentityConfig(context()));

    /**
     * The social-login session store, built from AuthModule with the context.
     */
    private final Provider<auth3.UserSession> authUserSessionProvider =
        DoubleCheck.provider(() -> app.auth.di.AuthModule.INSTANCE.provideSocialLoginRepository(context()));

    private final Provider<app.auth2.AuthErrorMapper> authErrorMapperProvider =
        DoubleCheck.provider(() -> app.auth.di.AuthModule.INSTANCE.provideTokenAccessor(context()));

    private final Provider<com.loginradius.androidsdk.resource.LoginUtil> loginUtilProvider =
        DoubleCheck.provider(() -> app.auth.di.AuthModule.INSTANCE.provideLoginUtil(context()));

    /**
     * LoginRadius gets its own OkHttp client, in a directory named auth under the cache directory,
     * with an Android header value, debug off, and a plain Moshi.
     */
    private final Provider<com.jaltevio.auth.data.api.LoginRadiusApi> loginRadiusApiProvider =
        DoubleCheck.provider(() -> app.auth.di.AuthModule.INSTANCE.provideLoginRadiusApi(
            app.network2.HttpClientFactory.INSTANCE.createClient(new java.io.File(context().getCacheDir(), "auth"),
                new app.network2.HttpClientFactory.HeadersConfig(appInfo().getVersionCode(), appInfo().getVersionName(), "Android", false)),
            new com.squareup.moshi.Moshi.Builder().build()));

    /**
     * Before constructing the accessor, this sets ProxyNewsApiBody's static base URL; as a
     * memoized provider it does so once. The regex strips every trailing slash, so a setting
     * ending in auth// becomes auth.
     */
    private final Provider<app.login.LoginAccessor> loginAccessorProvider = DoubleCheck.provider(() -> {
      // the publisher proxy that renews tokens is a setting (auth_base_url)
      com.jaltevio.auth.model.ProxyNewsApiBody.Companion.setBaseUrl(
          context().getString(com.jaltevio.auth.R.string.auth_base_url).replaceAll("/+$", ""));
      // The accessor gets a new GalverenAccess of its own, separate from the
      // galverenAccessProvider instance, plus secure and refresh-token stores from AuthModule.
      return new app.login.LoginAccessor(context(), authUserSession(),
          app.auth.di.AuthModule.INSTANCE.provideSecureStore(context()), loginUtil(), loginRadiusApiProvider.get(),
          app.auth.di.AuthModule.INSTANCE.provideRefreshTokenStore(context()), ssoConfig(), authErrorMapper(),
          new app.galveren.GalverenAccess(context()), ioDispatcher());
    });

    /**
     * E-mail sign-in over a directly built authentication API, the error mapper and the
     * publication name from the SSO config.
     */
    private final Provider<app.login.LoginActivityAccessor> loginActivityAccessorProvider =
        DoubleCheck.provider(() -> new app.login.LoginActivityAccessor(
            app.auth.di.AuthModule.INSTANCE.provideAuthenticationApi(ssoConfig()), authErrorMapper(),
            ssoConfig().getPublicationName()));

    private final Provider<app.login.AuthAccessor> authAccessorProvider =
        DoubleCheck.provider(() -> new app.login.AuthAccessor(
            app.auth.di.AuthModule.INSTANCE.provideAuthenticationApi(ssoConfig()), loginUtil(), authErrorMapper(),
            new app.auth2.RegistrationMapper(), ssoConfig().getPublicationName()));

    /**
     * The social providers repository, built once and passed through
     * bindSocialProvidersRepository.
     */
    private final Provider<auth3.SocialNetworkRepository> socialNetworkRepositoryProvider =
        DoubleCheck.provider(() -> app.auth.di.AuthModule.INSTANCE.bindSocialProvidersRepository(
            new app.login.SocialProvidersRepository(app.auth.di.AuthModule.INSTANCE.provideAuthenticationApi(ssoConfig()),
                authErrorMapper(), app.auth.di.AuthModule.INSTANCE.provideAuthCache(), ssoConfig().getPublicationName())));

    public auth.SsoConfig ssoConfig() {
      // The SSO identity config, created once from the context; the auth, comments and token
      // sources read it.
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
      // Reads loginAccessorProvider as well, so it returns the same object as loginAccessor(); the
      // casts of authManager() to LoginAccessor rely on this.
      return loginAccessorProvider.get();
    }

    /** E-mail sign-in (SocialLoginService). */
    public auth3.SocialLoginService socialLoginService() {
      // Goes through LoginActivityModule at each request, over the one memoized
      // LoginActivityAccessor.
      return app.auth.di.LoginActivityModule.INSTANCE.bindLoginActivityAccessor(loginActivityAccessorProvider.get());
    }

    /** The social sign-in networks of this publication. */
    public auth3.SocialNetworkRepository socialNetworkRepository() {
      return socialNetworkRepositoryProvider.get();
    }

    /** Registration, verification, passwords and display names (AuthApi). */
    public auth3.AuthApi authApi() {
      // Likewise goes through AuthModule over the one memoized AuthAccessor.
      return app.auth.di.AuthModule.INSTANCE.bindAccessor(authAccessorProvider.get());
    }
    // endregion

    // region part: notifications
    // The comments service (Galveren): its session, users and notifications.
    private final Provider<app.galveren.GalverenAccess> galverenAccessProvider =
        DoubleCheck.provider(() -> new app.galveren.GalverenAccess(context()));


    /**
     * Built once. The users API gets a copy of factory.client(debug) with a
     * ReceivedCookiesInterceptor over the shared GalverenAccess added, leaving the factory's
     * client unchanged. The galveren.api system property, when set, replaces the default base URL.
     */
    private final Provider<app.galveren.AuthorizationInterceptor> galverenAuthorizationProvider = DoubleCheck.provider(() -> {
      app.network2.ServiceFactory factory = serviceFactory();
      // The debuggable flag decides both the service's debug argument and which client the users
      // API starts from.
      boolean debug = util.DeviceUtils.INSTANCE.isDebuggable(context());
      com.jaltevio.comments.data.remote.GalverenUsersApi users = factory.createService(
          com.jaltevio.comments.data.remote.GalverenUsersApi.class, System.getProperty("galveren.api", "https://api.galveren.co"),
          debug, factory.client(debug).newBuilder()
              .addInterceptor(new app.galveren.ReceivedCookiesInterceptor(galverenAccessProvider.get())).build());
      // The interceptor holds the same GalverenAccess that the cookie interceptor and
      // GalverenSessionUserRepository use.
      return new app.galveren.AuthorizationInterceptor(context(), ssoConfig(), galverenAccessProvider.get(), users);
    });

    /**
     * The comments-service session user, read from the shared GalverenAccess.
     */
    private final Provider<app.comments.repository.VfUserRepository> vfUserRepositoryProvider =
        DoubleCheck.provider(() -> new app.galveren.GalverenSessionUserRepository(galverenAccessProvider.get()));

    /**
     * Comment notifications kept through the history DAO of the one news database, together with
     * the session user repository.
     */
    private final Provider<app.comments.repository.CommentNotificationRepository> commentNotificationRepositoryProvider =
        DoubleCheck.provider(() -> new app.comments.offline.OfflineCommentNotificationRepository(
            database.DaoModule.INSTANCE.provideHistoryDao(provideNewsDatabaseProvider.get()), vfUserRepositoryProvider.get(),
            ioDispatcher()));

    /**
     * Both data sources are new instances behind the one authorization interceptor. The repository
     * also holds the session user, the stored comment notifications, the session service, the
     * settings and the app scope.
     */
    private final Provider<comments2.UserNotificationsRepository> userNotificationsRepositoryProvider =
        DoubleCheck.provider(() -> new app.solribex.DefaultUserNotificationsRepository(ssoConfig(),
            new app.galveren.GalverenCommentsRetrofitNetworkDataSource(context(), serviceFactory(),
                galverenAuthorizationProvider.get()),
            new app.galveren.GalverenNotificationsRetrofitNetworkDataSource(context(), serviceFactory(),
                galverenAuthorizationProvider.get()),
            vfUserRepositoryProvider.get(), commentNotificationRepositoryProvider.get(), authManager(), settingsStore(),
            appScope()));

    /**
     * Merges the article notification repository with the stored comment notifications.
     */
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

    // region part: comments
    // The comments service's data for the comments screens: the signed-in reader's comments login
    // (after sign-in) and one repository per article.
    private final Provider<app.galveren.GalverenCommentsRetrofitNetworkDataSource> galverenCommentsDataSourceProvider =
        DoubleCheck.provider(() -> new app.galveren.GalverenCommentsRetrofitNetworkDataSource(context(), serviceFactory(),
            galverenAuthorizationProvider.get()));

    /**
     * The users data source adds its own ReceivedCookiesInterceptor over the shared
     * GalverenAccess, and gets a new connectivity monitor.
     */
    private final Provider<comments2.UserProfileRepository> galverenUserRepositoryProvider =
        DoubleCheck.provider(() -> new app.solribex.DefaultGalverenUserRepository(ssoConfig(),
            new app.galveren.GalverenUsersRetrofitNetworkDataSource(context(), serviceFactory(),
                new app.galveren.ReceivedCookiesInterceptor(galverenAccessProvider.get())),
            authManager(), new app.network.ConnectivityNetworkMonitor(context()), appScope()));

    /** The comments-service user: logs in to the comments service once the reader signed in. */
    public comments2.UserProfileRepository galverenUserRepository() {
      return galverenUserRepositoryProvider.get();
    }

    /** Carries out the readers' actions on one screen's comments. */
    public app.comments.ui.ArticleCommentsPresenterFactory articleCommentsPresenterFactory() {
      // Each call returns a new factory lambda, and each invocation of that lambda builds a new
      // presenter holding the shared comments-service user.
      return (repository, events, thread) -> new app.comments.ui.ArticleCommentsPresenter(repository, events, thread,
          galverenUserRepository());
    }

    /** The article comments screen's tracker (comments viewed, failed, added). */
    private final Provider<app.analytics3.ArticleViewTracker> articleViewTrackerProvider =
        DoubleCheck.provider(() -> new app.analytics6.ArticleAnalytics(analyticsService(),
            new app.consent2.ConsentDelegate(consentManager())));

    public app.analytics3.ArticleViewTracker articleViewTracker() {
      return articleViewTrackerProvider.get();
    }

    /** The article's reading tracker: none until the article part brings its implementation (presenter.ArticlePresenterImpl). */
    public article.ArticleTracker.TrackerFactory articleTrackerFactory() {
      return (article, scope) -> null;
    }

    /** The comments list's advert settings. */
    public com.jaltevio.articlecomments.ui.AdvertConfigProvider advertConfigProvider() {
      // Each call makes a new provider; DoubleCheck.lazy postpones prebidConfigs() until it is
      // first read.
      return new com.jaltevio.articlecomments.ui.AdvertConfigProvider(userSession(),
          DoubleCheck.lazy(this::prebidConfigs));
    }

    /** A comments-service user's recent comments (the comments history). */
    public comments2.UserCommentsHistoryRepository userCommentsHistoryRepository() {
      // Each call makes a new repository over the shared comments data source.
      return new app.solribex.DefaultUserCommentsHistoryRepository(ssoConfig(), galverenCommentsDataSourceProvider.get());
    }

    /** Makes the comments repository of one article. */
    public comments2.ArticleCommentsRepository.ArticleCommentsRepositoryFactory articleCommentsRepositoryFactory() {
      // Each article gets its own repository; all of them share the comments data source and the
      // comments-service user.
      return article -> new app.solribex.DefaultArticleCommentsRepository(article, ssoConfig(),
          galverenCommentsDataSourceProvider.get(), galverenUserRepository());
    }
    // endregion

    // region part: main
    private final Provider<links.ExternalLinkRouter> externalLinkRouterProvider =
        DoubleCheck.provider(injection.provider.ComponentProvider::getComponent);

    /**
     * Domain checks against the user session, built once.
     */
    private final Provider<app.logging.DomainChecker> domainCheckerProvider =
        DoubleCheck.provider(() -> new app.domains.AppDomainChecker(userSession()));

    /**
     * Connectivity checks from the context, built once.
     */
    private final Provider<app.logging.FeatureToggle> featureToggleProvider =
        DoubleCheck.provider(() -> new app.domains.NetworkConnectivityChecker(context()));

    /**
     * The mantis endpoint is app info's base URL followed by mantis/v1/context.
     */
    private final Provider<app.content.ArticleJsonStore> articleJsonStoreProvider =
        DoubleCheck.provider(() -> new app.domains.MantisAccessor(
            app.di4.NetworkModule.INSTANCE.provideMantisApi(okHttpClient(), appInfo()),
            new mantis.MantisDaoImpl(realm()), appConfig(), userSession(), appInfo().getBaseUrl() + "mantis/v1/context"));

    /** The player the main screen and the mini player share: media-backed when text-to-speech is available. */
    private final Provider<app.media.playback.PlaybackController> playbackControllerProvider =
        DoubleCheck.provider(() -> texttospeech.TextToSpeechFactory.INSTANCE.createPlayer(
            new app.media4.MediaItemRepository(
                new app.domains.PodcastAccessor(newsApi(), new podcast.dao.PodcastDaoImpl(realm()),
                    new app.podcast.RealmPodcastUpdateStore(realm()), appConfigDao(), featureToggle(), ioDispatcher()),
                new app.tts.TextToSpeechAccessor(
                    texttospeech.TextToSpeechModule.INSTANCE.provideTextToSpeechApi(okHttpClient()), appConfig())),
            texttospeech.TextToSpeechFactory.INSTANCE.isTextToSpeechAvailable(userSession()),
            context(), appScope(), mainDispatcher()));

    /** The metered paywall's allowance, with its periods timed by the server (time endpoint under base_url). */
    private final Provider<app.content.DisplayController> displayControllerProvider =
        DoubleCheck.provider(() -> new app.domains.MeteredPaywallAccessor(new app.preferences.MeteredPaywallPrefs(context()),
            userSession(), new app.preferences.EmptyFeedPlacementState(), subscriptionManager(), appConfig(),
            new app.time.TimeHelper(newsApi(), appInfo().getBaseUrl() + "paywall/v1/time")));

    public links.ExternalLinkRouter externalLinkRouter() {
      // The router that ComponentProvider.getComponent returns, memoized after the first call.
      return externalLinkRouterProvider.get();
    }

    public app.logging.DomainChecker domainChecker() {
      return domainCheckerProvider.get();
    }

    /** Whether the device is online (Wi-Fi or cellular), read at each use. */
    public app.logging.FeatureToggle featureToggle() {
      return featureToggleProvider.get();
    }

    /** The article swipe counter, one for the app (the article region's). */
    public app.content.ViewCounter viewCounter() {
      // The same object as articleSwipeCounter().
      return articleSwipeCounter();
    }

    public app.content.ArticleJsonStore articleJsonStore() {
      return articleJsonStoreProvider.get();
    }

    /**
     * Built once, with its own NotificationPermissionManager. Building it also builds the topic
     * repository, the followed-topics store and the push registry.
     */
    private final Provider<app.push2.MessagingController> messagingControllerProvider =
        DoubleCheck.provider(() -> new com.jaltevio.notifications.NotificationsAccessor(context(),
            providePrivacyPreferencesProvider.get(), topicRepository(), topicProgressStore(), pushRegistry(),
            new NotificationPermissionManager(context(), settingsStore(), providePrivacyPreferencesProvider.get()),
            settingsStore(), appScope()));

    /**
     * Built once. The DeviceLayout it receives is created at that moment, and its orientation is
     * still read at each query.
     */
    private final Provider<app.content.TopicSettings> topicSettingsProvider =
        DoubleCheck.provider(() -> new app.domains.InFeedPlacer(new app.preferences.GarlaTraPrefs(context()),
            new app.analytics6.GarlaTraAnalytics(analyticsService(), new app.consent2.ConsentDelegate(consentManager())),
            messagingController(), subscriptionManager(), authManager(), appConfig(), userSession(), deviceLayout(),
            appPreferences()));

    public app.push2.MessagingController messagingController() {
      return messagingControllerProvider.get();
    }

    public app.content.TopicSettings topicSettings() {
      return topicSettingsProvider.get();
    }

    public app.media.playback.PlaybackController playbackController() {
      // The one player, shared by the main activity and view model, the mini player, the episode
      // screen and the article executor.
      return playbackControllerProvider.get();
    }

    public app.content.DisplayController displayController() {
      return displayControllerProvider.get();
    }
    // endregion

    // region part: saved
    /** The reading history: what the user read, in the news database's articleEngagement table. */
    private final Provider<app.content.EngagementRepository> engagementRepositoryProvider =
        DoubleCheck.provider(() -> new app.domains.EngagementAccessor(
            DaoModule.INSTANCE.provideArticleDao(provideNewsDatabaseProvider.get())));

    /** The signed-in user's saved articles (the saved entries in the realm, the articles stored or requested). */
    private final Provider<saved.ArticleRepository> savedArticlesRepositoryProvider =
        DoubleCheck.provider(() -> new app.domains.SavedArticlesAccessor(articleDao(), savedArticlesDao(),
            (app.bookmarks.BookmarkDao) bookmarksDatabase().getBookmarksDao(), articleAccessor(), authManager(),
            ioDispatcher()));

    public app.content.EngagementRepository engagementRepository() {
      // The reading history, read by the article trackers and the read-history screen.
      return engagementRepositoryProvider.get();
    }

    /**
     * Building it opens the bookmarks database, whose getBookmarksDao() result is cast to
     * BookmarkDao.
     */
    public saved.ArticleRepository savedArticlesRepository() {
      return savedArticlesRepositoryProvider.get();
    }

    /** A store provider for one saved articles screen, its analytics under the saved-articles section. */
    com.jaltevio.savedarticles.ui.SavedArticlesStoreProvider savedArticlesStoreProvider() {
      // Each call builds a new store provider. This lambda routes every request for article
      // analytics to articleAnalytics(data, pageType).
      app.analytics.ArticleAnalyticsFactory articleAnalyticsFactory = (data, pageType) ->
          articleAnalytics(data, pageType);
      // The presenter's factory makes a new TopicAnalytics for each data value it receives, over
      // the shared analytics, Chartbeat and Marfeel objects.
      com.jaltevio.savedarticles.ui.SavedArticlesPresenter presenter = new com.jaltevio.savedarticles.ui.SavedArticlesPresenter(
          data -> new app.analytics6.TopicAnalytics(analyticsService(), chartbeatManagerProvider.get(),
              marfeelAnalyticsProvider.get(), new app.analytics6.BookmarkAnalytics(analyticsService()),
              articleAnalyticsFactory, new app.consent2.ConsentDelegate(consentManager()), data));
      // Each provider gets a new executor and DefaultStoreFactory. Its idling resource comes from
      // SavedArticlesIdlingProvider, which receives ScopedIdlingResource's constructor.
      return new com.jaltevio.savedarticles.ui.SavedArticlesStoreProvider(
          new com.arkivanov.mvikotlin.main.store.DefaultStoreFactory(),
          new com.jaltevio.savedarticles.ui.SavedArticlesExecutor(deviceLayout(), savedArticlesRepository(), authManager(),
              subscriptionManager(), appConfig(), articleJsonStore(), mainDispatcher(), ioDispatcher(), presenter,
              new app.idling.SavedArticlesIdlingProvider().createIdlingResource(testing.idling.ScopedIdlingResource::new)));
    }
    // endregion

    // region part: media
    /** The podcast channels and episodes: the podcasts feed stored in Realm, synced when its cache expires. */
    private final Provider<app.content.PodcastRepository> podcastRepositoryProvider =
        DoubleCheck.provider(() -> new app.domains.PodcastAccessor(newsApi(), new podcast.dao.PodcastDaoImpl(realm()),
            new app.podcast.RealmPodcastUpdateStore(realm()), appConfigDao(), featureToggle(), ioDispatcher()));

    public app.content.PodcastRepository podcastRepository() {
      // Podcasts in the shared Realm, read by the home feed and the podcast screens. The playback
      // controller builds a separate PodcastAccessor of its own.
      return podcastRepositoryProvider.get();
    }
    // endregion

    // region part: video
    /** A video's analytics: the article it is in and the video's own details. */
    public app.analytics6.VideoAnalytics videoAnalytics(com.jaltevio.domain.model.ArticleUi article,
        com.jaltevio.domain.model.content.Content content) {
      // Throws ClassCastException when the content is not a VideoContent.
      com.jaltevio.domain.model.content.VideoContent video = (com.jaltevio.domain.model.content.VideoContent) content;
      // Author names in the article's author order; an article with no authors gives an empty
      // list.
      java.util.List<String> authors = new java.util.ArrayList<>();
      for (com.jaltevio.domain.model.Author author : article.getAuthors()) {
        authors.add(author.getAuthorName());
      }
      // With no tag, the tag name passed on is null.
      com.jaltevio.domain.model.Tag tag = article.getPrimaryOrFirstTag();
      // The initiate method is always MANUAL_PLAY here.
      return videoAnalytics(new app.analytics3.VideoAnalyticsData(article.getArticleId(), article.getDisplayHeadline(),
          authors, tag == null ? null : tag.getName(), video.getId(), video.getTitle(),
          app.analytics3.VideoAnalyticsData.InitiateMethod.MANUAL_PLAY, video.getDuration()));
    }

    public app.analytics6.VideoAnalytics videoAnalytics(app.analytics3.VideoAnalyticsData data) {
      // Each call makes a new VideoAnalytics over the shared analytics service and a new
      // ConsentDelegate.
      return new app.analytics6.VideoAnalytics(analyticsService(),
          new app.consent2.ConsentDelegate(consentManager()), data);
    }
    // endregion

    // region part: adsanalytics
    private final Provider<analytics.AnalyticsRepository> firebaseAnalyticsRepositoryProvider =
        DoubleCheck.provider(() -> new analytics.FirebaseAnalyticsRepository(new tracking.ComscoreClient(),
            com.google.firebase.analytics.FirebaseAnalytics.getInstance(context()), appConfig(),
            advertInitializer(), authManager()));

    /**
     * Chartbeat, built once; many trackers in this component share it.
     */
    private final Provider<app.chartbeat.ChartbeatManager> chartbeatManagerProvider =
        DoubleCheck.provider(() -> new app.chartbeat.ChartbeatManager(context()));

    private final Provider<app.analytics3.UserActionListener> marfeelAnalyticsProvider =
        DoubleCheck.provider(() -> new analytics.MarfeelAnalytics(context(), new app.config.AnalyticsConfig(context())));

    /**
     * Deep-link analytics over the shared Firebase repository.
     */
    private final Provider<app.analytics3.DeepLinkListener> deepLinkListenerProvider =
        DoubleCheck.provider(() -> new analytics.DeepLinkAnalytics(firebaseAnalyticsRepositoryProvider.get()));

    /**
     * Built as analytics.TopicAnalytics; the single-topic fragment casts to this class.
     */
    private final Provider<app.analytics3.TopicInteractionTracker> topicInteractionTrackerProvider =
        DoubleCheck.provider(() -> new analytics.TopicAnalytics(firebaseAnalyticsRepositoryProvider.get(),
            chartbeatManagerProvider.get(), marfeelAnalyticsProvider.get()));

    private final Provider<app.analytics3.TopicFollowTracker> topicFollowTrackerProvider =
        DoubleCheck.provider(() -> new analytics.ShortcutAnalytics(firebaseAnalyticsRepositoryProvider.get()));

    private final Provider<app.analytics3.NavigationAnalytics> navigationAnalyticsProvider =
        DoubleCheck.provider(() -> new app.analytics6.TabAnalytics(analyticsService(),
            new app.consent2.ConsentDelegate(consentManager())));

    private final Provider<app.analytics3.ArticleNavigationListener> articleNavigationListenerProvider =
        DoubleCheck.provider(() -> new app.analytics6.NotificationAnalytics(analyticsService(),
            new app.consent2.ConsentDelegate(consentManager())));

    private final Provider<app.analytics3.SsoAnalyticsListener> ssoAnalyticsListenerProvider =
        DoubleCheck.provider(() -> new app.analytics6.UserAccountAnalytics(analyticsService(),
            chartbeatManagerProvider.get(), marfeelAnalyticsProvider.get(), subscriptionManager(),
            new app.consent2.ConsentDelegate(consentManager())));

    /**
     * The advert repository, built once over a strategy registry from the context.
     */
    private final Provider<ads2.AdvertRepository> advertRepositoryProvider =
        DoubleCheck.provider(() -> new obrivex.AdvertRepository(new prebid.AdvertStrategyRegistry(context())));

    public app.analytics3.DeepLinkListener deepLinkListener() {
      return deepLinkListenerProvider.get();
    }

    public app.analytics3.TopicInteractionTracker topicInteractionTracker() {
      return topicInteractionTrackerProvider.get();
    }

    public app.analytics3.TopicFollowTracker topicFollowTracker() {
      return topicFollowTrackerProvider.get();
    }

    public app.analytics3.NavigationAnalytics navigationAnalytics() {
      return navigationAnalyticsProvider.get();
    }

    public app.analytics3.ArticleNavigationListener articleNavigationListener() {
      return articleNavigationListenerProvider.get();
    }

    public app.analytics3.SsoAnalyticsListener ssoAnalyticsListener() {
      return ssoAnalyticsListenerProvider.get();
    }

    public ads2.AdvertRepository advertRepository() {
      return advertRepositoryProvider.get();
    }

    /** The Ozone Prebid config id of each ad slot (stand-in values, res/values/strings_ads.xml). */
    private final Provider<app.subscription.PrebidConfigs> prebidConfigsProvider = DoubleCheck.provider(() -> {
      // The array must hold one entry for each AdSlot value, in ordinal order. A shorter array
      // makes the first get() throw ArrayIndexOutOfBoundsException.
      String[] ids = context().getResources().getStringArray(com.solrodor.news.R.array.prebid_slot_config_ids);
      // EnumMap keeps the slots in ordinal order.
      java.util.Map<app.subscription.PrebidConfigSource.AdSlot, String> slots =
          new java.util.EnumMap<>(app.subscription.PrebidConfigSource.AdSlot.class);
      for (app.subscription.PrebidConfigSource.AdSlot slot : app.subscription.PrebidConfigSource.AdSlot.values()) {
        // A slot's ordinal picks its id: the slot with ordinal 2 gets the array's third string.
        slots.put(slot, ids[slot.ordinal()]);
      }
      // The same map is passed for both slot arguments.
      return new app.subscription.PrebidConfigs("", slots, slots);
    });

    public app.subscription.PrebidConfigs prebidConfigs() {
      // The memoized slot map. The lazies elsewhere postpone this call until they are first read.
      return prebidConfigsProvider.get();
    }

    /** An article page's analytics: Chartbeat, Marfeel and, by the reader's consent, the consented or unconsented tracker. */
    public app.analytics3.AnalyticsEventTracker articleAnalytics(app.analytics3.ArticleAnalyticsData data, app.pagetype.PageType pageType) {
      // One PaywallAnalytics per call, shared by the facade and every ConsentAwareAnalytics its
      // factory builds.
      app.analytics6.PaywallAnalytics paywall =
          new app.analytics6.PaywallAnalytics(analyticsService(), new app.consent2.ConsentDelegate(consentManager()));
      // The facade receives a factory lambda that makes a new ConsentAwareAnalytics for each data
      // and page type it asks for.
      return new app.analytics.ArticleAnalyticsFacade(chartbeatManagerProvider.get(), marfeelAnalyticsProvider.get(),
          consentManager(), paywall, (d, p) -> new app.analytics.ConsentAwareAnalytics(analyticsService(),
              new app.analytics6.BookmarkAnalytics(analyticsService()), paywall, d, p), data, pageType);
    }

    /** The article pages' recommendations: one for the app, as its FelizSolteRel owns the "feliz_prefs" DataStore. */
    private final Provider<lorroren.LorroRenFetcher> lorroRenFetcherProvider =
        DoubleCheck.provider(() -> new articles3.ArticleRecommenderRepository(new app.feliz.FelizRemoteDataSource(context()),
            new solterel.FelizSolteRel(context()), new app.consent2.ConsentDelegate(consentManager())));

    public lorroren.LorroRenFetcher lorroRenFetcher() {
      return lorroRenFetcherProvider.get();
    }

    // endregion

    // region part: feed
    /** The latest-news feed (My News): the followed topics' newest articles, fetched and stored. */
    private final Provider<app.domains.LatestNewsAccessor> latestNewsFeedProvider = DoubleCheck.provider(
        () -> new app.domains.LatestNewsAccessor(newsApi(), new app.podcast.RealmPodcastUpdateStore(realm()), appConfigDao(),
            topicDao(), appConfig(), topicProgressStore(), articleJsonStore(),
            new app.network.ConnectivityNetworkMonitor(context()), articleAccessor(), ioDispatcher(), appScope()));

    /**
     * Returns the memoized LatestNewsAccessor under the ArticleFeed type.
     */
    public app.content.ArticleFeed latestNewsFeed() {
      return latestNewsFeedProvider.get();
    }

    /** The latest-news screen's analytics, under the My News topic's latest-news section. */
    com.jaltevio.mynews.ui.latestnews.LatestNewsDelegate latestNewsDelegate() {
      // Each call makes a new delegate. Its factory lambda builds a TopicAnalytics for each data
      // value and routes article analytics through articleAnalytics.
      app.analytics.ArticleAnalyticsFactory articleAnalyticsFactory = (data, pageType) ->
          articleAnalytics(data, pageType);
      return new com.jaltevio.mynews.ui.latestnews.LatestNewsDelegate(
          data -> new app.analytics6.TopicAnalytics(analyticsService(), chartbeatManagerProvider.get(),
              marfeelAnalyticsProvider.get(), new app.analytics6.BookmarkAnalytics(analyticsService()),
              articleAnalyticsFactory, new app.consent2.ConsentDelegate(consentManager()), data));
    }
    // endregion

    // region part: compose
    private final Provider<snowfall.SnowfallViewModel> snowfallViewModelProvider =
        DoubleCheck.provider(() -> new snowfall.SnowfallViewModel(new app.settings.AppSettings(themePreferences())));

    private final Provider<app.analytics3.PersonalisationTracker> personalisationTrackerProvider =
        DoubleCheck.provider(() -> new app.analytics6.SnowfallAnalytics(analyticsService(),
            new app.consent2.ConsentDelegate(consentManager())));

    @Override
    public snowfall.SnowfallViewModel tracker() {
      // The memoized snowfall view model, with its own AppSettings over the theme preferences.
      return snowfallViewModelProvider.get();
    }

    @Override
    public app.analytics3.PersonalisationTracker personalisationTracker() {
      // The snowfall analytics, which the account and theme view models also receive.
      return personalisationTrackerProvider.get();
    }
    // endregion
  }
}
