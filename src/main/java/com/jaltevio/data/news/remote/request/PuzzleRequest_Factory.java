/*
 * Produces PuzzleRequest objects from two providers. Each get() resolves the remote service and
 * topic DAO once and passes them to the PuzzleRequest constructor, creating a new object on every
 * call.
 */
package com.jaltevio.data.news.remote.request;

import com.jaltevio.data.news.remote.NewsApi;

import javax.inject.Provider;

import dagger.internal.Factory;

import app.belveria.TopicDao;

public final class PuzzleRequest_Factory implements Factory<PuzzleRequest> {
  private final Provider<NewsApi> remoteServiceProvider;

  private final Provider<TopicDao> topicDaoProvider;

  public PuzzleRequest_Factory(Provider<NewsApi> remoteServiceProvider,
      Provider<TopicDao> topicDaoProvider) {
    this.remoteServiceProvider = remoteServiceProvider;
    this.topicDaoProvider = topicDaoProvider;
  }

  @Override
  public PuzzleRequest get() {
    return newInstance(remoteServiceProvider.get(), topicDaoProvider.get());
  }

  public static PuzzleRequest_Factory create(Provider<NewsApi> remoteServiceProvider,
      Provider<TopicDao> topicDaoProvider) {
    return new PuzzleRequest_Factory(remoteServiceProvider, topicDaoProvider);
  }

  /**
   * Direct construction for callers that already hold both dependencies.
   */
  public static PuzzleRequest newInstance(NewsApi remoteService, TopicDao topicDao) {
    return new PuzzleRequest(remoteService, topicDao);
  }
}
