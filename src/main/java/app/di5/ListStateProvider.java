package app.di5;

import app.comment.UiComment;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import sz.ComponentUtils;
import sz.ComponentSupplier;

public final class ListStateProvider implements ComponentSupplier {

    /**
     * Returns the shared observable comment list, checked for null before it is handed out.
     */
    public static SnapshotStateList<UiComment> provideList() {
        var repository = StateProvider.INSTANCE.provideItems();
        return ComponentUtils.checkNotNull(repository);
    }
}
