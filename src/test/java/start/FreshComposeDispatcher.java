/*
 * Runs before each test's application is created and resets the Compose main dispatcher, which the
 * JVM shares, by reflection on Kotlin-generated members of AndroidUiDispatcher and
 * GlobalSnapshotManager. If the lazy dispatcher was never used it does nothing; otherwise it
 * empties the old dispatcher's two queues, gives the existing lazy the state of a new
 * uninitialized one through FreshEventBus.takeState, removes the snapshot manager's global write
 * observers and clears its two flags. A renamed field or method surfaces as an
 * IllegalStateException wrapping the reflection error.
 */
package start;

import androidx.compose.runtime.snapshots.SnapshotKt;
import androidx.compose.ui.platform.AndroidUiDispatcher;
import androidx.compose.ui.platform.GlobalSnapshotManager;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Gives each test a new Compose main-thread dispatcher ({@code AndroidUiDispatcher.Main}), as a new process has. The
 * dispatcher is one object for the whole test JVM: it posts itself to the main looper once and then waits for that
 * post, and it keeps the choreographer it was made with. When a test ends with such a post pending, Robolectric
 * drops it with the main looper's queue (and makes a new choreographer), so the dispatcher never runs again: what
 * waits on it (Compose's snapshot notifier, every window's recomposer) stops, and a screen keeps what it first
 * composed. The dispatcher's lazy value is made again on first use, on this test's looper and choreographer (the lazy itself
 * stays: compiled code may keep the static final field that holds it as a constant); the snapshot notifier
 * is started again on it (its write observer from the old one taken off). Named in
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin; Robolectric runs it before it
 * creates each test's application.
 */
public final class FreshComposeDispatcher implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field mainField = AndroidUiDispatcher.class.getDeclaredField("Main$delegate");
            mainField.setAccessible(true);
            Lazy<?> main = (Lazy<?>) mainField.get(null);
            // When no test has used the dispatcher yet, nothing is stale, and none of the resets
            // below run.
            if (!main.isInitialized()) return;
            // the old dispatcher's waiting work belongs to the tests before
            AndroidUiDispatcher old = (AndroidUiDispatcher) ((CoroutineContext) main.getValue()).get(ContinuationInterceptor.Key);
            // Both queues are emptied on the old instance, so work left by an earlier test never
            // runs if that instance is reached again.
            for (String queue : new String[] {"toRunTrampolined", "toRunOnFrame"}) {
                Field field = AndroidUiDispatcher.class.getDeclaredField(queue);
                field.setAccessible(true);
                ((java.util.Collection<?>) field.get(old)).clear();
            }
            // This generated lambda is the initializer the original lazy was built with; the new
            // lazy calls it, so the first get builds a dispatcher on the looper and choreographer
            // current at that moment.
            Method create = AndroidUiDispatcher.class.getDeclaredMethod("Main_delegate$lambda$0");
            create.setAccessible(true);
            Lazy<Object> fresh = LazyKt.lazy(() -> {
                try {
                    return create.invoke(null);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
            // Copies the new lazy's non-static, non-final fields into the held one, so that object
            // reads as uninitialized with the new initializer while the static field keeps
            // pointing at it.
            FreshEventBus.takeState(main, fresh);

            Field observersField = SnapshotKt.class.getDeclaredField("globalWriteObservers");
            observersField.setAccessible(true);
            // The list is replaced under Compose's snapshot lock, so no snapshot write iterates it
            // while it is being swapped; observers are matched by a class name beginning with
            // GlobalSnapshotManager's, which also covers its nested and lambda classes.
            synchronized (SnapshotKt.getLock()) {
                List<Object> kept = new ArrayList<>();
                for (Object observer : (List<?>) observersField.get(null)) {
                    if (!observer.getClass().getName().startsWith(GlobalSnapshotManager.class.getName())) kept.add(observer);
                }
                observersField.set(null, kept);
            }
            // With both flags false, GlobalSnapshotManager reads as never started, so its next
            // start registers a new write observer on the new dispatcher.
            for (String flag : new String[] {"started", "sent"}) {
                Field field = GlobalSnapshotManager.class.getDeclaredField(flag);
                field.setAccessible(true);
                ((AtomicBoolean) field.get(null)).set(false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
