/*
 * Supplies an ArticleTracker as a Dagger factory. Each get() call reads the state handle, the view
 * model lifecycle and the presenter factory from their providers, in that order, and hands them to
 * the static provideArticleViewModelFactory. That method asks
 * ArticleViewModule.INSTANCE.provideArticleViewModel for the object and throws a
 * NullPointerException if the module returns null.
 */
package app.di3;

import androidx.lifecycle.SavedStateHandle;

import article.ArticleTracker;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import presenter.ArticlePresenterAssistedFactory;

public final class ArticleViewModelFactoryProvider implements Factory<ArticleTracker> {
  private final Provider<SavedStateHandle> stateHandleProvider;

  private final Provider<ViewModelLifecycle> lifecycleProvider;

  private final Provider<ArticlePresenterAssistedFactory> presenterFactoryProvider;

  public ArticleViewModelFactoryProvider(Provider<SavedStateHandle> stateHandleProvider,
      Provider<ViewModelLifecycle> lifecycleProvider,
      Provider<ArticlePresenterAssistedFactory> presenterFactoryProvider) {
    this.stateHandleProvider = stateHandleProvider;
    this.lifecycleProvider = lifecycleProvider;
    this.presenterFactoryProvider = presenterFactoryProvider;
  }

  @Override
  public ArticleTracker get() {
    // Providers are read on every call rather than in the constructor, so each call gets whatever
    // they return at that moment.
    return provideArticleViewModelFactory(stateHandleProvider.get(), lifecycleProvider.get(), presenterFactoryProvider.get());
  }

  /**
   * Returns an ArticleTracker from the module's provideArticleViewModel, built from the state
   * handle, the view model's lifecycle and presenter factory.
   */
  public static ArticleTracker provideArticleViewModelFactory(
      SavedStateHandle stateHandle, ViewModelLifecycle lifecycle, ArticlePresenterAssistedFactory presenterFactory) {
    return Preconditions.checkNotNullFromProvides(ArticleViewModule.INSTANCE.provideArticleViewModel(stateHandle, lifecycle, presenterFactory));
  }
}
