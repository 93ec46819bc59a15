package app.di5;

import app.comments.ui.ArticleCommentsEventHandler;

import sz.ComponentUtils;
import sz.ComponentSupplier;

public final class SharedStateProvider implements ComponentSupplier {

    /**
     * Fails fast with checkNotNull rather than handing a null state to the caller.
     */
    public static ArticleCommentsEventHandler provideState() {
        var repository = StateProvider.INSTANCE.provideRepository();
        return ComponentUtils.checkNotNull(repository);
    }
}
