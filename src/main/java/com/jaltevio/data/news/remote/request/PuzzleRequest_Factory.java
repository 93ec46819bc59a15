package com.jaltevio.data.news.remote.request;

import com.jaltevio.data.news.remote.NewsApi;

import g20.a_2;

import sz.e_2;

import topics.TopicDao;

/**
 * Builds a PuzzleRequest from the api and topic store, fetched on each get().
 */
public final class PuzzleRequest_Factory implements e_2 {
  private final a_2<NewsApi> remoteServiceProvider;

  private final a_2<TopicDao> topicDaoProvider;

  public PuzzleRequest_Factory(a_2<NewsApi> remoteServiceProvider,
      a_2<TopicDao> topicDaoProvider) {
    this.remoteServiceProvider = remoteServiceProvider;
    this.topicDaoProvider = topicDaoProvider;
  }

  @Override
  public PuzzleRequest get() {
    return newInstance(remoteServiceProvider.get(), topicDaoProvider.get());
  }

  /**
   * Stores the providers without resolving them.
   */
  public static PuzzleRequest_Factory create(a_2<NewsApi> remoteServiceProvider,
      a_2<TopicDao> topicDaoProvider) {
    return new PuzzleRequest_Factory(remoteServiceProvider, topicDaoProvider);
  }

  public static PuzzleRequest newInstance(NewsApi remoteService, TopicDao topicDao) {
    return new PuzzleRequest(remoteService, topicDao);
  }
}
