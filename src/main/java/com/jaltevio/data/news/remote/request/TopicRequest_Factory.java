package com.jaltevio.data.news.remote.request;

import app.subscription.AppConfig;

import com.jaltevio.data.news.remote.NewsApi;

import g20.a_2;

import app.config.data.AppConfigDao;

import sz.e_2;

import topics.TopicDao;

import v50.l0_2;

/**
 * Builds a TopicRequest; unlike the other requests it also takes a dispatcher, passed last.
 */
public final class TopicRequest_Factory implements e_2 {
  private final a_2<NewsApi> remoteServiceProvider;

  private final a_2<TopicDao> topicDaoProvider;

  private final a_2<AppConfig> flavorConfigProvider;

  private final a_2<AppConfigDao> appConfigDataSourceProvider;

  private final a_2<l0_2> ioDispatcherProvider;

  public TopicRequest_Factory(a_2<NewsApi> remoteServiceProvider,
      a_2<TopicDao> topicDaoProvider, a_2<AppConfig> flavorConfigProvider,
      a_2<AppConfigDao> appConfigDataSourceProvider,
      a_2<l0_2> ioDispatcherProvider) {
    this.remoteServiceProvider = remoteServiceProvider;
    this.topicDaoProvider = topicDaoProvider;
    this.flavorConfigProvider = flavorConfigProvider;
    this.appConfigDataSourceProvider = appConfigDataSourceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public TopicRequest get() {
    // Argument order matches the TopicRequest constructor: api, topic store, config, config store,
    // dispatcher; each provider is asked again per call.
    return newInstance(remoteServiceProvider.get(), topicDaoProvider.get(), flavorConfigProvider.get(), appConfigDataSourceProvider.get(), ioDispatcherProvider.get());
  }

  /**
   * Stores the five providers; nothing is resolved until get().
   */
  public static TopicRequest_Factory create(a_2<NewsApi> remoteServiceProvider,
      a_2<TopicDao> topicDaoProvider, a_2<AppConfig> flavorConfigProvider,
      a_2<AppConfigDao> appConfigDataSourceProvider,
      a_2<l0_2> ioDispatcherProvider) {
    return new TopicRequest_Factory(remoteServiceProvider, topicDaoProvider, flavorConfigProvider, appConfigDataSourceProvider, ioDispatcherProvider);
  }

  /**
   * Constructs directly from dependencies already in hand, including the dispatcher.
   */
  public static TopicRequest newInstance(NewsApi remoteService, TopicDao topicDao,
      AppConfig flavorConfig, AppConfigDao appConfigDataSource, l0_2 ioDispatcher) {
    return new TopicRequest(remoteService, topicDao, flavorConfig, appConfigDataSource, ioDispatcher);
  }
}
