package app.init;

/**
 * Auxiliary component type. It adds no members of its own.
 */
public abstract class AppAuxContracts
        implements components.AuxScope,
        entrypoints.AuxEntryPoints.AuxEntryPoint,
        injection.GeneratedComponent {
}
