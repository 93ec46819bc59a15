package com.jaltevio.data.news.remote.request;

import com.jaltevio.data.news.remote.NewsApi;

import g20.a_2;

import sz.e_2;

import app.podcast.PodcastUpdateStore;

import podcast.dao.PodcastDao;

/**
 * Builds a PodcastRequest from the api, the podcast store and the update store, resolved on each
 * get().
 */
public final class PodcastRequest_Factory implements e_2 {
  private final a_2<NewsApi> remoteServiceProvider;

  private final a_2<PodcastDao> podcastDataSourceProvider;

  private final a_2<PodcastUpdateStore> updatesDataSourceProvider;

  public PodcastRequest_Factory(a_2<NewsApi> remoteServiceProvider,
      a_2<PodcastDao> podcastDataSourceProvider,
      a_2<PodcastUpdateStore> updatesDataSourceProvider) {
    this.remoteServiceProvider = remoteServiceProvider;
    this.podcastDataSourceProvider = podcastDataSourceProvider;
    this.updatesDataSourceProvider = updatesDataSourceProvider;
  }

  @Override
  public PodcastRequest get() {
    // Both stores must be passed in this order to match the PodcastRequest constructor.
    return newInstance(remoteServiceProvider.get(), podcastDataSourceProvider.get(), updatesDataSourceProvider.get());
  }

  /**
   * Stores the three providers; resolution is deferred to get().
   */
  public static PodcastRequest_Factory create(a_2<NewsApi> remoteServiceProvider,
      a_2<PodcastDao> podcastDataSourceProvider,
      a_2<PodcastUpdateStore> updatesDataSourceProvider) {
    return new PodcastRequest_Factory(remoteServiceProvider, podcastDataSourceProvider, updatesDataSourceProvider);
  }

  public static PodcastRequest newInstance(NewsApi remoteService, PodcastDao podcastDataSource,
      PodcastUpdateStore updatesDataSource) {
    return new PodcastRequest(remoteService, podcastDataSource, updatesDataSource);
  }
}
