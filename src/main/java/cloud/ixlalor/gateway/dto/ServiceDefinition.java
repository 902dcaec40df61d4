/*
 * Describes one service exposed through the gateway, posted with each instance to the registry;
 * Lombok supplies accessors, builder and both constructors.
 */
package cloud.ixlalor.gateway.dto;

import cloud.ixlalor.gateway.dto.invoker.ServiceInvoker;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 服务定义
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ServiceDefinition {

    /**
     * The registry keys services by this: the example with serviceId greeting and version 2.0.0
     * registers as greeting:2.0.0.
     */
    private String uniqueId;

    private String serviceId;

    private String version;

    private String protocol;

    private String patternPath;

    private String contextPath;

    private boolean enable;

    /**
     * Keyed by invoker path.
     */
    private Map<String, ServiceInvoker> invokerMap;

}
