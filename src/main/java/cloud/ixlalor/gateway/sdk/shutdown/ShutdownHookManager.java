package cloud.ixlalor.gateway.sdk.shutdown;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps hooks with a priority and runs each once at JVM exit, higher priority first.
 */
public final class ShutdownHookManager {

    private static final ShutdownHookManager INSTANCE = new ShutdownHookManager();

    private final List<HookEntry> hooks = new ArrayList<>();

    private ShutdownHookManager() {
        Runtime.getRuntime().addShutdownHook(new Thread(this::runHooks, "ixlalor-shutdown"));
    }

    public static ShutdownHookManager get() {
        return INSTANCE;
    }

    public synchronized void addShutdownHook(Thread hook, int priority) {
        hooks.add(new HookEntry(hook, priority));
    }

    /**
     * Runs and forgets the kept hooks; JVM exit calls this.
     */
    public void runHooks() {
        List<HookEntry> toRun;
        synchronized (this) {
            toRun = new ArrayList<>(hooks);
            hooks.clear();
        }
        toRun.sort(Comparator.comparingInt(HookEntry::priority).reversed());
        for (HookEntry entry : toRun) {
            entry.hook().run();
        }
    }

    private record HookEntry(Thread hook, int priority) {
    }

}
