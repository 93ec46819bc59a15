/*
 * Builds ArticleRequest objects for Dagger's Factory interface. The constructor stores five
 * providers. Each get() call resolves every provider once and passes the results through
 * newInstance to the ArticleRequest constructor. Nothing is cached here, so whether two requests
 * share a dependency depends only on how that provider is scoped.
 */
package com.jaltevio.data.news.remote.request;

import app.subscription.AppConfig;

import com.jaltevio.data.news.remote.NewsApi;

import app.config.data.AppConfigDao;

import articles.ArticleRepository;

import auth3.AuthManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ArticleRequest_Factory implements Factory<ArticleRequest> {
  private final Provider<NewsApi> newsApiProvider;

  private final Provider<ArticleRepository> articleDaoProvider;

  private final Provider<AuthManager> loginRepositoryProvider;

  private final Provider<AppConfig> flavorConfigProvider;

  private final Provider<AppConfigDao> appConfigDataSourceProvider;

  public ArticleRequest_Factory(Provider<NewsApi> newsApiProvider,
      Provider<ArticleRepository> articleDaoProvider,
      Provider<AuthManager> loginRepositoryProvider, Provider<AppConfig> flavorConfigProvider,
      Provider<AppConfigDao> appConfigDataSourceProvider) {
    this.newsApiProvider = newsApiProvider;
    this.articleDaoProvider = articleDaoProvider;
    this.loginRepositoryProvider = loginRepositoryProvider;
    this.flavorConfigProvider = flavorConfigProvider;
    this.appConfigDataSourceProvider = appConfigDataSourceProvider;
  }

  @Override
  public ArticleRequest get() {
    // Providers are resolved in constructor-parameter order. If one throws, the later ones are
    // never called and no ArticleRequest is built. Every successful call yields a new object.
    return newInstance(newsApiProvider.get(), articleDaoProvider.get(), loginRepositoryProvider.get(), flavorConfigProvider.get(), appConfigDataSourceProvider.get());
  }

  /**
   * Static entry point that only wraps the five providers; none of them is resolved until get()
   * runs.
   */
  public static ArticleRequest_Factory create(Provider<NewsApi> newsApiProvider,
      Provider<ArticleRepository> articleDaoProvider,
      Provider<AuthManager> loginRepositoryProvider, Provider<AppConfig> flavorConfigProvider,
      Provider<AppConfigDao> appConfigDataSourceProvider) {
    return new ArticleRequest_Factory(newsApiProvider, articleDaoProvider, loginRepositoryProvider, flavorConfigProvider, appConfigDataSourceProvider);
  }

  /**
   * Builds an ArticleRequest from dependencies the caller already holds. get() also routes through
   * here, so both paths construct the object the same way with the same argument order.
   */
  public static ArticleRequest newInstance(NewsApi newsApi, ArticleRepository articleDao,
      AuthManager loginRepository, AppConfig flavorConfig,
      AppConfigDao appConfigDataSource) {
    return new ArticleRequest(newsApi, articleDao, loginRepository, flavorConfig, appConfigDataSource);
  }
}
