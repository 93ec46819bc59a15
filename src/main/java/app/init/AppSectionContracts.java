package app.init;

/**
 * Component type combining the section-level interfaces. It adds no members of its own.
 */
public abstract class AppSectionContracts
        implements components.SectionScope,
        managers.SectionComponentManager.SectionManagerEntryPoint,
        managers.ComponentManagers.SectionEntryPoint,
        injection.GeneratedComponent
{
}
