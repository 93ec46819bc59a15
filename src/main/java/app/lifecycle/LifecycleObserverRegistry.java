package app.lifecycle;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

/**
 * Tracks registered observers and forwards lifecycle events to them. Backed by a weak set so
 * registered observers are not kept alive by this registry.
 */
public final class LifecycleObserverRegistry implements LifecycleListener {

    /**
     * A WeakHashMap-backed set drops an observer once nothing else references it, so callers need
     * not unregister for it to be collected; adding the same observer twice still keeps one entry.
     */
    private final Set<Target<?>> observers =
            Collections.newSetFromMap(new WeakHashMap<>());

    /** Drops every registered observer. */
    public void clearObservers() {
        observers.clear();
    }

    /** Snapshot of the currently registered observers. */
    public List<Target<?>> getObservers() {
        // Returns a copy, so later registrations do not show up in a list already handed out.
        return Util.getSnapshot(observers);
    }

    /** Registers an observer to receive lifecycle callbacks. */
    public void addObserver(Target<?> observer) {
        this.observers.add(observer);
    }

    /** Unregisters an observer so it stops receiving lifecycle callbacks. */
    public void removeObserver(Target<?> observer) {
        observers.remove(observer);
    }

    @Override
    public void onDestroy() {
        // Iterates a snapshot so an observer may add or remove observers from inside its callback
        // without a ConcurrentModificationException on the live set.
        for (Target<?> observer : Util.getSnapshot(observers)) {
            observer.onDestroy();
        }
    }

    @Override
    public void onStart() {
        for (Target<?> observer : Util.getSnapshot(observers)) {
            observer.onStart();
        }
    }

    @Override
    public void onStop() {
        for (Target<?> observer : Util.getSnapshot(observers)) {
            observer.onStop();
        }
    }
}
