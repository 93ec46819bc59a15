package app.viewmodels;

import java.util.Map;

import app.delegates.ViewModelDelegate;
import app.factories.InstanceFactory;

public final class ViewModelFactoryModule implements InstanceFactory {
  /**
   * Stores the given map and delegate directly; nothing is copied.
   */
  public static ViewModelFactories.ViewModelFactory provideViewModelFactory(
      Map<Class<?>, Boolean> allowedKeys,
      ViewModelDelegate delegate) {
    return new ViewModelFactories.ViewModelFactory(allowedKeys, delegate);
  }
}
