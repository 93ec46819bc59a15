/*
 * Supplies ViewModelFactories.ViewModelFactory instances to Dagger by reading an allowed-key map
 * and a component builder from two providers.
 */
package app.viewmodels;

import java.util.Map;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ViewModelFactoryModule implements Factory<ViewModelFactories.ViewModelFactory> {
  private final Provider<Map<Class<?>, Boolean>> allowedKeysProvider;

  private final Provider<ViewModelComponentBuilder> delegateProvider;

  public ViewModelFactoryModule(Provider<Map<Class<?>, Boolean>> allowedKeysProvider,
      Provider<ViewModelComponentBuilder> delegateProvider) {
    this.allowedKeysProvider = allowedKeysProvider;
    this.delegateProvider = delegateProvider;
  }

  @Override
  public ViewModelFactories.ViewModelFactory get() {
    // Calls both providers on each get, so every call returns a new factory built from the
    // providers' current values.
    return provideViewModelFactory(allowedKeysProvider.get(), delegateProvider.get());
  }

  /**
   * Static so code that already holds both values can build a factory without providers.
   */
  public static ViewModelFactories.ViewModelFactory provideViewModelFactory(
      Map<Class<?>, Boolean> allowedKeys,
      ViewModelComponentBuilder delegate) {
    return new ViewModelFactories.ViewModelFactory(allowedKeys, delegate);
  }
}
