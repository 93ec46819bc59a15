/*
 * Dagger factory for the comments event handler. Each get() delegates to
 * StateProvider.INSTANCE.provideRepository() and rejects a null result.
 */
package app.di5;

import app.comments.ui.ArticleCommentsEventHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedStateProvider implements Factory<ArticleCommentsEventHandler> {

    @Override
    public ArticleCommentsEventHandler get() {
        return provideState();
    }

    public static ArticleCommentsEventHandler provideState() {
        var repository = StateProvider.INSTANCE.provideRepository();
        return Preconditions.checkNotNullFromProvides(repository);
    }
}
