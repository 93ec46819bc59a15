package com.jaltevio.data.news.remote.request;

import app.subscription.AppConfig;

import com.jaltevio.data.news.remote.NewsApi;

import app.config.data.AppConfigDao;

import articles.ArticleRepository;

import auth3.AuthManager;

import g20.a_2;

import sz.e_2;

/**
 * Builds an ArticleRequest from five providers; each get() call asks every provider again, so a
 * scoped provider yields a shared instance and an unscoped one a fresh one.
 */
public final class ArticleRequest_Factory implements e_2 {
  private final a_2<NewsApi> newsApiProvider;

  private final a_2<ArticleRepository> articleDaoProvider;

  private final a_2<AuthManager> loginRepositoryProvider;

  private final a_2<AppConfig> flavorConfigProvider;

  private final a_2<AppConfigDao> appConfigDataSourceProvider;

  public ArticleRequest_Factory(a_2<NewsApi> newsApiProvider,
      a_2<ArticleRepository> articleDaoProvider,
      a_2<AuthManager> loginRepositoryProvider, a_2<AppConfig> flavorConfigProvider,
      a_2<AppConfigDao> appConfigDataSourceProvider) {
    this.newsApiProvider = newsApiProvider;
    this.articleDaoProvider = articleDaoProvider;
    this.loginRepositoryProvider = loginRepositoryProvider;
    this.flavorConfigProvider = flavorConfigProvider;
    this.appConfigDataSourceProvider = appConfigDataSourceProvider;
  }

  @Override
  public ArticleRequest get() {
    // Argument order must match the ArticleRequest constructor: api, repository, auth manager,
    // config, config store; swapping two providers of the same type would compile silently.
    return newInstance(newsApiProvider.get(), articleDaoProvider.get(), loginRepositoryProvider.get(), flavorConfigProvider.get(), appConfigDataSourceProvider.get());
  }

  /**
   * Static entry point for wiring; it only stores the providers and resolves nothing until get().
   */
  public static ArticleRequest_Factory create(a_2<NewsApi> newsApiProvider,
      a_2<ArticleRepository> articleDaoProvider,
      a_2<AuthManager> loginRepositoryProvider, a_2<AppConfig> flavorConfigProvider,
      a_2<AppConfigDao> appConfigDataSourceProvider) {
    return new ArticleRequest_Factory(newsApiProvider, articleDaoProvider, loginRepositoryProvider, flavorConfigProvider, appConfigDataSourceProvider);
  }

  /**
   * Bypasses the providers for callers that already hold the dependencies.
   */
  public static ArticleRequest newInstance(NewsApi newsApi, ArticleRepository articleDao,
      AuthManager loginRepository, AppConfig flavorConfig,
      AppConfigDao appConfigDataSource) {
    return new ArticleRequest(newsApi, articleDao, loginRepository, flavorConfig, appConfigDataSource);
  }
}
