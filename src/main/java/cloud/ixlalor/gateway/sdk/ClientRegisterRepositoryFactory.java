/*
 * Caches one InstanceRegisterRepository per register type. On the first request for a type, it
 * loads the repository through the SPI extension loader, initialises it and attaches a shutdown
 * hook. Later calls with the same type return the cached instance and ignore the rest of the
 * configure.
 */
package cloud.ixlalor.gateway.sdk;

import cloud.ixlalor.gateway.dto.IxlalorClientConfigure;
import cloud.ixlalor.gateway.sdk.shutdown.ShenyuClientShutdownHook;
import cloud.ixlalor.registry.api.InstanceRegisterRepository;
import cloud.ixlalor.spi.ExtensionLoader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ClientRegisterRepositoryFactory {

    private static final Map<String, InstanceRegisterRepository> REPOSITORY_MAP = new ConcurrentHashMap<>();

    public static InstanceRegisterRepository newInstance(IxlalorClientConfigure configure) {
        if (!REPOSITORY_MAP.containsKey(configure.getRegisterType())) {
            InstanceRegisterRepository result = ExtensionLoader.getExtensionLoader(InstanceRegisterRepository.class).getJoin(configure.getRegisterType());
            result.init(configure);
            // The hook is attached only when a repository is first created, so a cached repository
            // gets no extra hook.
            ShenyuClientShutdownHook.set(result, configure.getProps());
            REPOSITORY_MAP.put(configure.getRegisterType(), result);
            return result;
        }
        return REPOSITORY_MAP.get(configure.getRegisterType());
    }

}
