/*
 * Turns an activity or fragment plus a delegate ViewModelProvider.Factory into a
 * HiltViewModelFactory. Each static entry point asks Hilt's EntryPoints for the owner's
 * ViewModelFactory. Its create method then wraps the delegate together with the allowed-key map
 * and the component builder the factory was constructed with.
 */
package app.viewmodels;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.Preconditions;

public final class ViewModelFactories {
  /**
   * Lets EntryPoints.get pull the ViewModelFactory from an activity's component.
   */
  public interface ActivityEntryPoint {
    ViewModelFactory factory();
  }

  /**
   * Same lookup as ActivityEntryPoint, but resolved against a fragment's component.
   */
  public interface FragmentEntryPoint {
    ViewModelFactory factory();
  }

  public static ViewModelProvider.Factory activityFactory(
      ComponentActivity owner, ViewModelProvider.Factory delegateFactory) {
    return EntryPoints.get(owner, ActivityEntryPoint.class)
        .factory()
        .createForActivity(owner, delegateFactory);
  }

  public static ViewModelProvider.Factory fragmentFactory(
      Fragment owner, ViewModelProvider.Factory delegateFactory) {
    return EntryPoints.get(owner, FragmentEntryPoint.class)
        .factory()
        .createForFragment(owner, delegateFactory);
  }

  /**
   * Built by ViewModelFactoryModule through the package-private constructor; it holds no per-owner
   * state, so one instance serves every wrap.
   */
  public static final class ViewModelFactory {
    private final ViewModelComponentBuilder delegate;
    /**
     * Handed unchanged to each HiltViewModelFactory it builds.
     */
    private final Map<Class<?>,Boolean> allowedKeys;

    ViewModelFactory(
        Map<Class<?>,Boolean> allowedKeys, ViewModelComponentBuilder delegate) {
      this.allowedKeys = allowedKeys;
      this.delegate = delegate;
    }

    // Wraps the given factory so it is used together with the allowed view model keys.
    private ViewModelProvider.Factory wrap(ViewModelProvider.Factory delegateFactory) {
      // Every view model request goes through HiltViewModelFactory with the allowed-key map and the
      // delegate. A null delegateFactory is rejected here.
      return new HiltViewModelFactory(
          allowedKeys, Preconditions.checkNotNull(delegateFactory), delegate);
    }

    ViewModelProvider.Factory createForActivity(
        ComponentActivity owner, ViewModelProvider.Factory delegateFactory) {
      return wrap(delegateFactory);
    }

    ViewModelProvider.Factory createForFragment(
        Fragment owner, ViewModelProvider.Factory delegateFactory) {
      return wrap(delegateFactory);
    }
  }
}
