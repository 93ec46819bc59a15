package start;

import app.events.AppEvent;
import app.events.EventBus;
import java.lang.reflect.Field;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import sun.misc.Unsafe;

/**
 * Gives each test a new {@link EventBus}, as a new process has. The bus is one object for the whole test JVM, and
 * it hands an event on only when every collector has taken the one before: a collector that an earlier test left
 * on that test's main looper (the app's initializers keep theirs for the life of the process) never takes it once
 * the looper is reset, and every later emit would wait for it. Named in
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin; Robolectric runs it before it
 * creates each test's application.
 */
public final class FreshEventBus implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field unsafeField = Unsafe.class.getDeclaredField("theUnsafe");
            unsafeField.setAccessible(true);
            Unsafe unsafe = (Unsafe) unsafeField.get(null);
            MutableSharedFlow<AppEvent> events = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
            set(unsafe, EventBus.class.getDeclaredField("mutableEvents"), events);
            set(unsafe, EventBus.class.getDeclaredField("sharedEvents"), FlowKt.asSharedFlow(events));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Unsafe unsafe, Field field, Object value) {
        unsafe.putObjectVolatile(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), value);
    }
}
