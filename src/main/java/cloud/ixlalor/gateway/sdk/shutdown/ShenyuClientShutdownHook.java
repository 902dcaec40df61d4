package cloud.ixlalor.gateway.sdk.shutdown;

import cloud.ixlalor.registry.api.InstanceRegisterRepository;

import java.util.Properties;

/**
 * Closes the repository at JVM exit, after the deregistrations (priority 2) have run.
 */
public final class ShenyuClientShutdownHook {

    public static void set(InstanceRegisterRepository repository, Properties props) {
        ShutdownHookManager.get().addShutdownHook(new Thread(repository::close), 1);
    }

}
