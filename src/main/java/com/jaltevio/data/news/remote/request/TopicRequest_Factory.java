/*
 * Supplies TopicRequest objects for Dagger. The constructor captures five providers, and each
 * get() resolves all of them and hands the results to newInstance, which invokes the TopicRequest
 * constructor. The CoroutineDispatcher is passed through unchanged. This factory neither picks nor
 * creates a dispatcher, so which one TopicRequest receives is decided wherever that provider is
 * bound.
 */
package com.jaltevio.data.news.remote.request;

import app.subscription.AppConfig;

import com.jaltevio.data.news.remote.NewsApi;

import javax.inject.Provider;

import app.config.data.AppConfigDao;

import dagger.internal.Factory;

import app.belveria.TopicDao;

import kotlinx.coroutines.CoroutineDispatcher;

public final class TopicRequest_Factory implements Factory<TopicRequest> {
  private final Provider<NewsApi> remoteServiceProvider;

  private final Provider<TopicDao> topicDaoProvider;

  private final Provider<AppConfig> flavorConfigProvider;

  private final Provider<AppConfigDao> appConfigDataSourceProvider;

  /**
   * Resolved on every get() like the other providers, so each TopicRequest gets whatever
   * dispatcher the binding returns at that moment.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public TopicRequest_Factory(Provider<NewsApi> remoteServiceProvider,
      Provider<TopicDao> topicDaoProvider, Provider<AppConfig> flavorConfigProvider,
      Provider<AppConfigDao> appConfigDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.remoteServiceProvider = remoteServiceProvider;
    this.topicDaoProvider = topicDaoProvider;
    this.flavorConfigProvider = flavorConfigProvider;
    this.appConfigDataSourceProvider = appConfigDataSourceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public TopicRequest get() {
    // Providers are resolved left to right. If one throws, the later ones are not consulted and no
    // TopicRequest is created.
    return newInstance(remoteServiceProvider.get(), topicDaoProvider.get(), flavorConfigProvider.get(), appConfigDataSourceProvider.get(), ioDispatcherProvider.get());
  }

  public static TopicRequest_Factory create(Provider<NewsApi> remoteServiceProvider,
      Provider<TopicDao> topicDaoProvider, Provider<AppConfig> flavorConfigProvider,
      Provider<AppConfigDao> appConfigDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new TopicRequest_Factory(remoteServiceProvider, topicDaoProvider, flavorConfigProvider, appConfigDataSourceProvider, ioDispatcherProvider);
  }

  /**
   * Takes the same five dependencies in the same order as get(), for building a TopicRequest
   * without providers.
   */
  public static TopicRequest newInstance(NewsApi remoteService, TopicDao topicDao,
      AppConfig flavorConfig, AppConfigDao appConfigDataSource, CoroutineDispatcher ioDispatcher) {
    return new TopicRequest(remoteService, topicDao, flavorConfig, appConfigDataSource, ioDispatcher);
  }
}
