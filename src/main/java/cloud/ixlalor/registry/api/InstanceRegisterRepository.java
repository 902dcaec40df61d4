package cloud.ixlalor.registry.api;

import cloud.ixlalor.gateway.dto.IxlalorClientConfigure;
import cloud.ixlalor.gateway.dto.ServiceDefinition;
import cloud.ixlalor.gateway.dto.ServiceInstance;

/**
 * Client of the gateway's registry center, loaded by ExtensionLoader under its register type.
 */
public interface InstanceRegisterRepository {

    void init(IxlalorClientConfigure configure);

    void register(ServiceDefinition serviceDefinition, ServiceInstance serviceInstance);

    void deregister(ServiceDefinition serviceDefinition, ServiceInstance serviceInstance);

    /**
     * Called at JVM exit, after the deregistrations.
     */
    default void close() {
    }

}
