package app.lifecycle;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import observers.LifecycleObserver;
import util.CollectionSnapshots;

/**
 * Tracks registered observers and forwards lifecycle events to them. Backed by a weak set so
 * registered observers are not kept alive by this registry.
 */
public final class LifecycleObserverRegistry implements LifecycleComponent {

    /**
     * A WeakHashMap-backed set drops an observer once nothing else references it, so callers need
     * not unregister for it to be collected; adding the same observer twice still keeps one entry.
     */
    private final Set<LifecycleObserver<?>> observers =
            Collections.newSetFromMap(new WeakHashMap<>());

    /** Drops every registered observer. */
    public void clearObservers() {
        observers.clear();
    }

    /** Snapshot of the currently registered observers. */
    public List<LifecycleObserver<?>> getObservers() {
        // Returns a copy, so later registrations do not show up in a list already handed out.
        return CollectionSnapshots.snapshot(observers);
    }

    /** Registers an observer to receive lifecycle callbacks. */
    public void addObserver(LifecycleObserver<?> observer) {
        this.observers.add(observer);
    }

    /** Unregisters an observer so it stops receiving lifecycle callbacks. */
    public void removeObserver(LifecycleObserver<?> observer) {
        observers.remove(observer);
    }

    @Override
    public void onDestroy() {
        // Iterates a snapshot so an observer may add or remove observers from inside its callback
        // without a ConcurrentModificationException on the live set.
        for (LifecycleObserver observer : CollectionSnapshots.snapshot(observers)) {
            observer.onDestroy();
        }
    }

    @Override
    public void onStart() {
        for (LifecycleObserver observer : CollectionSnapshots.snapshot(observers)) {
            observer.onStart();
        }
    }

    @Override
    public void onStop() {
        for (LifecycleObserver observer : CollectionSnapshots.snapshot(observers)) {
            observer.onStop();
        }
    }
}
