/*
 * Returns the DependenciesProvider object typed as Dependencies.
 */
package app.di3

import dependencies.Dependencies
import dependencies.DependenciesProvider

object SharedDependencies {

    fun provideSharedDependencies(): Dependencies = DependenciesProvider

}
