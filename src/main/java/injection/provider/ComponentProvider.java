package injection.provider;

import injection.internal.ComponentSupplier;
import injection.internal.ComponentUtils;
import links.ExternalLinkRouter;

public final class ComponentProvider implements ComponentSupplier {
    /**
     * Resolves the router from the component held by ComponentRegistry.instance on each call.
     */
    public static ExternalLinkRouter getComponent() {
      return ComponentUtils.resolve(ComponentRegistry.instance.getComponent());
    }
}
