package app.init;

/**
 * Basic component type. It adds no members of its own.
 */
public abstract class AppBaseContracts
        implements components.BaseScope,
        injection.GeneratedComponent {
}
