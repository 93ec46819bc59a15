/*
 * Empties the app's shared event flow before each test by copying a new flow's state into the
 * existing object, and provides takeState, which FreshComposeDispatcher also uses to reset a lazy
 * in place. The new flow has no replay and no extra buffer, and it suspends on overflow. Its state
 * replaces the bus's while the bus object's monitor is held.
 */
package start;

import app.events.AppEvent;
import app.events.EventBus;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Gives each test an empty {@link EventBus}, as a new process has. The bus is one object for the whole test JVM, and
 * it hands an event on only when every collector has taken the one before: a collector that an earlier test left
 * on that test's main looper (the app's initializers keep theirs for the life of the process) never takes it once
 * the looper is reset, and every later emit would wait for it. The bus's flow gets the state of a new flow, without
 * its collectors; the bus's fields stay (they are static finals, which compiled code may keep as constants, so a
 * new flow put there was seen by some callers and not by others once the JIT had compiled them). Named in
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin; Robolectric runs it before it
 * creates each test's application.
 */
public final class FreshEventBus implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field busField = EventBus.class.getDeclaredField("mutableEvents");
            busField.setAccessible(true);
            Object bus = busField.get(null);
            MutableSharedFlow<AppEvent> empty = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
            // The bus object's monitor is held while its fields are overwritten, so code that
            // synchronizes on the same object never sees a half-copied state.
            synchronized (bus) {
                takeState(bus, empty);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Gives {@code target} the instance state of {@code source}, a new object of its class (its final fields stay). */
    static void takeState(Object target, Object source) throws IllegalAccessException {
        // Walks from the runtime class up to Object, so fields declared in superclasses are copied
        // too; target and source must share the class, or reading a field from source fails.
        for (Class<?> type = target.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // A field that is static or final, or both, is skipped: static ones are not
                // instance state, and final ones keep target's own values.
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) != 0) continue;
                field.setAccessible(true);
                // Values are shared, not cloned: afterwards target refers to the same objects
                // source held.
                field.set(target, field.get(source));
            }
        }
    }
}
