/*
 * Dagger factory for the comment list. Each get() delegates to
 * StateProvider.INSTANCE.provideItems() and rejects a null result.
 */
package app.di5;

import app.comment.UiComment;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ListStateProvider implements Factory<SnapshotStateList<UiComment>> {

    @Override
    public SnapshotStateList<UiComment> get() {
        return provideList();
    }

    public static SnapshotStateList<UiComment> provideList() {
        var repository = StateProvider.INSTANCE.provideItems();
        // Throws NullPointerException if provideItems returned null.
        return Preconditions.checkNotNullFromProvides(repository);
    }
}
