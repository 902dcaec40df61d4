/*
 * Adds hooks out of order to the shared singleton and checks that they run by descending priority,
 * exactly once.
 */
package cloud.ixlalor.gateway.sdk.shutdown;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ShutdownHookManagerTest {

    @Test
    void runsHooksOnceHigherPriorityFirst() {
        List<Integer> ran = new ArrayList<>();
        ShutdownHookManager manager = ShutdownHookManager.get();
        manager.addShutdownHook(new Thread(() -> ran.add(1)), 1);
        manager.addShutdownHook(new Thread(() -> ran.add(3)), 3);
        manager.addShutdownHook(new Thread(() -> ran.add(2)), 2);

        manager.runHooks();
        // The first call cleared the list, so this one runs nothing and ran keeps three entries.
        manager.runHooks();

        assertEquals(List.of(3, 2, 1), ran);
    }

}
