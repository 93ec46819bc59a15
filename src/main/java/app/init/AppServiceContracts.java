package app.init;

import app.media3.MediaServiceInjector;
import app.service.ServiceInjector;

/**
 * Component type combining the service-level interfaces. It adds no members of its own.
 */
public abstract class AppServiceContracts
        implements
        ServiceInjector,
        MediaServiceInjector,
        components.ServiceScope,
        injection.GeneratedComponent {
}
