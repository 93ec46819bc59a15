package app.init;

import app.article.detail.ThemeProvider;
import app.di3.ArticleComponent;
import app.realm.RealmProvider;
import com.solrodor.news.initializer.InitializerComponent;
import provider.Provider2;
import theme.ThemeConfigProvider;

/**
 * Application-level component type, including the {@link MirrorAppInjector}. It adds no members
 * of its own.
 */
public abstract class AppInitContracts
        implements MirrorAppInjector,
        InitializerComponent,
        ThemeConfigProvider,
        ArticleComponent,
        ThemeProvider,
        RealmProvider,
        Provider2,
        bindings.AppBindings.InitBindings,
        managers.ComponentManagers.InitEntryPoint,
        managers.ServiceComponent.ServiceInitEntryPoint,
        injection.GeneratedComponent {
}
