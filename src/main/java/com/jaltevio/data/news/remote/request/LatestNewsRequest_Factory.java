/*
 * Supplies LatestNewsRequest objects through Dagger's Factory interface. The constructor captures
 * four providers, and get() resolves each of them once. It hands the results to newInstance, which
 * calls the LatestNewsRequest constructor. No instance is kept, so each get() produces a separate
 * request object.
 */
package com.jaltevio.data.news.remote.request;

import app.subscription.AppConfig;

import com.jaltevio.data.news.remote.NewsApi;

import app.config.data.AppConfigDao;

import javax.inject.Provider;

import dagger.internal.Factory;

import app.belveria.TopicDao;

public final class LatestNewsRequest_Factory implements Factory<LatestNewsRequest> {
  private final Provider<NewsApi> remoteServiceProvider;

  private final Provider<TopicDao> topicDaoProvider;

  private final Provider<AppConfig> flavorConfigProvider;

  private final Provider<AppConfigDao> appConfigDataSourceProvider;

  public LatestNewsRequest_Factory(Provider<NewsApi> remoteServiceProvider,
      Provider<TopicDao> topicDaoProvider, Provider<AppConfig> flavorConfigProvider,
      Provider<AppConfigDao> appConfigDataSourceProvider) {
    this.remoteServiceProvider = remoteServiceProvider;
    this.topicDaoProvider = topicDaoProvider;
    this.flavorConfigProvider = flavorConfigProvider;
    this.appConfigDataSourceProvider = appConfigDataSourceProvider;
  }

  @Override
  public LatestNewsRequest get() {
    // The argument order remoteService, topicDao, flavorConfig, appConfigDataSource mirrors
    // newInstance. A provider that throws aborts the call before any LatestNewsRequest exists.
    return newInstance(remoteServiceProvider.get(), topicDaoProvider.get(), flavorConfigProvider.get(), appConfigDataSourceProvider.get());
  }

  public static LatestNewsRequest_Factory create(Provider<NewsApi> remoteServiceProvider,
      Provider<TopicDao> topicDaoProvider, Provider<AppConfig> flavorConfigProvider,
      Provider<AppConfigDao> appConfigDataSourceProvider) {
    return new LatestNewsRequest_Factory(remoteServiceProvider, topicDaoProvider, flavorConfigProvider, appConfigDataSourceProvider);
  }

  /**
   * Constructs directly from resolved dependencies without touching any provider.
   */
  public static LatestNewsRequest newInstance(NewsApi remoteService, TopicDao topicDao,
      AppConfig flavorConfig, AppConfigDao appConfigDataSource) {
    return new LatestNewsRequest(remoteService, topicDao, flavorConfig, appConfigDataSource);
  }
}
