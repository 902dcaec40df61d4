package cloud.ixlalor.gateway.dto.invoker;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 服务调用点: one @Invoker method of a Dubbo service.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ServiceInvoker {

    private String invokerPath;

    private boolean auth;

    private String interfaceClazz;

    private String methodName;

    /**
     * Parameter class names joined by ",".
     */
    private String parameterTypes;

    private Integer timeout;

    private String version;

}
