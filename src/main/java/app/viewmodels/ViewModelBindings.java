package app.viewmodels;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

/**
 * Adds no members of its own to HiltViewModelFactory.ViewModelFactoriesEntryPoint.
 */
public interface ViewModelBindings extends HiltViewModelFactory.ViewModelFactoriesEntryPoint {
}
