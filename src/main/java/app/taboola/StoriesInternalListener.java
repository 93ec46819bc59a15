package app.taboola;

/**
 * Callbacks that a web view manager makes into the stories carousel view.
 */
public interface StoriesInternalListener {
    void onItemClicked(String categoryId);

    void onBackClicked();

    void onFullScreenClosed();

    void onOrientationLockChanged(boolean orientationLock);
}
