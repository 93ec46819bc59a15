package com.jaltevio.data.news.remote.request;

import app.subscription.AppConfig;

import com.jaltevio.data.news.remote.NewsApi;

import app.config.data.AppConfigDao;

import g20.a_2;

import sz.e_2;

import topics.TopicDao;

/**
 * Builds a LatestNewsRequest from four providers, resolving them afresh on every get() call.
 */
public final class LatestNewsRequest_Factory implements e_2 {
  private final a_2<NewsApi> remoteServiceProvider;

  private final a_2<TopicDao> topicDaoProvider;

  private final a_2<AppConfig> flavorConfigProvider;

  private final a_2<AppConfigDao> appConfigDataSourceProvider;

  public LatestNewsRequest_Factory(a_2<NewsApi> remoteServiceProvider,
      a_2<TopicDao> topicDaoProvider, a_2<AppConfig> flavorConfigProvider,
      a_2<AppConfigDao> appConfigDataSourceProvider) {
    this.remoteServiceProvider = remoteServiceProvider;
    this.topicDaoProvider = topicDaoProvider;
    this.flavorConfigProvider = flavorConfigProvider;
    this.appConfigDataSourceProvider = appConfigDataSourceProvider;
  }

  @Override
  public LatestNewsRequest get() {
    // Order follows the LatestNewsRequest constructor: api, topic store, config, config store.
    return newInstance(remoteServiceProvider.get(), topicDaoProvider.get(), flavorConfigProvider.get(), appConfigDataSourceProvider.get());
  }

  /**
   * Stores the providers only; nothing is fetched until get() runs.
   */
  public static LatestNewsRequest_Factory create(a_2<NewsApi> remoteServiceProvider,
      a_2<TopicDao> topicDaoProvider, a_2<AppConfig> flavorConfigProvider,
      a_2<AppConfigDao> appConfigDataSourceProvider) {
    return new LatestNewsRequest_Factory(remoteServiceProvider, topicDaoProvider, flavorConfigProvider, appConfigDataSourceProvider);
  }

  /**
   * Constructs directly from ready dependencies, skipping the providers.
   */
  public static LatestNewsRequest newInstance(NewsApi remoteService, TopicDao topicDao,
      AppConfig flavorConfig, AppConfigDao appConfigDataSource) {
    return new LatestNewsRequest(remoteService, topicDao, flavorConfig, appConfigDataSource);
  }
}
