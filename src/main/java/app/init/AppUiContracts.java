package app.init;

/**
 * Component type combining the UI-level injector interfaces. It adds no members of its own.
 */
public abstract class AppUiContracts
        implements com.jaltevio.main.ui.external.ExternalInjector,
        com.jaltevio.main.ui.main.MainInjector,
        com.jaltevio.main.ui.splash.SplashInjector,
        com.jaltevio.notifications.NotificationsInjector,
        components.UiScope,
        entrypoints.ScreenEntryPoints.UiScreenEntryPoint,
        entrypoints.UiEntryPoint,
        managers.UiComponentManager.UiManagerEntryPoint,
        managers.ScreenComponentManager.UiScreenManagerEntryPoint,
        injection.GeneratedComponent
{
}
