/*
 * Creates PodcastRequest objects from three injected providers. get() resolves the remote service,
 * the podcast DAO and the update store once each. It forwards them, in that order, through
 * newInstance to the PodcastRequest constructor. Only the providers are stored, so every get()
 * builds a distinct PodcastRequest.
 */
package com.jaltevio.data.news.remote.request;

import com.jaltevio.data.news.remote.NewsApi;

import javax.inject.Provider;

import dagger.internal.Factory;

import app.podcast.PodcastUpdateStore;

import podcast.dao.PodcastDao;

public final class PodcastRequest_Factory implements Factory<PodcastRequest> {
  private final Provider<NewsApi> remoteServiceProvider;

  private final Provider<PodcastDao> podcastDataSourceProvider;

  private final Provider<PodcastUpdateStore> updatesDataSourceProvider;

  public PodcastRequest_Factory(Provider<NewsApi> remoteServiceProvider,
      Provider<PodcastDao> podcastDataSourceProvider,
      Provider<PodcastUpdateStore> updatesDataSourceProvider) {
    this.remoteServiceProvider = remoteServiceProvider;
    this.podcastDataSourceProvider = podcastDataSourceProvider;
    this.updatesDataSourceProvider = updatesDataSourceProvider;
  }

  @Override
  public PodcastRequest get() {
    return newInstance(remoteServiceProvider.get(), podcastDataSourceProvider.get(), updatesDataSourceProvider.get());
  }

  /**
   * Wraps the three providers without resolving any of them.
   */
  public static PodcastRequest_Factory create(Provider<NewsApi> remoteServiceProvider,
      Provider<PodcastDao> podcastDataSourceProvider,
      Provider<PodcastUpdateStore> updatesDataSourceProvider) {
    return new PodcastRequest_Factory(remoteServiceProvider, podcastDataSourceProvider, updatesDataSourceProvider);
  }

  /**
   * Construction path shared by get() and by callers that already hold all three dependencies.
   */
  public static PodcastRequest newInstance(NewsApi remoteService, PodcastDao podcastDataSource,
      PodcastUpdateStore updatesDataSource) {
    return new PodcastRequest(remoteService, podcastDataSource, updatesDataSource);
  }
}
