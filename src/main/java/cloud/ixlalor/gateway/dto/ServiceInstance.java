/*
 * Data for one running provider process, sent alongside a ServiceDefinition; the example's
 * instance reaches the registry with weight 100.
 */
package cloud.ixlalor.gateway.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 服务实例, identified by ip:port.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ServiceInstance {

    private String serviceInstanceId;

    private String uniqueId;

    private String ip;

    private int port;

    private long registerTime;

    private String version;

    private int weight;

}
