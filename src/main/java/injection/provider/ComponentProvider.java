/*
 * Dagger factory that hands out the ExternalLinkRouter held by ComponentRegistry; get and the
 * static getComponent return the same lookup.
 */
package injection.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import links.ExternalLinkRouter;

public final class ComponentProvider implements Factory<ExternalLinkRouter> {

    @Override
    public ExternalLinkRouter get() {
        return getComponent();
    }

    public static ExternalLinkRouter getComponent() {
      // Fails with an exception instead of returning null when the registry has no router.
      return Preconditions.checkNotNullFromProvides(ComponentRegistry.INSTANCE.getComponent());
    }
}
